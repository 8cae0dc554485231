/*
 * When JDT asks to resolve the container path, initialize builds a UAPUnitContainer and registers
 * it for that one project. At construction the container lists the .jar files directly under lib
 * in this plug-in's bundle, turns each into a local file path and wraps it as a library entry. The
 * resulting array is fixed for the container's lifetime. The bundle must be started, because a jar
 * that fails to convert is logged through Activator.getDefault.
 */
package com.galnovex.uat.plugin.util;

import com.galnovex.uat.plugin.Activator;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Resolves the classpath container com.galnovex.UAPUnit_CONTAINER (added by
 * EclipseContextUtil.initLibPath) to the jars in the plug-in's lib/ folder: the runtime and its
 * libraries.
 */
public class UAPUnitContainerInitializer extends ClasspathContainerInitializer {

	public void initialize(IPath containerPath, IJavaProject project) throws CoreException {
		JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project },
				new IClasspathContainer[] { new UAPUnitContainer(containerPath) }, null);
	}

	static class UAPUnitContainer implements IClasspathContainer {

		private final IPath path;

		private final IClasspathEntry[] entries;

		UAPUnitContainer(IPath path) {
			this.path = path;
			List<IClasspathEntry> jars = new ArrayList<IClasspathEntry>();
			// The false argument limits the search to lib itself, leaving out subfolders;
			// findEntries returns null when nothing matches, which the loop's null check turns
			// into an empty container.
			Enumeration<URL> urls = Platform.getBundle(Activator.PLUGIN_ID).findEntries("lib", "*.jar", false);
			while (urls != null && urls.hasMoreElements()) {
				try {
					// a jar inside a packed bundle is extracted to a file first
					URL file = FileLocator.toFileURL(urls.nextElement());
					jars.add(JavaCore.newLibraryEntry(new Path(file.getPath()), null, null));
				} catch (IOException e) {
					// A jar that cannot be turned into a file is logged and skipped, so the
					// container still gets the rest.
					Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e));
				}
			}
			this.entries = jars.toArray(new IClasspathEntry[jars.size()]);
		}

		public IClasspathEntry[] getClasspathEntries() {
			return entries;
		}

		public String getDescription() {
			return "UAPUnit Library";
		}

		public int getKind() {
			// K_APPLICATION marks these as ordinary application libraries rather than a system
			// library such as the JRE.
			return K_APPLICATION;
		}

		public IPath getPath() {
			return path;
		}
	}
}
