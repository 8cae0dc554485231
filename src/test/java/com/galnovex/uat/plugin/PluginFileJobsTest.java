/*
 * Drives the plug-in's file jobs on sample folders without a workbench. AST2XML writes Spring
 * beans from JDT bindings, EclipseContextUtil rewrites .classpath, and the plug-in's FileUtils
 * copies and repackages a resource folder. IProject is faked by a proxy that answers only location
 * calls, and bindings come from parsing this repository's test sources. Each test starts from a
 * freshly created folder. It checks the result by XPath counts on .classpath, by the files
 * written, by compiling them, or by building the generated bean through DataGenerate.
 */
package com.galnovex.uat.plugin;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.galnovex.uat.conf.RunTime;
import com.galnovex.uat.datamanage.datagenerate.DataConstructFactory.DataConstructType;
import com.galnovex.uat.datamanage.datagenerate.DataGenerate;
import com.galnovex.uat.plugin.util.EclipseContextUtil;
import com.galnovex.uat.plugin.util.ProjecInfo;
import com.galnovex.uat.testcode.TestCodeGenTest;
import com.galnovex.uat.testcode.spring.AST2XML;
import com.galnovex.uat.testsupport.SampleProject;

/**
 * The plug-in's jobs on files, called as its actions call them: Add to Spring XML (the wizard's
 * AST2XML), Init test environment and Update classpath on a sample project folder.
 */
public class PluginFileJobsTest {

	@BeforeClass
	public void startPlugin() throws Exception {
		// The plug-in start is shared with TestCodeGenTest and runs once, before any test here.
		TestCodeGenTest.startPlugin();
	}

	/** A project of the workspace, at a folder. */
	private static IProject project(File dir) {
		// The proxy answers getLocation and getLocationURI from dir; every other IProject method
		// returns null.
		return (IProject) Proxy.newProxyInstance(IProject.class.getClassLoader(), new Class<?>[] { IProject.class },
				(p, m, a) -> "getLocation".equals(m.getName()) ? Path.fromOSString(dir.getPath())
						: "getLocationURI".equals(m.getName()) ? dir.toURI() : null);
	}

	private static File classpath(File dir, String entries) throws Exception {
		File file = new File(dir, ".classpath");
		// Each .classpath gets the given entries plus a JRE container and output folder bin, so
		// the tests can check that Init changes the output to out/bin.
		FileUtils.write(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<classpath>\n" + entries
				+ "\t<classpathentry kind=\"con\" path=\"org.eclipse.jdt.launching.JRE_CONTAINER\"/>\n"
				+ "\t<classpathentry kind=\"output\" path=\"bin\"/>\n</classpath>\n", StandardCharsets.UTF_8);
		return file;
	}

	private static int count(Document doc, String xpath) {
		return doc.selectNodes(xpath).size();
	}

	/** The class as Eclipse's Java model hands it over: parsed with bindings. */
	private static ITypeBinding binding(String simpleName) throws Exception {
		// The source is read from the repository's src/test/java. The unit name gives the package
		// path, and the class path and source root let Owner's Account field resolve; the first
		// type of the parsed unit is the class.
		File srcRoot = new File(SampleProject.REPO, "src/test/java");
		String unit = "/com/galnovex/uat/plugin/" + simpleName + ".java";
		ASTParser parser = ASTParser.newParser(AST.JLS3);
		parser.setSource(FileUtils.readFileToString(new File(srcRoot, unit), StandardCharsets.UTF_8).toCharArray());
		parser.setUnitName(unit);
		parser.setEnvironment(System.getProperty("java.class.path").split(File.pathSeparator), new String[] { srcRoot.getPath() }, null, true);
		parser.setResolveBindings(true);
		return ((TypeDeclaration) ((CompilationUnit) parser.createAST(null)).types().get(0)).resolveBinding();
	}

	@Test
	public void addToSpringXmlGivesTheBeanTheRuntimeBuilds() throws Exception {
		SampleProject project = new SampleProject("i11-spring").withClasses(Account.class);
		// the wizard's Finish with "IOC by set" on two classes in turn: <first src>/test/ + ProjecInfo's path
		File springXml = new File(project.srcTest, ProjecInfo.SpringXML_Path);
		for (String simpleName : new String[] { "Account", "Owner" }) {
			// A new AST2XML for each class writes into the same file, so Owner's bean is added
			// beside Account's; setSetProperty(true) selects setter injection.
			AST2XML ast2xml = new AST2XML();
			ast2xml.setSetProperty(true);
			ast2xml.class2SpringXML(springXml.getPath(), binding(simpleName));
		}
		// Bean values go into spring.properties beside the XML, under keys such as account.name
		// and owner.constructor_args.0. It is read as ISO-8859-1, the properties file encoding,
		// and count is edited to 7 so the built bean shows the properties were used.
		File properties = new File(springXml.getParentFile(), "spring.properties");
		String values = FileUtils.readFileToString(properties, StandardCharsets.ISO_8859_1);
		assertTrue(values.contains("owner.constructor_args.0=") && values.contains("account.name="), values);
		FileUtils.write(properties, values.replace("account.count=0", "account.count=7"), StandardCharsets.ISO_8859_1);
		// the build copies src/test's resources beside the classes
		FileUtils.copyDirectory(project.srcTest, project.outBin);

		// Account is loaded through a loader over outBin with no parent. That makes the runtime
		// test class come from the sample project's output, and the finally block sets the runtime
		// test class back to this one.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { project.outBin.toURI().toURL() }, null)) {
			RunTime.setRunTimeTestClass(loader.loadClass(Account.class.getName()));
			// getSpringObj("owner") of the bases
			Owner bean = (Owner) new DataGenerate().get(DataConstructType.SPRING, null, new Object[] { "owner" });
			// The empty constructor_args.0 value arrives as an empty title, and the edited count
			// reaches the nested Account bean.
			assertEquals(bean.getTitle(), "");
			assertEquals(bean.getAccount().getCount(), 7);
		} finally {
			RunTime.setRunTimeTestClass(getClass());
		}
	}

	@Test
	public void initTestEnvironmentTwiceLeavesACompilingProject() throws Exception {
		File dir = new File("projects/i11-init").getAbsoluteFile();
		FileUtils.deleteDirectory(dir);
		new File(dir, "src").mkdirs();
		new File(dir, "mod/src/public").mkdirs();
		// The project has a root src and a module source mod/src/public, both listed as src
		// entries.
		File classpath = classpath(dir, "\t<classpathentry kind=\"src\" path=\"src\"/>\n\t<classpathentry kind=\"src\" path=\"mod/src/public\"/>\n");
		// the plug-in's resource folder, here with a .java file
		File resource = new File(dir.getParentFile(), "i11-resource");
		// This is a copy of the repository's resource folder plus Helper.java in package uat, used
		// to see how sources are repackaged per destination.
		FileUtils.copyDirectory(new File(SampleProject.REPO, "003_uat/resource"), resource);
		FileUtils.write(new File(resource, "uat/Helper.java"), "package uat;\n\npublic class Helper {\n}\n", StandardCharsets.UTF_8);

		IProject project = project(dir);
		// Running the Init steps twice checks that repeating them neither duplicates entries nor
		// breaks the copied sources.
		for (int run = 0; run < 2; run++) {
			// InitTestEnvmtAction.runHandler
			List<String> destDirNames = EclipseContextUtil.getTestSrcPath(project);
			// The test folder names are read before initSrcPath rewrites .classpath. Later checks
			// show they are src/test and mod/src/test, and each name is passed to the copy so it
			// can set packages.
			assertTrue(EclipseContextUtil.initSrcPath(project));
			for (String destDirName : destDirNames) {
				assertTrue(com.galnovex.uat.plugin.util.FileUtils.copyDirectory(resource.toURI(), dir + File.separator + destDirName, destDirName, true));
			}
			assertTrue(EclipseContextUtil.initLibPath(project));
		}

		Document doc = new SAXReader().read(classpath);
		// After both runs, src excludes test/, each test folder has one entry, the module's
		// outputs to out/mod, each container appears once, and the output folder is out/bin.
		assertEquals(doc.valueOf("//classpathentry[@path='src']/@excluding"), "test/");
		assertEquals(count(doc, "//classpathentry[@kind='src'][@path='src/test']"), 1);
		assertEquals(count(doc, "//classpathentry[@kind='src'][@path='mod/src/test'][@output='out/mod']"), 1);
		assertEquals(count(doc, "//classpathentry[@kind='con'][@path='org.testng.TESTNG_CONTAINER']"), 1);
		assertEquals(count(doc, "//classpathentry[@kind='con'][@path='com.galnovex.UAPUnit_CONTAINER']"), 1);
		assertEquals(doc.valueOf("//classpathentry[@kind='output']/@path"), "out/bin");
		assertTrue(new File(dir, "src/test/resources/configure/uat.properties").exists());
		assertTrue(new File(dir, "mod/src/test/resources/data/spring/spring.xml").exists());
		// the module's copy re-packaged under its module folder
		assertTrue(FileUtils.readFileToString(new File(dir, "mod/src/test/mod/uat/Helper.java"), StandardCharsets.UTF_8).contains("package mod.uat;"));
		// Both Helper copies compile into one folder only if their packages differ, uat and
		// mod.uat; a result of 0 means no errors.
		int compiled = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", new File(dir, "out/bin").getPath(),
				new File(dir, "src/test/uat/Helper.java").getPath(), new File(dir, "mod/src/test/mod/uat/Helper.java").getPath());
		assertEquals(compiled, 0);
	}

	@Test
	public void initSrcPathOfAFolderTwiceAndADefaultPackageSource() throws Exception {
		File dir = new File("projects/i26-init").getAbsoluteFile();
		FileUtils.deleteDirectory(dir);
		new File(dir, "src").mkdirs();
		File classpath = classpath(dir, "\t<classpathentry kind=\"src\" path=\"src\"/>\n");
		for (int run = 0; run < 2; run++) {
			// initSrcPath given a folder path instead of an IProject, run twice, must still leave
			// one src/test entry.
			assertTrue(EclipseContextUtil.initSrcPath(dir.getPath()));
		}
		Document doc = new SAXReader().read(classpath);
		assertEquals(doc.valueOf("//classpathentry[@path='src']/@excluding"), "test/");
		assertEquals(count(doc, "//classpathentry[@path='src/test']"), 1);
		// a resource folder with a source in the default package, copied as Init copies it
		File resource = new File(dir, "resource");
		FileUtils.write(new File(resource, "Helper.java"), "public class Helper {\n}\n", StandardCharsets.UTF_8);
		// For a default-package source, the root copy stays without a package line, and the module
		// copy gains package mod, named after the module folder.
		for (String destDirName : new String[] { "src/test", "mod/src/test" }) {
			assertTrue(com.galnovex.uat.plugin.util.FileUtils.copyDirectory(resource.toURI(), dir + File.separator + destDirName, destDirName, true));
		}
		assertFalse(FileUtils.readFileToString(new File(dir, "src/test/Helper.java"), StandardCharsets.UTF_8).contains("package"));
		assertTrue(FileUtils.readFileToString(new File(dir, "mod/src/test/mod/Helper.java"), StandardCharsets.UTF_8).contains("package mod;"));
	}

	@Test
	public void updateClasspathAddsTheMissingContainer() throws Exception {
		File dir = new File("projects/i11-update").getAbsoluteFile();
		FileUtils.deleteDirectory(dir);
		dir.mkdirs();
		File classpath = classpath(dir, "\t<classpathentry kind=\"con\" path=\"org.testng.TESTNG_CONTAINER\"/>\n");
		// UpdateProjectClasspathAction.runHandler
		assertTrue(EclipseContextUtil.initLibPath(project(dir)));
		Document doc = new SAXReader().read(classpath);
		assertEquals(count(doc, "//classpathentry[@kind='con'][@path='org.testng.TESTNG_CONTAINER']"), 1);
		assertEquals(count(doc, "//classpathentry[@kind='con'][@path='com.galnovex.UAPUnit_CONTAINER']"), 1);
	}

	/** A Spring file named without a folder is made in the working folder. */
	@Test
	public void addToSpringXmlByBareFileName() throws Exception {
		File xml = new File("bare-spring.xml");
		// Deleting first makes the check depend on this run only. The bare name resolves against
		// the working folder, and the bean id is the class name with a lower-case first letter.
		xml.delete();
		new AST2XML().class2SpringXML(xml.getName(), binding("Account"));
		assertTrue(FileUtils.readFileToString(xml, StandardCharsets.UTF_8).contains("id=\"account\""));
	}
}
