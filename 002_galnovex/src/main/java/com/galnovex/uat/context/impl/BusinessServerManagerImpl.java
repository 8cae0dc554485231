package com.galnovex.uat.context.impl;

import com.galnovex.uapunit.util.MiddlewareUtil;
import com.galnovex.uat.context.itf.IBusinessServerManager;

import java.io.File;

import nc.bs.mw.fm.ServiceManagerDaemon;

import org.apache.log4j.Logger;

/**
 * 商业中间件应用管理类
 */
public class BusinessServerManagerImpl implements IBusinessServerManager{
	private final static Logger logger = Logger
			.getLogger(BusinessServerManagerImpl.class);
	ServiceManagerDaemon smd;

	@Override
	public void shutDownServer() {
		// This is the thread that called shutDownServer, not the server thread. It is stopped
		// after a one-second wait, so nothing after this call in the caller runs.
		Thread currentThread = Thread.currentThread();
		smd.stopCommand();
		
		try {
			// 等待服务停止
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		logger.info("thread is alive:"+currentThread.isAlive());
		logger.info("thread is alive:"+currentThread.getId());
		currentThread.stop();
		logger.info("thread is alive:"+currentThread.isAlive());
		logger.info("thread is alive:"+currentThread.getId());
	}

	@Override
	public void startUpServer() {
		
		// user.dir and nc.server.location must be set before the ServiceManagerDaemon is built,
		// because both point at the UAP home.
		System.setProperty("user.dir", 
				MiddlewareUtil.getStaticUAPHomePath());

		// ------------服务开启所需参数----------------------
		
		System.setProperty("nc.server.location",
				MiddlewareUtil.getStaticUAPHomePath());
		System.setProperty("user.dir", MiddlewareUtil.getStaticUAPHomePath());
		// 服务器名称
		System.setProperty("nc.server.name", "server");

		smd = new ServiceManagerDaemon(
				new File(MiddlewareUtil.getStaticUAPHomePath()), "server");
		smd.start();
		
		try {
			logger.info("====================================================================");
			logger.info(Thread.currentThread().getThreadGroup().toString());
			// Blocks the caller for a fixed 150 seconds after start. Status is not checked, so
			// readiness is assumed after this wait.
			Thread.sleep(150000);
		} catch (Exception ignore) {
		}
		
	}
	
}
