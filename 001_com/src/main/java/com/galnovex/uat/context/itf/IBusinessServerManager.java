package com.galnovex.uat.context.itf;

/**
 * 用来管理业务服务器的启动和关闭
 *
 */
public interface IBusinessServerManager {

	/**
	 * 用来启动业务服务器的操作，主要用来给用户预留
	 *
	 */
	public void StartUpServer();

	/**
	 * 用来停止业务服务器的操作，主要用来给用户预留
	 */
	public void ShutDownServer();

}
