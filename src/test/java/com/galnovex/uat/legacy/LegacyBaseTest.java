/*
 * Runs LegacySample through TestNG in a sample project with the server on, after adding a second
 * data source to the project's prop XML. It then checks the result report: one pass and one
 * failure, the header lines for the project, machine and both data sources, and an application-log
 * excerpt only in the failed case's block. Last, it checks that the application log records the
 * server stopping.
 */
package com.galnovex.uat.legacy;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.testng.Assert;
import org.testng.annotations.Test;

import com.galnovex.uat.testsupport.SampleProject;

public class LegacyBaseTest {

	/** A sample project's class on the legacy base, run by TestNG with the shipped settings and the server on. */
	@Test
	public void suiteWithServer() throws Exception {
		SampleProject project = new SampleProject("legacy").withClasses(LegacySample.class)
				.setting("serverstart", "on");
		// a second data source in the prop XML
		File prop = new File(project.outBin, "nc_home/ierp/bin/prop.xml");
		String xml = FileUtils.readFileToString(prop, StandardCharsets.UTF_8);
		// The text from the first dataSource element up to </root> is copied, renamed to uat2 and
		// pointed at db/uat2. It is then put back before </root>, so the XML lists both sources.
		String ds = xml.substring(xml.indexOf("<dataSource>"), xml.indexOf("</root>"));
		FileUtils.writeStringToFile(prop, xml.replace("</root>",
				ds.replace(">uat<", ">uat2<").replace("db/uat;", "db/uat2;") + "</root>"), StandardCharsets.UTF_8);

		String out = project.runTestNG(LegacySample.class);
		// The expected count of two run, one passed and one failed matches helpers passing and
		// loggedError failing, and no configuration failure may appear.
		Assert.assertTrue(out.contains("Total tests run: 2, Passes: 1, Failures: 1") && !out.contains("Configuration Failures"), out);
		String report = project.read("logs/uat_result.log");
		for (String line : new String[] { "Project Name: uat-project", "Application Version: 1.0",
				"Test Machine System=" + System.getProperty("os.name"),
				"   uat:ORACLE:jdbc:h2:./db/uat;MODE=Oracle;DATABASE_TO_LOWER=TRUE:uat", "   uat2:ORACLE:" }) {
			Assert.assertTrue(report.contains(line), line + " in\n" + report);
		}
		// the excerpt of the application log only for the failed case
		String passed = caseBlock(report, "helpers");
		Assert.assertTrue(passed.contains("Test Status: 1") && !passed.contains("Application Log"), report);
		String failed = caseBlock(report, "loggedError");
		Assert.assertTrue(failed.contains("Test Status: 0") && failed.contains("Application Log")
				&& failed.contains("boom in loggedError"), report);
		Assert.assertTrue(project.read("logs/uat.log").contains("service is stopped"));
	}

	private static String caseBlock(String report, String name) {
		// A block runs from the case's name to the next Test Case: heading, or to the end of the
		// report when the case comes last.
		int from = report.indexOf("Case Name: " + name);
		int to = report.indexOf("Test Case:", from);
		return report.substring(from, to < 0 ? report.length() : to);
	}
}
