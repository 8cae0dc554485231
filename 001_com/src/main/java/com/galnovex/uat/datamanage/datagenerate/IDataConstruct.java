package com.galnovex.uat.datamanage.datagenerate;

/**
 * Implementations return null when they do not support a lookup or when its arguments are wrong.
 */
public interface IDataConstruct {
	/**
	 * @param clazz 数据对象   其值是实体类名的类型
	 * @param condition 过滤条件
	 * @return 返回查询的结果
	 */
	Object get(Class<?> clazz,Object[] condition);
	/**
	 * @param clazz 数据对象   其值是实体类名的类型
	 * @param tableName 表名 可以支持表名和字段的不同于实体类的转换，用于数据库表结构或则数据库字段发生更改时刻支持原有的测试用例，这个要根据简单的业务情况来选择是否使用
	 * @param condition 过滤条件
	 * @return 返回查询的结果
	 */
	Object get(Class<?> clazz, String tableName, Object[] condition);
}
