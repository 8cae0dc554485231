import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.util.Utils;
import com.galnovex.uat.testcode.TestCodeGenService;

/**
 * The plug-in's Generate Test jobs with Eclipse's part done here: starts the bundle, hands over the
 * sample project's parsed units, and calls the generator for a class and then for its package.
 */
public class GenerateExample {

	@SuppressWarnings("deprecation")
	public static void main(String[] args) throws Exception {
		// args[0] is the project folder; sources are read from its src/main/java.
		File project = new File(args[0]);
		File src = new File(project, "src/main/java");

		// the host's part: the bundle context Eclipse hands to the plug-in's Activator
		Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class }, (p, m, a) -> null);
		// Must run before the generator, since Activator.getDefault stays null until start. Both
		// proxies answer every call with null, except getBundle on the context.
		new Activator().start((BundleContext) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { BundleContext.class },
				(p, m, a) -> "getBundle".equals(m.getName()) ? bundle : null));

		// the units as Eclipse's Java model hands them over: JLS3 with bindings, at the project's compiler level
		Hashtable<String, String> options = JavaCore.getOptions();
		// Sets source, compliance and target level to 1.8 in the options given to each parser.
		JavaCore.setComplianceOptions(JavaCore.VERSION_1_8, options);
		List<CompilationUnit> units = new ArrayList<CompilationUnit>();
		CompilationUnit cart = null;
		for (File f : FileUtils.listFiles(src, new String[] { "java" }, true)) {
			// A new parser per file, because an ASTParser resets its settings after createAST.
			ASTParser parser = ASTParser.newParser(AST.JLS3);
			parser.setCompilerOptions(options);
			parser.setSource(FileUtils.readFileToString(f, StandardCharsets.UTF_8).toCharArray());
			// With resolved bindings the unit name must be the path under the source root, e.g.
			// demo/shop/Cart.java.
			parser.setUnitName(src.toPath().relativize(f.toPath()).toString());
			// Types resolve against the running class path and the source root, so Cart's
			// reference to Item resolves.
			parser.setEnvironment(System.getProperty("java.class.path").split(File.pathSeparator), new String[] { src.getPath() }, null, true);
			parser.setResolveBindings(true);
			units.add((CompilationUnit) parser.createAST(null));
			// Keeps the unit of Cart.java; if no such file exists, cart stays null and
			// cart.types() below throws.
			cart = f.getName().equals("Cart.java") ? units.get(units.size() - 1) : cart;
		}

		// the wizard page's rules: its defaults, with Spring IOC for the parameters
		Map<String, String> rules = new HashMap<String, String>();
		rules.put("Object Constructor", "Simple Constructor");
		rules.put("Param Constructor", "Spring IOC");
		rules.put("Use Data Provider", "Excel Provider");
		rules.put("Save Result", "NO");
		rules.put("Verify Log", "NO");
		rules.put("Verify Result", "Yes");
		rules.put("Verify Db", "NO");
		rules.put("Set/Get IOC", "Yes");
		Utils.setTestCodeRule(rules);

		// Standard output is silenced for both generator runs and restored afterwards, so only the
		// listing below is printed.
		PrintStream out = System.out;
		System.setOut(new PrintStream(OutputStream.nullOutputStream())); // the generator's trace
		// a class, with the methods chosen on the page; then its package
		new TestCodeGenService(src.getPath(), cart, ((TypeDeclaration) cart.types().get(0)).getMethods()).genTestCode();
		// The first run passes every method of Cart's first type, as if all were ticked on the
		// page; this one gets every parsed unit, Cart's included.
		new TestCodeGenService(src.getPath(), units.toArray(new CompilationUnit[0])).genTestCode();
		System.setOut(out);

		File test = new File(project, "src/test");
		System.out.println("Test classes:");
		for (File f : FileUtils.listFiles(new File(test, "nc"), new String[] { "java" }, true)) {
			System.out.println("  " + f.getPath());
		}
		System.out.println("Workbooks:");
		// Not recursive: only workbooks directly in the excel folder are listed.
		for (File f : FileUtils.listFiles(new File(test, "resources/data/excel"), new String[] { "xls" }, false)) {
			System.out.println("  " + f.getPath());
		}
		System.out.println("Spring file:\n  " + new File(test, "resources/data/spring/spring.xml").getPath());
	}
}
