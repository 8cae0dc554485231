package com.galnovex.uat.testsupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.testng.TestNG;

/**
 * A test project laid out as the plug-in's Init leaves it: the shipped settings under src/test
 * and beside the compiled test classes in out/bin. TestNG runs its classes in a JVM of its own,
 * from the project folder, as a test author runs them.
 */
public class SampleProject {
	/**
	 * The basedir property when the build sets it, otherwise the working folder.
	 */
	public static final File REPO = new File(System.getProperty("basedir", "."));

	public final File dir;
	public final File srcTest;
	public final File outBin;
	private final List<String> classPath = new ArrayList<String>();

	public SampleProject(String name) throws IOException {
		// Deleted first, so every project starts from the shipped resource alone.
		dir = new File(System.getProperty("user.dir"), "projects/" + name).getAbsoluteFile();
		FileUtils.deleteDirectory(dir);
		srcTest = new File(dir, "src/test");
		outBin = new File(dir, "out/bin");
		FileUtils.copyDirectory(new File(REPO, "003_uat/resource"), srcTest);
		FileUtils.copyDirectory(new File(REPO, "003_uat/resource"), outBin);
		// out/bin comes first on the child JVM's class path.
		classPath.add(outBin.getPath());
	}

	/** Copies compiled classes (with their nested classes) into out/bin, as if compiled there. */
	public SampleProject withClasses(Class<?>... classes) throws IOException, URISyntaxException {
		for (Class<?> clazz : classes) {
			// The classes must come from a folder. For a jar the location is the jar file, and
			// listFiles below returns null.
			File root = new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
			String path = clazz.getName().replace('.', '/');
			File dest = new File(outBin, path).getParentFile();
			File[] files = new File(root, path).getParentFile().listFiles();
			String simple = path.substring(path.lastIndexOf('/') + 1);
			for (File f : files) {
				if (f.getName().equals(simple + ".class") || f.getName().startsWith(simple + "$")) {
					FileUtils.copyFileToDirectory(f, dest);
				}
			}
		}
		return this;
	}

	/** Puts the server's stand-in classes in nc_home/external/lib/fwpub.jar, ahead on the class path. */
	public SampleProject withServerJar() throws Exception {
		classPath.add(serverJar(new File(srcTest, "nc_home")).getPath());
		return this;
	}

	/** Writes the server's stand-in classes, with their folder entries, to <home>/external/lib/fwpub.jar. */
	public static File serverJar(File home) throws Exception {
		File classes = new File(Class.forName("nc.bs.framework.common.NCLocator", false, SampleProject.class.getClassLoader())
				.getProtectionDomain().getCodeSource().getLocation().toURI());
		File jar = new File(home, "external/lib/fwpub.jar");
		jar.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			// For an existing folder File.toURI ends in "/", so folder entries get the trailing
			// slash that marks them in a zip.
			for (File f : FileUtils.listFilesAndDirs(new File(classes, "nc/bs"), TrueFileFilter.TRUE, TrueFileFilter.TRUE)) {
				out.putNextEntry(new ZipEntry(classes.toURI().relativize(f.toURI()).getPath()));
				if (f.isFile()) {
					FileUtils.copyFile(f, out);
				}
			}
		}
		return jar;
	}

	/** Sets a key of uat.properties in both copies. */
	public SampleProject setting(String key, String value) throws IOException {
		for (File root : new File[] { srcTest, outBin }) {
			File file = new File(root, "resources/configure/uat.properties");
			Properties props = new Properties();
			try (FileInputStream in = new FileInputStream(file)) {
				props.load(in);
			}
			props.setProperty(key, value);
			try (FileOutputStream out = new FileOutputStream(file)) {
				// store drops the file's comments and escapes values. Both copies are rewritten so
				// src/test and out/bin agree.
				props.store(out, null);
			}
		}
		return this;
	}

	public File file(String relative) {
		return new File(dir, relative);
	}

	public String read(String relative) throws IOException {
		File f = file(relative);
		return f.exists() ? FileUtils.readFileToString(f, StandardCharsets.UTF_8) : "";
	}

	/**
	 * TestNG's main; the new bases' 150 s wait after the server start ends early, as it does when
	 * the waiting thread is interrupted.
	 */
	public static void main(String[] args) {
		Thread main = Thread.currentThread();
		Thread watch = new Thread(() -> {
			for (;;) {
				StackTraceElement[] stack = main.getStackTrace();
				// Interrupts only while the main thread's top frame is a sleep called under
				// startUpServer; checked every 100 ms.
				if (stack.length > 0 && stack[0].getMethodName().equals("sleep")
						&& Arrays.stream(stack).anyMatch(e -> e.getMethodName().equals("startUpServer"))) {
					main.interrupt();
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		watch.setDaemon(true);
		watch.start();
		TestNG.main(args);
	}

	/** Runs TestNG on the classes; returns what it printed. */
	public String runTestNG(Class<?>... testClasses) throws IOException, InterruptedException {
		StringBuilder names = new StringBuilder();
		for (Class<?> c : testClasses) {
			names.append(names.length() == 0 ? "" : ",").append(c.getName());
		}
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--add-opens", "java.base/java.lang=ALL-UNNAMED", "--add-opens", "java.base/java.util=ALL-UNNAMED",
				"--add-opens", "java.base/java.lang.reflect=ALL-UNNAMED", "--add-opens", "java.base/java.io=ALL-UNNAMED",
				"-cp", String.join(File.pathSeparator, classPath) + File.pathSeparator + System.getProperty("java.class.path"),
				SampleProject.class.getName(), "-d", "out/test-output", "-testclass", names.toString()));
		File log = file("out/testng.txt");
		log.getParentFile().mkdirs();
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
		// After 400 s the process is killed, and whatever it printed so far is returned.
		if (!p.waitFor(400, TimeUnit.SECONDS)) {
			p.destroyForcibly();
		}
		return read("out/testng.txt");
	}
}
