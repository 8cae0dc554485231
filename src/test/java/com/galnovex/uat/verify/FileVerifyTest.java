/*
 * Checks FileVerify.verifyString against log files that the test writes under i7 in the working
 * directory. VerifyContext.initLogFile records where a file stands, the test then appends lines,
 * and each expectation ending in " in" or " not in" must hold for the appended text only.
 * newRuntime sets the runtime test class before each test, and reset clears the test class path
 * after each one, because the last test sets it. That test also reads a log4j line back through
 * LogFileManagerImpl and counts the process's open file descriptors.
 */
package com.galnovex.uat.verify;

import static com.galnovex.uat.verify.ObjectVerifyTest.fails;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.conf.RunTime;
import com.galnovex.uat.context.VerifyContext;
import com.galnovex.uat.context.impl.LogFileManagerImpl;
import com.sun.management.UnixOperatingSystemMXBean;

/** FileVerify over what log files that the test writes gained since VerifyContext.initLogFile. */
public class FileVerifyTest {
	@BeforeMethod
	public void newRuntime() {
		RunTime.setRunTimeTestClass(FileVerifyTest.class);
	}

	@AfterMethod(alwaysRun = true)
	public void reset() {
		GlobalParam.setTestClassPath("");
	}

	/** A fresh log file with the given text; its path as the test names it. */
	static String log(String name, String text) throws IOException {
		File f = new File("i7", name);
		f.getParentFile().mkdirs();
		// FileWriter without append truncates the file, so a file left by an earlier run starts
		// with just the given text.
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
		return f.getPath();
	}

	static void append(String path, String text) throws IOException {
		// Append mode keeps the earlier content and the recorded position, and closing the writer
		// flushes before verifyString reads.
		try (FileWriter w = new FileWriter(path, true)) {
			w.write(text);
		}
	}

	@Test
	public void textInAndNotInSinceTheRecordedPosition() throws Exception {
		String path = log("app.log", "started\n");
		VerifyContext.initLogFile(path);
		append(path, "login ok in 3 ms\n");
		// "started\n" lies before the recorded position. So "started not in" holds, and of the
		// appended line only "login ok" must be found.
		FileVerify.verifyString(path, Arrays.asList("login ok in", "started not in", "error not in"));
		fails(() -> FileVerify.verifyString(path, Arrays.asList("started in")));
		fails(() -> FileVerify.verifyString(path, Arrays.asList("login ok not in")));
	}

	@Test
	public void keywordCountsOnlyAtTheEndAndMissingFileFails() throws Exception {
		// An empty file means the recorded position is 0, so everything appended counts.
		String path = log("keyword.log", "");
		VerifyContext.initLogFile(path);
		append(path, "cannot index\n");
		// "not in" inside the text is part of the text
		FileVerify.verifyString(path, Arrays.asList("cannot index in"));
		// "cannot insert" is not in the appended "cannot index", so this fails.
		fails(() -> FileVerify.verifyString(path, Arrays.asList("cannot insert in")));
		// A file that does not exist fails instead of counting as empty text.
		fails(() -> FileVerify.verifyString("i7/none.log", Arrays.asList("started in")));
	}

	@Test
	public void eachRecordedFileKeepsItsPosition() throws Exception {
		String first = log("first.log", "old\n");
		String second = log("second.log", "old\n");
		VerifyContext.initLogFile(first);
		VerifyContext.initLogFile(second);
		append(first, "new first\n");
		// second is untouched, and first's position lies after "old\n", so "old not in" holds.
		FileVerify.verifyString(first, Arrays.asList("new first in", "old not in"));

		// legacy runtime: the base's excerpt after a test that recorded a file of its own
		GlobalParam.setTestClassPath(new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() + "/");
		new LogFileManagerImpl().setPosition();
		VerifyContext.initLogFile(first);
		Logger.getLogger(FileVerifyTest.class).info("i7 application line");
		// The line logged after another instance's setPosition is expected in this new instance's
		// getContains, so the recorded state is not tied to one instance.
		assertTrue(new LogFileManagerImpl().getContains().contains("i7 application line"));
		// a manager keeps no log file open
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long open = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 20; i++) {
			new LogFileManagerImpl().setPosition();
		}
		// With 20 managers, a limit of fewer than 10 extra descriptors allows for unrelated ones.
		// Any manager that kept a file open would exceed it.
		assertTrue(os.getOpenFileDescriptorCount() - open < 10);
	}
}
