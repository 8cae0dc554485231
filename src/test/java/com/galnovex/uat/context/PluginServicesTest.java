package com.galnovex.uat.context;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import nc.bs.framework.core.State;
import nc.bs.framework.server.BusinessAppServer;

import org.apache.commons.io.FileUtils;
import org.dom4j.Element;
import org.testng.annotations.Test;
import org.testng.yonyou.TestNGServer;

import com.galnovex.uapunit.ServerHome;
import com.galnovex.uapunit.util.MiddlewareUtil;
import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.context.bean.DataSourceInfoBean;
import com.galnovex.uat.context.bean.SimpleElementBean;
import com.galnovex.uat.context.impl.ConfigureManagerImpl;
import com.galnovex.uat.context.impl.DataSourceInfoReaderImpl;
import com.galnovex.uat.context.impl.PluginServiceImpl;
import com.galnovex.uat.context.impl.SqlServerDataSourceSpletImpl;
import com.galnovex.uat.util.MiddlewareUtils;
import com.galnovex.uat.util.Status;
import com.galnovex.uat.util.XmlUtils;

/** The runtime's services for the plug-in side. */
public class PluginServicesTest {

	/**
	 * startNC starts the server from the legacy settings, with the in-server TestNG server; a second
	 * start (the restart) leaves one TestNG server, the server's stop none.
	 */
	@Test
	public void startNC() throws Exception {
		// The classes root with a trailing "/", which turns on the legacy settings.
		GlobalParam.setTestClassPath(new File(PluginServicesTest.class.getResource("/").toURI()).getPath() + "/");
		try {
			new PluginServiceImpl().startNC();
			BusinessAppServer server = BusinessAppServer.getInstance();
			assertEquals(server.getState(), State.RUNING);
			assertNotNull(server.lookup("uat"));
			Thread first = awaitTestNGServer(null);
			new PluginServiceImpl().startNC();
			// Gives the first TestNG server up to 10 s to end after the restart.
			first.join(10000);
			Thread second = awaitTestNGServer(first);
			// Exactly one live TestNG server, the new one.
			assertEquals(testNGServers(), Arrays.asList(second));
			server.stop();
			second.join(10000);
			assertEquals(testNGServers(), Arrays.asList());
		} finally {
			// Reset so later tests do not run with the legacy settings.
			GlobalParam.setTestClassPath("");
		}
	}

	private static List<Thread> testNGServers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof TestNGServer && t.isAlive())
				.collect(Collectors.toList());
	}

	/** A running TestNG server other than the one given, waited for up to 5 s. */
	private static Thread awaitTestNGServer(Thread other) throws InterruptedException {
		// 100 checks 50 ms apart, 5 s in all. The sleep runs in the update, so the first check
		// does not wait.
		for (int i = 0; i < 100; i++, Thread.sleep(50)) {
			for (Thread t : testNGServers()) {
				// A null other accepts any running server.
				if (t != other) {
					return t;
				}
			}
		}
		throw new AssertionError("no TestNG server runs");
	}

	/** A data source added from a properties file and edited in the server's prop.xml, then read and split by type. */
	@Test
	public void dataSources() throws Exception {
		File home = ServerHome.open("i9-plugin-home", "<root><isEncode>false</isEncode><dataSource>"
				+ "<dataSourceName>ora</dataSourceName><databaseType>ORACLE11G</databaseType>"
				+ "<databaseUrl>jdbc:oracle:thin:@127.0.0.1:1521:orcl</databaseUrl><user>scott</user>"
				+ "<password>p</password></dataSource></root>");
		try {
			File props = new File(home, "sql.properties");
			FileUtils.writeStringToFile(props, "dataSourceName=sql\ndatabaseType=SQLSERVER2008\n"
					+ "databaseUrl=jdbc:sqlserver://127.0.0.1:1433;DatabaseName=uatdb\nuser=sa\npassword=p\n",
					StandardCharsets.UTF_8);
			ConfigureManagerImpl manager = new ConfigureManagerImpl();
			manager.addDataSource(props.getPath());
			SimpleElementBean user = new SimpleElementBean();
			user.setName("user");
			user.setValue("tester");
			// Sets user to tester on the data source named sql.
			manager.editDateSource("./root/dataSource[dataSourceName='sql']", user);
			String read = new DataSourceInfoReaderImpl()
					.getDataSourceInfo(MiddlewareUtil.getRuntimePropXMLPath(), "./root/dataSource").stream()
					.map(i -> String.join(" ", i.getDataSourceName(), i.getUserName(), i.getDataBaseIP(),
							i.getDataBasePort(), i.getDataBaseID(), i.getDataBaseVer()))
					.collect(Collectors.joining(", "));
			// Each entry is name, user, IP, port, id and version. The version is the end of
			// databaseType: ORACLE11G gives 11G, SQLSERVER2008 gives 2008.
			assertEquals(read, "ora scott 127.0.0.1 1521 orcl 11G, sql tester 127.0.0.1 1433 uatdb 2008");
			// a SQL Server URL on the default port
			DataSourceInfoBean noPort = new SqlServerDataSourceSpletImpl().getDataSourceInfoBean(
					"jdbc:sqlserver://127.0.0.1;DatabaseName=uatdb", "SQLSERVER2008");
			assertEquals(noPort.getDataBaseIP() + " " + noPort.getDataBaseID(), "127.0.0.1 uatdb");
			// a child and an attribute given to an element read before
			String prop = MiddlewareUtil.getRuntimePropXMLPath();
			Element sql = XmlUtils.getElementByXPath(prop, "./root/dataSource[dataSourceName='sql']");
			// The bean keeps the value tester, so the new oidMark child holds tester.
			user.setName("oidMark");
			XmlUtils.addElement(prop, sql, user);
			XmlUtils.addAttribute(prop, sql, Map.of("type", "backup"));
			assertEquals(XmlUtils.getElementByXPath(prop, "./root/dataSource[@type='backup']/oidMark").getText(), "tester");
			// every data source of the list is set for verification
			VerifyContext.initDataSource(Arrays.asList("ora", "sql"));
			assertEquals(DataSourceContext.getInstance().getDataSourceMap().keySet(), Set.of("ora", "sql"));
		} finally {
			ServerHome.close();
		}
	}

	/** The IDE look-ups: the server home that the IDE writes to C:/Temp/uap, and the workspace .metadata above the classes. */
	@Test
	public void ideLookups() throws Exception {
		// A fixed path outside the working folder. It is deleted first so that the NO case is
		// seen.
		File prop = new File("C:/Temp/uap/uapProp.properties");
		FileUtils.deleteQuietly(prop);
		assertEquals(MiddlewareUtils.isRunTestNG(), Status.RUNTESTNG_NO);
		FileUtils.writeStringToFile(prop, "ncHomePath=/opt/home\n", StandardCharsets.UTF_8);
		assertEquals(MiddlewareUtils.isRunTestNG(), Status.RUNTESTNG_YES);
		// The folder that holds MiddlewareUtils' classes folder or jar.
		File metadata = new File(new File(MiddlewareUtils.class.getProtectionDomain().getCodeSource().getLocation()
				.toURI()).getParentFile(), ".metadata");
		metadata.mkdir();
		try {
			assertEquals(new MiddlewareUtils().getMetadataPath(), metadata.getPath());
		} finally {
			// File.delete removes only an empty folder.
			metadata.delete();
		}
	}
}
