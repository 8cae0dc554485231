package com.galnovex.uat.datamanage.datagenerate;

import com.galnovex.uat.dao.impl.ClassTableManagerImpl;
import com.galnovex.uat.dao.itf.IClassTableManager;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Builds entity lists by querying a table through a manager tied to the data source named in the
 * condition.
 */
public class DataTableConstruct implements IDataConstruct {

	private static final Logger logger = Logger
			.getLogger(DataTableConstruct.class);

	/**
	 * @param clazz
	 *            - 数据对象 其值是实体类名的类型
	 * @param condition
	 *            - 过滤条件
	 * @return - 返回查询的结果
	 */
	@Override
	public List<?> get(Class<?> clazz, Object[] condition) {

		String dataSource = null;
		String cond = null;
		// condition参数第一个记录的是正式数据库的源，第二个为条件，条件是与java相关的
		if (condition != null && condition.length == 2
				&& condition[0] instanceof String
				&& condition[1] instanceof String) {

			dataSource = (String) condition[0];
			cond = (String) condition[1];

			// An empty data source name gives null, but a blank one such as " " still goes
			// through.
			if ("".equals(dataSource)) {
				logger.error("dataSource can't be empty");
				return null;
			}
			// 设置dataSource
			IClassTableManager classTableManagerImpl = new ClassTableManagerImpl(
					dataSource);

			List<?> vos;
			// A query failure is logged with the class and filter and gives null, so null is both
			// the error result and the bad-argument result.
			try {
				vos = classTableManagerImpl.getObjectFromTable(clazz,cond);
			} catch (Exception e) {
				logger.error(clazz.getName() + " condition: " + cond, e);
				return null;
			}

			return vos;
		} else {
			logger.error("parameter is not proper");
			return null;
		}

	}


	/**
	 * @param clazz
	 *            - 数据对象 其值是实体类名的类型
	 * @param tableName
	 *         -   表名 可以支持表名和字段的不同于实体类的转换，用于数据库表结构或则数据库字段发生更改时刻支持原有的测试用例，这个要根据简单的业务情况来选择是否使用
	 * @param condition
	 *            - 过滤条件
	 * @return - 返回查询的结果
	 */
	@Override
	public Object get(Class<?> clazz, String tableName, Object[] condition) {

		String dataSource = null;
		String cond = null;
		// condition参数第一个记录的是正式数据库的源，第二个为条件，条件是与java相关的
		if (condition != null && condition.length == 2
				&& condition[0] instanceof String
				&& condition[1] instanceof String) {

			dataSource = (String) condition[0];
			cond = (String) condition[1];

			if ("".equals(dataSource)) {
				logger.error("dataSource can't be empty");
				return null;
			}
			// 设置dataSource
			IClassTableManager classTableManagerImpl = new ClassTableManagerImpl(
					dataSource);

			List<?> vos = null;
			try {
				vos = classTableManagerImpl.getObjectFromTable(clazz,tableName,cond);
			} catch (Exception e) {
				logger.error(clazz.getName() + " condition: " + cond, e);
				return null;
			}

			return vos;
		} else {
			logger.error("parameter is not proper");
			return null;
		}
	}

}
