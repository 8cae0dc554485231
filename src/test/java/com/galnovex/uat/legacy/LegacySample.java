package com.galnovex.uat.legacy;

import java.util.Date;

import nc.bs.framework.core.State;
import nc.bs.framework.server.BusinessAppServer;
import nc.bs.mw.ejbsql.IerpXADataSource;
import nc.tc.util.tem.BaseTestCase;

import org.apache.log4j.Logger;
import org.testng.Assert;
import org.testng.annotations.Test;

/** A test class of a sample project on the legacy base; LegacyBaseTest runs it through TestNG. */
public class LegacySample extends BaseTestCase {
	private static final Logger logger = Logger.getLogger(LegacySample.class);

	// after loggedError: its logged error is behind this method's log position
	@Test(priority = 1)
	public void helpers() {
		// the server runs, with each data source of the prop XML bound under its name
		BusinessAppServer server = BusinessAppServer.getInstance();
		Assert.assertEquals(server.getState(), State.RUNING);
		Assert.assertTrue(((IerpXADataSource) server.lookup("uat")).getDbUrl().contains("db/uat;"));
		Assert.assertTrue(((IerpXADataSource) server.lookup("uat2")).getDbUrl().contains("db/uat2;"));
		// Asked twice, so a second lookup of the same bean must still give the epoch date.
		Assert.assertEquals(getSpringObj("date"), new Date(0));
		Assert.assertEquals(getSpringObj("date"), new Date(0));
		// Saved and read back under the same name; the read must give the saved date.
		saveResultObject(new Date(7), "");
		Assert.assertEquals(getExpectResultObject(""), new Date(7));
		verifyLog("boom");
	}

	@Test
	public void loggedError() {
		// The message contains "boom", the text verifyLog matches on the next line.
		logger.error("boom in loggedError");
		verifyLog("boom");
	}
}
