package com.galnovex.uapunit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

import com.galnovex.uat.testsupport.SampleProject;

/** A running server's home as MiddlewareUtil finds it: NCLocator loaded from <home>/external/lib/fwpub.jar. */
public class ServerHome {
	/**
	 * Static, so only one home can be open at a time; a second open overwrites the saved loader.
	 */
	private static ClassLoader previous;

	/** Makes the home under the working folder with this prop.xml and loads the server jar as the context class loader. */
	public static File open(String name, String propXml) throws Exception {
		File home = new File(name).getAbsoluteFile();
		// Removed first, so each run starts from an empty home.
		FileUtils.deleteDirectory(home);
		URL jar = SampleProject.serverJar(home).toURI().toURL();
		FileUtils.writeStringToFile(new File(home, "ierp/bin/prop.xml"), propXml, StandardCharsets.UTF_8);
		previous = Thread.currentThread().getContextClassLoader();
		// The parent is null, so the loader sees the server jar and the bootstrap classes only.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { jar }, null));
		return home;
	}

	public static void close() {
		// Called without open, this sets the context class loader to null.
		Thread.currentThread().setContextClassLoader(previous);
	}
}
