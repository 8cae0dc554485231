/* Stand-in for the vendor application server's service daemon: keeps its started state, binds the data sources of <home>/ierp/bin/prop.xml and starts and stops the server (BusinessAppServer), runs nothing else. */
package nc.bs.mw.fm;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import nc.bs.framework.server.BusinessAppServer;
import nc.bs.mw.ejbsql.IerpXADataSource;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceManagerDaemon {
	private final File home;
	private volatile boolean started;

	/* The server name is not used: nothing is run. */
	public ServiceManagerDaemon(File home, String name) {
		this.home = home;
	}

	public void start() {
		File prop = new File(home, "ierp/bin/prop.xml");
		if (prop.exists()) {
			try {
				NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(prop)
						.getElementsByTagName("dataSource");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element node = (Element) nodes.item(i);
					IerpXADataSource ds = new IerpXADataSource();
					ds.setDataSourceName(text(node, "dataSourceName"));
					ds.setDbDriver(text(node, "driverClassName"));
					ds.setDbUrl(text(node, "databaseUrl"));
					ds.setUser(text(node, "user"));
					ds.setPassword(text(node, "password"));
					BusinessAppServer.getInstance().newBuilder().name(ds.getDataSourceName()).to(ds).bindin();
				}
			} catch (Exception e) {
				throw new IllegalStateException("bad " + prop, e);
			}
		}
		BusinessAppServer.getInstance().start();
		started = true;
	}

	private static String text(Element node, String tag) {
		NodeList list = node.getElementsByTagName(tag);
		return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
	}

	public void stopCommand() {
		BusinessAppServer.getInstance().stop();
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
