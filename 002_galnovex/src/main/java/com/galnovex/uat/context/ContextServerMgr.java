package com.galnovex.uat.context;

import com.galnovex.uapunit.conf.UATResources;
import com.galnovex.uat.conf.RunTime;
import com.galnovex.uat.context.impl.BusinessServerManagerImpl;
import com.galnovex.uat.context.itf.IBusinessServerManager;
import com.galnovex.uat.util.Status;

import java.io.File;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class ContextServerMgr {
	private static final Logger logger = Logger.getLogger(ContextServerMgr.class);
	
	IBusinessServerManager serverManager = new BusinessServerManagerImpl();
	
	
	/**
	 * Status becomes on only if the context loads and startUpServer returns without throwing. On
	 * any failure the error is logged and the earlier status stays.
	 */
	public void StartServer(){
		
		logger.info("Begin starting Server...");
		ApplicationContext ctx=null;
		try {
			
			// 在相对配置路径下，加载Spring的配置文件
			File springConfFile = UATResources.getUATSpringConf();
			// The Spring file is loaded from its absolute file-system path, not from the
			// classpath ("file:" keeps a leading / absolute).
			ctx = new FileSystemXmlApplicationContext("file:" + springConfFile
					.getAbsolutePath());

			// 对于依赖注入的Bean可以在配置文件中使用成员变量名为Key存储，加载完成后通过BeanId即可引用
			//  设置中使用 businessapp 如下
			//  <bean id="businessapp" class="com.galnovex.uat.context.impl.BusinessServerManagerImpl" />
			serverManager = (IBusinessServerManager) ctx.getBean("businessapp");
			serverManager.startUpServer();
			RunTime.setServerStatus(Status.UATSERVERS_ON);

		} catch (BeansException e) {
			logger.error("Start Server fail.....");
			logger.error(e);
		}
		catch (Exception e) {
			logger.error("Start Server fail.....");
			logger.error(e.toString());
		}
		logger.info("engine @BeforeSuite  Server status: "+ RunTime.getServerStatus());
	}
	
	/**
	 * This relies on serverManager being the bean set by StartServer. If startup failed early, this
	 * is the default instance, with no started server behind it.
	 */
	public void stopServer(){
		logger.info("Begin stop server...");
		try {
			// 当前调用者所在线程
			Thread currentThread = Thread.currentThread();

			serverManager.shutDownServer();
			// 用来停止UAT服务时 记录UAT服务状态
			RunTime.setServerStatus(Status.UATSERVERS_OFF);
			// 设置当前调用此方法的线程为中断状态
			currentThread.interrupt();
		} catch (Exception e) {
			logger.error("Server stop fail!  ");
			logger.error(e);
		}
		logger.info("engine @AfterSuite ncServer after status: "+RunTime.getServerStatus());
	}
}
