/*
 * Starts and stops an in-process application server in two ways. StartUpServer takes the server
 * singleton and initialises it from the UAP home if it is not yet initialised. It then binds every
 * data source from the runtime properties XML and a TestNG component into the container, starts
 * the server and caches the locator; ShutDownServer stops a running server and clears the locator.
 * startUpServer instead runs a ServiceManagerDaemon from the UAP home while user.dir is
 * temporarily swapped. shutDownServer sends that daemon its stop command, so it needs
 * startUpServer to have run first on the same instance.
 */
package com.galnovex.uat.context.impl;

import com.galnovex.uapunit.TestNGComponent;
import com.galnovex.uapunit.util.MiddlewareUtil;
import com.galnovex.uat.context.itf.IBusinessServerManager;
import com.galnovex.uat.util.MiddlewareUtils;
import com.galnovex.uat.util.NCXMLUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.core.Container;
import nc.bs.framework.core.State;
import nc.bs.framework.server.BusinessAppServer;
import nc.bs.mw.ejbsql.IerpXADataSource;
import nc.bs.mw.fm.ServiceManagerDaemon;
import nc.vo.framework.rsa.Encode;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * @ClassName: BusinessServerManagerImpl
 * @Description: 服务管理实现类
 * 商业中间件应用管理类
 * 
 */
public class BusinessServerManagerImpl implements IBusinessServerManager {
	private static final Logger logger = Logger
			.getLogger(BusinessServerManagerImpl.class);

	protected BusinessAppServer server;
	/**
	 * Static, so every instance shares it; it is set only after a successful start and cleared by
	 * ShutDownServer.
	 */
	protected static NCLocator locator;
	protected String uapHomePath;
	protected String propPath;
	/**
	 * Set only by startUpServer; shutDownServer uses it to send the stop command.
	 */
	ServiceManagerDaemon smd;

	/**
	 * @Title: StartUpServer
	 * @Description: 启动服务
	 */
	@Override
	public void StartUpServer() {
		// Set here, not at construction: the new runtime builds this class and has no legacy settings.
		server = BusinessAppServer.getInstance();
		uapHomePath = MiddlewareUtils.getUAPHomePath();
		propPath = MiddlewareUtils.getPropPath();
		// Initialisation runs only in the NOT_INIT state; an nc.server.location system property
		// takes precedence over uapHomePath. In any other state the existing server is used as it
		// is.
		if (server.getState() != null && server.getState() == State.NOT_INIT) {
			Properties props = new Properties();
			props.put(
					"nc.server.location",
					System.getProperty("nc.server.location",
							uapHomePath));
			props.put("nc.server.mode", "outjavaee");
			server.init(props);
		} else {
			logger.info("the state of server is null");
		}

		Container container = server;
		try {
			// Data sources are bound before start so they are in the container when the server
			// comes up; a failure is logged and the start still goes ahead with whatever was bound
			// before it.
			initServer(container);
		} catch (Exception e) {
			logger.error(e);
		}
		// The in-server TestNG component, started and stopped with the server.
		container.newBuilder().name(TestNGComponent.class.getName()).to(new TestNGComponent()).asPublic(true).asRemote(false).bindin();

		try {
			logger.info("server is starting");
			server.start();
			// The locator is taken only after start returns; if start throws, the field keeps its
			// earlier value.
			locator = NCLocator.getInstance();
			logger.info("start service successfully");
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * @Title: ShutDownServer
	 * @Description: 停止服务
	 */
	@Override
	public void ShutDownServer() {
		// Stops only a server in the RUNING state; in any other state, or before StartUpServer has
		// set the field, it just logs.
		if (server != null && State.RUNING.equals(server.getState())) {
			try {
				logger.info("stopping service");
				server.stop();
				logger.info("service is stopped");
			} catch (Exception e) {
				logger.error(e);
			}
		} else {
			logger.info("The service is not running");
		}

		// Cleared in every case, so lookups through this field must wait for the next
		// StartUpServer.
		locator = null;
	}

	/*读取配置文件中的数据源并绑定到容器*/
	private void initServer(Container container) throws Exception {
		File propFile = new File(propPath);
		Document doc = null;

		try {
			doc = NCXMLUtils.getDocument(propFile);
		} catch (Exception e1) {
			logger.error(e1);
		}

		// isEncode is read once from the root element and applies to every dataSource element
		// below it.
		String encode = NCXMLUtils.getChildNodeValueOf(
				doc.getDocumentElement(), "isEncode");
		Iterator<?> iter = NCXMLUtils.getElementsByTagName(
				doc.getDocumentElement(), "dataSource");
		if (null != iter) {
			while (iter.hasNext()) {
				Node dsNode = (Node) iter.next();
				IerpXADataSource ierpXADataSource = new IerpXADataSource();
				String dsName = NCXMLUtils.getChildNodeValueOf(dsNode,
						"dataSourceName");
				String driver = NCXMLUtils
						.getChildNodeValueOf(dsNode, "driverClassName");
				String username = NCXMLUtils.getChildNodeValueOf(dsNode, "user");
				String password = NCXMLUtils.getChildNodeValueOf(dsNode,
						"password");
				String maxCon = NCXMLUtils
						.getChildNodeValueOf(dsNode, "maxCon");
				String minCon = NCXMLUtils
						.getChildNodeValueOf(dsNode, "minCon");
				String dataSourceClassName = NCXMLUtils.getChildNodeValueOf(
						dsNode, "dataSourceClassName");
				String xaDataSourceClassName = NCXMLUtils
						.getChildNodeValueOf(dsNode, "xaDataSourceClassName");
				String dburl = NCXMLUtils
						.getChildNodeValueOf(dsNode, "databaseUrl");
				NCXMLUtils.getChildNodeValueOf(dsNode, "oidMark");
				// Only the exact string "true" turns on decoding; "TRUE" or a missing isEncode
				// leaves each password as written.
				if ("true".equals(encode)) {
					password = new Encode().decode(password);
				}

				ierpXADataSource.setDataSourceName(dsName);
				ierpXADataSource.setDbDriver(driver);
				ierpXADataSource.setUser(username);
				ierpXADataSource.setPassword(password);
				// Integer.valueOf throws NumberFormatException for a missing or non-numeric count,
				// which leaves initServer; sources bound in earlier iterations stay bound.
				ierpXADataSource.setConMax(Integer.valueOf(maxCon));
				ierpXADataSource.setConMin(Integer.valueOf(minCon));
				ierpXADataSource.setDataSourceClassName(dataSourceClassName);
				ierpXADataSource
						.setXaDataSourceClassName(xaDataSourceClassName);
				ierpXADataSource.setDbUrl(dburl);
				// Each data source is bound under its own dataSourceName, so that name from the
				// XML is its lookup key in the container.
				container.newBuilder().name(ierpXADataSource.getDataSourceName())
						.to(ierpXADataSource).asPublic(true).asRemote(false)
						.bindin();
			}
		}
	}

	@Override
	public void shutDownServer() {
		// This is the thread that called shutDownServer, not the server thread; it goes on after
		// a one-second wait for the server to stop.
		Thread currentThread = Thread.currentThread();
		// Relies on smd having been built by an earlier startUpServer call on this same instance.
		smd.stopCommand();
		
		try {
			// 等待服务停止
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		logger.info("thread is alive:"+currentThread.isAlive());
		logger.info("thread is alive:"+currentThread.getId());
		logger.info("thread is alive:"+currentThread.isAlive());
		logger.info("thread is alive:"+currentThread.getId());
	}

	@Override
	public void startUpServer() {
		
		// user.dir and nc.server.location must be set before the ServiceManagerDaemon is built,
		// because both point at the UAP home. user.dir is put back after the start: UATResources
		// finds the project's src/test from it.
		String projectDir = System.getProperty("user.dir");
		System.setProperty("user.dir", 
				MiddlewareUtil.getStaticUAPHomePath());

		// ------------服务开启所需参数----------------------
		
		System.setProperty("nc.server.location",
				MiddlewareUtil.getStaticUAPHomePath());
		System.setProperty("user.dir", MiddlewareUtil.getStaticUAPHomePath());
		// 服务器名称
		System.setProperty("nc.server.name", "server");

		// The daemon is built from the UAP home directory and the same server name just set in
		// nc.server.name.
		smd = new ServiceManagerDaemon(
				new File(MiddlewareUtil.getStaticUAPHomePath()), "server");
		// The TestNG component is bound into the server singleton before the daemon starts, so it
		// is in place when the server comes up.
		BusinessAppServer.getInstance().newBuilder().name(TestNGComponent.class.getName()).to(new TestNGComponent()).asPublic(true).asRemote(false).bindin();
		smd.start();
		
		try {
			logger.info("====================================================================");
			logger.info(Thread.currentThread().getThreadGroup().toString());
			// Waits a fixed 150000 ms (150 s) for the server to come up; any exception, such as an
			// interrupt, ends the wait early and is ignored.
			Thread.sleep(150000);
		} catch (Exception ignore) {
		}
		// Runs after the wait whether or not it was cut short, giving the caller back its own
		// user.dir.
		System.setProperty("user.dir", projectDir);
	}
}
