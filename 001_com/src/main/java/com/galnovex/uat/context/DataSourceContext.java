/*
 * Hands out one shared data source context bean, created lazily on the first getInstance call and
 * never replaced, so every caller reads and fills the same name list and map.
 */
package com.galnovex.uat.context;

import com.galnovex.uat.context.bean.DataSourceContextBean;

public class DataSourceContext {
	
	private static DataSourceContextBean dataSourceContextBean = null;
	
	/**
	 * 私有化构造方法，禁止外部直接实例化
	 */
	private DataSourceContext() {
		
	}
	
	/**
	 * 单例模式获取数据源上下文对象, 双重锁定检测
	 * @return 数据源上下文对象
	 */
	public static DataSourceContextBean getInstance() {
		if (dataSourceContextBean == null) {
			// The lock is the bean's class object; the second null check inside it stops two
			// threads that both passed the outer check from creating two beans.
			synchronized (DataSourceContextBean.class) {
				if (dataSourceContextBean == null) {
					dataSourceContextBean = new DataSourceContextBean();
				}
			}
		}
		
		return dataSourceContextBean;
	}
}
