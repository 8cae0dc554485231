package com.galnovex.uat.testcode;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.internal.core.JavaModelManager;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.util.Utils;
import com.galnovex.uat.testcode.conf.GlobalParam;
import com.galnovex.uat.testcode.func.ExcelDataProvider;
import com.galnovex.uat.testcode.func.UtilTools;
import com.galnovex.uat.testcode.model.TestMethodModel;
import com.galnovex.uat.testcode.model.VerifyModel;
import com.galnovex.uat.testsupport.SampleProject;

/**
 * Generate TestNG tests, called as the wizards call TestCodeGenService on units parsed as Eclipse's
 * Java model hands them over; the generated tests are built and run by TestNG in the sample project.
 */
public class TestCodeGenTest {

	/** The host's part: a bundle context that hands over the bundle, and the workspace's compiler level. */
	public static void startPlugin() throws Exception {
		Bundle bundle = (Bundle) Proxy.newProxyInstance(Activator.class.getClassLoader(), new Class<?>[] { Bundle.class }, (p, m, a) -> null);
		new Activator().start((BundleContext) Proxy.newProxyInstance(Activator.class.getClassLoader(), new Class<?>[] { BundleContext.class },
				(p, m, a) -> "getBundle".equals(m.getName()) ? bundle : null));
		// Eclipse sets it from its JRE; bare JDT stays at 1.3, where a parse drops "static" from imports
		Hashtable<String, String> options = JavaCore.getOptions();
		JavaCore.setComplianceOptions(JavaCore.VERSION_1_8, options);
		Field cache = JavaModelManager.class.getDeclaredField("optionsCache");
		cache.setAccessible(true);
		cache.set(JavaModelManager.getJavaModelManager(), options);
	}

	@BeforeClass
	public void host() throws Exception {
		startPlugin();
	}

	/** The wizard page's rule combos at their defaults, with the parameter and verify-result choices. */
	private static void rules(String param, String verifyResult) {
		Map<String, String> rules = new HashMap<String, String>();
		rules.put("Object Constructor", "Simple Constructor");
		rules.put("Param Constructor", param);
		rules.put("Use Data Provider", "Excel Provider");
		rules.put("Save Result", "NO");
		rules.put("Verify Log", "NO");
		rules.put("Verify Result", verifyResult);
		rules.put("Verify Db", "NO");
		rules.put("Set/Get IOC", "Yes");
		Utils.setTestCodeRule(rules);
	}

	/** Writes sources (unit path, text, ...) under src/main/java and parses them: JLS3 with bindings. */
	private static CompilationUnit[] sources(SampleProject p, String... unitsAndTexts) throws Exception {
		File root = new File(p.dir, "src/main/java");
		CompilationUnit[] units = new CompilationUnit[unitsAndTexts.length / 2];
		for (int i = 0; i < unitsAndTexts.length; i += 2) {
			FileUtils.write(new File(root, unitsAndTexts[i] + ".java"), unitsAndTexts[i + 1], StandardCharsets.UTF_8);
		}
		for (int i = 0; i < units.length; i++) {
			ASTParser parser = ASTParser.newParser(AST.JLS3);
			parser.setSource(unitsAndTexts[2 * i + 1].toCharArray());
			parser.setUnitName(unitsAndTexts[2 * i] + ".java");
			parser.setEnvironment(System.getProperty("java.class.path").split(File.pathSeparator), new String[] { root.getPath() }, null, true);
			parser.setResolveBindings(true);
			units[i] = (CompilationUnit) parser.createAST(null);
		}
		return units;
	}

	/** Fills row 1 of a method's sheet (column, value, ...), as the test author does. */
	private static void fill(SampleProject p, String testClass, String method, String... values) throws Exception {
		File file = new File(p.srcTest, "resources/data/excel/" + testClass + ".xls");
		HSSFWorkbook book;
		try (FileInputStream in = new FileInputStream(file)) {
			book = new HSSFWorkbook(in);
		}
		HSSFSheet sheet = book.getSheet(method);
		for (int i = 0; i < values.length; i += 2) {
			for (Cell c : sheet.getRow(0)) {
				if (c.getStringCellValue().equals(values[i])) {
					sheet.getRow(1).getCell(c.getColumnIndex()).setCellValue(values[i + 1]);
				}
			}
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			book.write(out);
		}
	}

	/** Builds as the IDE does (sources and tests into out/bin, test data beside them), then runs TestNG on the tests. */
	private static String buildAndRun(SampleProject p, String... testClasses) throws Exception {
		List<String> args = new ArrayList<String>(Arrays.asList("-nowarn", "-d", p.outBin.getPath(), "-cp", System.getProperty("java.class.path")));
		for (File f : FileUtils.listFiles(new File(p.dir, "src"), new String[] { "java" }, true)) {
			args.add(f.getPath());
		}
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		assertEquals(ToolProvider.getSystemJavaCompiler().run(null, err, err, args.toArray(new String[0])), 0, err.toString());
		FileUtils.copyDirectory(new File(p.srcTest, "resources/data"), new File(p.outBin, "resources/data"));
		URLClassLoader loader = new URLClassLoader(new URL[] { p.outBin.toURI().toURL() }, TestCodeGenTest.class.getClassLoader());
		Class<?>[] classes = new Class<?>[testClasses.length];
		for (int i = 0; i < classes.length; i++) {
			classes[i] = Class.forName("nc.tc." + testClasses[i], false, loader);
		}
		return p.runTestNG(classes);
	}

	/**
	 * A package (mock rule: a final collaborator with a void call, a qualified throws, wildcard and
	 * static imports, a protected method, a for(;;), a Collection parameter) with a default-package
	 * unit, which gets no test, then its class again as the single-class wizard does.
	 */
	@Test
	public void packageThenClass() throws Exception {
		SampleProject p = new SampleProject("testcode");
		CompilationUnit[] units = sources(p, "demo/shop/Calc", "package demo.shop;\nimport java.util.*;\nimport static java.lang.Math.*;\n"
				+ "public class Calc {\n public int add(int a, int b) { return a + b; }\n"
				+ " protected int twice(int x) { return abs(2 * x); }\n"
				+ " public int count(int n) throws java.io.IOException { int i = 0; for (;;) { if (i >= n) return i; i++; } }\n"
				+ " public void send(String msg) { Helper h = new Helper(); h.go(); }\n"
				+ " public int size(Collection<String> items) { return items.size(); }\n"
				+ " public int legacy(Vector v, Collection c, Stack s) { return v.size() + c.size() + s.size(); }\n"
				+ " public Vector older(int n) { return new Vector(); }\n}\n",
				"demo/shop/Helper", "package demo.shop;\npublic final class Helper {\n public void go() { throw new IllegalStateException(); }\n}\n",
				"Loose", "public class Loose {\n public int one() { return 1; }\n}\n");
		rules("Mock", "NO");
		String src = new File(p.dir, "src/main/java").getPath();
		new TestCodeGenService(src, units).genTestCode();
		new TestCodeGenService(src, units[0], ((TypeDeclaration) units[0].types().get(0)).getMethods()).genTestCode();
		assertTrue(Arrays.toString(p.file("src/test/nc/tc/demo/shop").list()).contains("CalcTest.java_"));

		fill(p, "CalcTest", "add", "a", "1", "b", "2");
		fill(p, "CalcTest", "twice", "x", "3");
		fill(p, "CalcTest", "count", "n", "2");
		fill(p, "CalcTest", "older", "n", "1");
		String out = buildAndRun(p, "demo.shop.CalcTest");
		assertTrue(out.contains("Total tests run: 7, Passes: 7, Failures: 0, Skips: 0"), out);
	}

	/**
	 * The Spring rule takes the parameter from the Spring file it writes, the plain rule builds it
	 * (without data provider, a setter of a plain class gets null); interfaces and abstract classes get no test.
	 */
	@Test
	public void springAndPlainRules() throws Exception {
		SampleProject p = new SampleProject("testcode-rules");
		String total = " public int total(Item item, int price) { return item.getCount() * price; }\n}\n";
		CompilationUnit[] units = sources(p, "demo/bill/Item", "package demo.bill;\npublic class Item {\n private int count;\n"
				+ " public int getCount() { return count; }\n public void setCount(int count) { this.count = count; }\n}\n",
				"demo/bill/Cart", "package demo.bill;\npublic class Cart {\n" + total,
				"demo/bill/Till", "package demo.bill;\npublic class Till {\n" + total,
				"demo/bill/Shape", "package demo.bill;\npublic interface Shape {\n double area();\n}\n",
				"demo/bill/AbstractShape", "package demo.bill;\npublic abstract class AbstractShape implements Shape {\n public int sides() { return 0; }\n}\n",
				"demo/bill/Desk", "package demo.bill;\npublic class Desk {\n public void setDesk(Desk desk) { }\n}\n");
		String src = new File(p.dir, "src/main/java").getPath();
		rules("New Or Other Instance", "NO");
		Utils.setTestCodeRule(Map.of("Use Data Provider", "NO"));
		new TestCodeGenService(src, new CompilationUnit[] { units[5] }).genTestCode();
		rules("Spring IOC", "Yes");
		new TestCodeGenService(src, new CompilationUnit[] { units[1] }).genTestCode();
		rules("New Or Other Instance", "Yes");
		new TestCodeGenService(src, Arrays.copyOfRange(units, 2, 5)).genTestCode();
		assertTrue(p.read("src/test/resources/data/spring/spring.xml").contains("<bean class=\"demo.bill.Item\" id=\"item\">"));
		assertFalse(p.read("src/test/nc/tc/demo/bill/TillTest.java").contains("getSpringObj"));
		assertFalse(p.read("src/test/nc/tc/demo/bill/ShapeTest.java").contains("@Test"));
		assertFalse(p.file("src/test/nc/tc/demo/bill/AbstractShapeTest.java").exists());

		fill(p, "CartTest", "total", "count", "2", "price", "0");
		fill(p, "TillTest", "total", "count", "2", "price", "0");
		String out = buildAndRun(p, "demo.bill.CartTest", "demo.bill.TillTest", "demo.bill.ShapeTest");
		assertTrue(out.contains("Total tests run: 2, Passes: 2, Failures: 0, Skips: 0"), out);
	}

	/**
	 * Mock rule on bodies that declare a variable without initializer; static factories build the
	 * tested object (with a parameter) and a parameter (without one) of classes with private
	 * constructors; a default-package class chosen alone gets no test.
	 */
	@Test
	public void bodiesAndFactories() throws Exception {
		SampleProject p = new SampleProject("testcode-bodies");
		CompilationUnit[] units = sources(p, "demo/stock/Shelf", "package demo.stock;\npublic class Shelf {\n"
				+ " public int stock(Box b) { int n, m = b.count(2); return m; }\n"
				+ " public void open() { Box a, c = new Box(); c.count(1); }\n}\n",
				"demo/stock/Box", "package demo.stock;\npublic class Box {\n public int count(int k) { return k; }\n}\n",
				"demo/stock/Maker", "package demo.stock;\npublic class Maker {\n private int base;\n"
				+ " private Maker(int base) { this.base = base; }\n public static Maker getInstance(int base) { return new Maker(base); }\n"
				+ " public int plus(Part part) { return base + part.getSize(); }\n public int at(Spot s) { return base; }\n}\n",
				"demo/stock/Spot", "package demo.stock;\npublic class Spot {\n public Spot(Part a, Part b) { }\n}\n",
				"demo/stock/Part", "package demo.stock;\npublic class Part {\n private int size = 3;\n public int getSize() { return size; }\n"
				+ " private Part() { }\n public static Part make() { return new Part(); }\n}\n",
				"Loose", "public class Loose {\n public int one() { return 1; }\n}\n");
		String src = new File(p.dir, "src/main/java").getPath();
		rules("Mock", "NO");
		new TestCodeGenService(src, new CompilationUnit[] { units[0] }).genTestCode();
		new TestCodeGenService(src, units[5], ((TypeDeclaration) units[5].types().get(0)).getMethods()).genTestCode();
		assertFalse(p.file("src/test/nc/tc/LooseTest.java").exists());
		rules("New Or Other Instance", "NO");
		new TestCodeGenService(src, new CompilationUnit[] { units[2] }).genTestCode();
		String out = buildAndRun(p, "demo.stock.ShelfTest", "demo.stock.MakerTest");
		assertTrue(out.contains("Total tests run: 4, Passes: 4, Failures: 0, Skips: 0"), out);
	}

	/** Generate a test from a file path: the wizard opens on that file. */
	@Test
	public void wizardFromJavaFile() throws Exception {
		String out = new SampleProject("testcode-path").runTestNG(WizardPathSample.class);
		assertTrue(out.contains("Total tests run: 1, Passes: 1, Failures: 0"), out);
	}

	/** Methods generated again with the mock rule (a chained call on a new object) into a test the author annotated: both annotations, one public. */
	@Test
	public void mockRuleKeepsTheAuthorsAnnotation() throws Exception {
		SampleProject p = new SampleProject("testcode-ann");
		CompilationUnit[] units = sources(p, "demo/ann/Box", "package demo.ann;\npublic class Box {\n public int one() { return 1; }\n"
				+ " public Box self() { Box b; b = new Box().self().self(); return b; }\n}\n");
		String src = new File(p.dir, "src/main/java").getPath();
		rules("New Or Other Instance", "NO");
		new TestCodeGenService(src, units).genTestCode();
		String test = "src/test/nc/tc/demo/ann/BoxTest.java";
		FileUtils.write(p.file(test), p.read(test).replace("public class", "@SuppressWarnings(\"unchecked\") public class"), StandardCharsets.UTF_8);
		rules("Mock", "NO");
		new TestCodeGenService(src, units[0], ((TypeDeclaration) units[0].types().get(0)).getMethods()).genTestCode();
		String text = p.read(test);
		assertTrue(text.contains("@PrepareForTest(value={Box.class})") && text.contains("@SuppressWarnings(\"unchecked\") public class"), text);
	}

	/**
	 * The generator's helpers: no workbook is written when none was read, files in sub-folders are
	 * listed, a row with empty trailing cells reads as empty values, models start afresh per method.
	 */
	@Test
	public void helpers() throws Exception {
		SampleProject p = new SampleProject("testcode-helpers");
		CompilationUnit[] units = sources(p, "demo/Pair", "package demo;\npublic class Pair {\n public int one() { return 1; }\n public void none() {}\n}\n");
		assertFalse(UtilTools.insertAttrCols(p.dir + "/", "PairTest", "one", new ArrayList<String>(Arrays.asList("count"))));
		assertFalse(p.file("PairTest.xls").exists());
		assertEquals(UtilTools.refreshFileList(p.dir + "/src/main"), Arrays.asList(p.dir + "/src/main/java/demo/Pair"));

		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet("one");
		sheet.createRow(0).createCell(0).setCellValue("a");
		sheet.getRow(0).createCell(1).setCellValue("b");
		sheet.createRow(1).createCell(0).setCellValue("1");
		try (FileOutputStream out = new FileOutputStream(p.file("Rows.xls"))) {
			book.write(out);
		}
		GlobalParam.setEXCEL_FILE_PATH("projects/testcode-helpers/");
		try {
			assertEquals(new ExcelDataProvider("Rows", "one").next()[0], Map.of("a", List.of("1"), "b", List.of("")));
		} finally {
			GlobalParam.setEXCEL_FILE_PATH("resources/data/excel/");
		}

		TestMethodModel model = new TestMethodModel();
		model.getMethodContentModel("first");
		assertFalse(model.getMethodContentModel("second").contains("first"));
		MethodDeclaration[] methods = ((TypeDeclaration) units[0].types().get(0)).getMethods();
		VerifyModel.getDynamicCommonVerify(methods[0].getReturnType2());
		assertEquals(VerifyModel.getDynamicCommonVerify(methods[1].getReturnType2()), null);
	}
}
