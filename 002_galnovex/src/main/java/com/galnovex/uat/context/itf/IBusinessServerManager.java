package com.galnovex.uat.context.itf;

/**
 * 应用接口：应用服务器控制
 * 
 * <p>
 * 所有应用服务器{启动、停止} 动作都需要实现此接口
 * 
 * <p>
 */
public interface IBusinessServerManager
{

	/**
	 * 　Server　启动
	 */
	public void startUpServer();

	/**
	 * 停止　
	 */
	public void shutDownServer();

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
