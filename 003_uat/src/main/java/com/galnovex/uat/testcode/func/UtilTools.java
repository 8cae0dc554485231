/*
 * Static helpers for a plug-in that generates test code, grouped around four jobs: preparing files
 * on disk (timestamped backup by rename, listing sources, creating test files, Excel workbooks and
 * whole-file writes); classifying type names, either as plain strings or as JDT ITypeBinding
 * objects; parsing and editing JDT ASTs (finding testable methods, adding annotations and
 * statements, and writing changes back through the Eclipse text buffer); and logging to the
 * plug-in log. Writers back up or truncate the target before writing. getTestCu switches on
 * modification recording on the test AST it returns, which rewrite2 needs before it can turn AST
 * changes into text edits. One ILog held in a static field serves the file helpers, while error
 * and info look the log up on each call.
 */
package com.galnovex.uat.testcode.func;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.testcode.ast.ASTWriter;
import com.galnovex.uat.testcode.conf.GlobalParam;
import com.galnovex.uat.testcode.rule.TestCodeRule;
import com.galnovex.uat.testcode.spring.AST2XML;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.read.biff.BiffException;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.internal.core.PackageFragment;
import org.eclipse.jdt.internal.core.PackageFragmentRoot;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.TextEdit;

public class UtilTools {

	/**
	 * The log is fetched once when the class is initialised, so Activator.getDefault() must
	 * already return the running plug-in before any method here is first used.
	 */
	private static ILog log = Activator.getDefault().getLog();

	/**
	 * The pattern yields underscores and digits only, for example year_month_day_hourminutesecond,
	 * so the text can be appended to a file name; two calls within the same second return the same
	 * text.
	 */
	public static String getCurrentDateTime() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
		return timeFormat.format(c.getTime());
	}

	/**
	 * Renames the file itself to its path plus "_" plus the timestamp, so after a true result
	 * nothing exists at the old path any more; false means File.renameTo failed, for example
	 * because a backup with the same second's stamp already exists.
	 */
	public static Boolean fileBackup(File file) {
		String newName = file.getPath() + "_" + getCurrentDateTime();
		File newFile = new File(newName);
		if (file.renameTo(newFile)) {
			return true;
		}
		return false;
	}

	/**
	 * Recurses depth first into subdirectories and collects absolute paths of files whose
	 * lowercased name ends in ".java", with every occurrence of ".java" removed from the path; a
	 * missing or unreadable directory makes listFiles return null and yields an empty list.
	 */
	public static ArrayList<String> refreshFileList(String strPath) {
		ArrayList<String> filelist = new ArrayList<String>();
		File dir = new File(strPath);
		File[] files = dir.listFiles();
		if (files == null)
			return filelist;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				filelist.addAll(refreshFileList(files[i].getAbsolutePath()));
			} else {
				String strFileName = files[i].getAbsolutePath().toLowerCase();
				if (strFileName.endsWith(".java")) {
					filelist.add((files[i].getAbsolutePath().replace(".java",
							"")).trim());
				}
			}
		}
		return filelist;
	}

	public static void backupTestFile(File testFile) {
		fileBackup(testFile);

	}

	/**
	 * Parent directories are created first because createNewFile fails without them; an existing
	 * file is left as it is, and an IOException is only logged.
	 */
	public static void createTestFile(File testFile) {
		String dirPath = testFile.getParent();
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			testFile.createNewFile();
		} catch (IOException e) {
			log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
					IStatus.ERROR, e.getMessage(), null));
		}
	}

	public static FileOutputStream genOutFile(String testDir,
			String packageName, String shortClassName) throws IOException {
		// testDir is concatenated directly, so it must end with a separator; with testDir "out/",
		// package "a.b" and class "Foo" the target is "out/a/b/FooTest.java".
		String testFileDir = testDir + packageName.replace(".", "/") + "/";
		String fileName = shortClassName + "Test.java";
		File dir = new File(testFileDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		File file = new File(testFileDir + fileName);
		// An existing file is renamed away first, so the stream opened below starts an empty file
		// and does not overwrite the old content; if that fails, the file is left as it is.
		if (file.exists()) {
			if (!fileBackup(file))
				throw new IOException("文件备份失败!");
		} else {
			file.createNewFile();
		}
		return new FileOutputStream(file);
	}

	public static String getEnterChar() {
		String osEnterChar = "\n";
		String osName = System.getProperty("os.name");
		// Any os.name containing "windows", in any case, selects "\r\n"; every other system gets
		// "\n".
		if (osName.toLowerCase().indexOf("windows") > -1) {
			osEnterChar = "\r\n";
		}
		return osEnterChar;
	}

	public static StringBuffer transSet2StringBuffer(Set<String> strSet,
			String osRet) {
		StringBuffer tsb = new StringBuffer();
		Object[] arrayObjs = strSet.toArray();
		// Each element is followed by the separator and one more separator closes the text, so
		// {"a","b"} with "\n" gives "a\nb\n\n" in the set's iteration order, and an empty set
		// gives a single separator.
		for (int i = 0; i <= arrayObjs.length - 1; i++) {
			String tmp = arrayObjs[i].toString();
			tsb.append(tmp + osRet);
		}

		tsb.append(osRet);

		return tsb;
	}

	/**
	 * @Title: verifyIsPublicClass
	 * @Description: 校验classz是否为一个非接口的public类。
	 * @param classz
	 * @return boolean true,如果classz是非接口的public类;否则，false
	 */

	public static boolean verifyIsPublicClass(Class classz) {
		if (classz.isInterface()) {
			return false;
		}
		// Reads the modifier bits: an odd value means the PUBLIC bit (1) is set, and a value below
		// ABSTRACT (1024) means no bit from ABSTRACT upwards is set; a public final class gives
		// 1+16=17 and passes, a public abstract one gives 1025 and fails.
		if ((classz.getModifiers() < Modifier.ABSTRACT) && (classz.getModifiers() % 2 != 0)) {
			return true;
		}
		return false;
	}

	public static String LowerFirstChar(String varStr) {
		if (varStr == null || varStr.equals(""))
			return "";
		// Only the first character is lowercased, so "FooBar" becomes "fooBar"; null or "" yields
		// "".
		return varStr.substring(0, 1).toLowerCase() + varStr.substring(1);
	}

	public static String getLastWord(String longStr) {
		// Returns the trimmed text after the last dot, e.g. "java.util.List" gives "List"; a name
		// without a dot is only trimmed.
		if (longStr.indexOf(".") == -1)
			return longStr.trim();
		else
			return longStr.substring(longStr.lastIndexOf(".") + 1).trim();
	}

	public static String StringFilter(String str) {

		String leadingSymbols = "^[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]+";
		String trailingSymbols = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]+$";
		// Removes one run of the listed ASCII and full-width punctuation at the start and one at
		// the end, then trims; punctuation inside the text stays. Trimming comes last, so in "
		// !abc" the leading space blocks the start pattern and the result is "!abc".
		Pattern pattern = Pattern.compile(leadingSymbols);
		Matcher matcher = pattern.matcher(str);
		String tmp = matcher.replaceAll("");
		pattern = Pattern.compile(trailingSymbols);
		matcher = pattern.matcher(tmp);
		return matcher.replaceAll("").trim();
	}

	public static String transStrBuffer(StringBuffer strbuf) {
		return strbuf.toString();
	}

	public static char RandomChar() {
		StringBuffer sb = new StringBuffer(
				"qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM");
		// A new Random is built on each call, and one of the 52 ASCII letters in the buffer is
		// picked.
		Random r = new Random();
		return sb.charAt(r.nextInt(sb.length()));

	}

	public static boolean isNumber(String str) {
		String numStr = "Integer:Byte:Double:Float:Short:Long:int:Int";
		// A substring test: the trimmed, lowercased argument counts as numeric when it occurs
		// anywhere in the colon-joined list, so "int", "Long" and "double" all match.
		if (numStr.toLowerCase().indexOf(str.toLowerCase().trim()) != -1) {
			return true;
		}
		return false;
	}

	public static boolean isString(String str) {
		String stringStr = "String:Character:Char";
		// Same substring rule without trimming; "Character" and "Char" are listed here, so char
		// types count as strings in these String-based checks.
		if (stringStr.toLowerCase().indexOf(str.toLowerCase()) != -1) {
			return true;
		}
		return false;
	}

	public static boolean isContainer(String str) {
		String containerStr = "Map:HashMap:LinkedHashMap:Set:LinkedHashSet:ArrayList:Vector:Set:Map:HashMap:mkey:List";
		if (containerStr.toLowerCase().indexOf(str.toLowerCase()) != -1) {
			return true;
		}
		return false;
	}

	public static boolean isBoolean(String str) {
		String BooleanStr = "Boolean";
		if (BooleanStr.toLowerCase().indexOf(str.toLowerCase()) != -1) {
			return true;
		}
		return false;
	}

	public static boolean isObject(String str) {
		String objectStr = "Object";
		if (objectStr.toLowerCase().indexOf(str.toLowerCase()) != -1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Works the other way round from the checks above: the argument must contain "stringbuffer",
	 * so "java.lang.StringBuffer" matches as well as "StringBuffer".
	 */
	public static boolean isStringBuffer(String str){
		String stringBufferType = "stringbuffer";
		if(str.toLowerCase().contains(stringBufferType)){
			return true;
		}
		return false;
 	}

	/**
	 * @Title：isAppObject
	 * @Description：获得是否是应用级别的对象 项目中自定义的对象
	 * @param type
	 * @return boolean
	 */

	public static boolean isAppObject(String type) {
		String tmp = "";
		// Generic arguments or array brackets are cut off before the checks: "List<String>"
		// becomes "List", a container, so the result is false; "Foo[]" becomes "Foo", which
		// matches no list, so the result is true.
		if (type.indexOf("<") != -1) {
			tmp = type.substring(0, type.indexOf("<"));
		} else if (type.indexOf("[") != -1) {
			tmp = type.substring(0, type.indexOf("["));
		} else
			tmp = type;

		if (isNumber(tmp) || isString(tmp) || isContainer(tmp)
				|| isObject(tmp) || isBoolean(tmp) || isStringBuffer(tmp))
			return false;
		else
			return true;
	}

	/**
	 * @Title :getString
	 * @Description：根据文件路径读入文件内容
	 * @param classFilePath
	 * @return String
	 */

	public static String getString(String classFilePath) {
		StringWriter sw = new StringWriter();
		String content = "";
		// The file is read in 4096-character chunks with the platform default charset; content is
		// only assigned after the whole file has been read, so any read error returns "" rather
		// than part of the text.
		char[] buffer = new char[4096];
		int len = 0;
		FileReader fr = null;
		try {
			fr = new FileReader(classFilePath);
			while ((len = fr.read(buffer)) != -1) {
				sw.write(buffer, 0, len);
			}
			content = sw.toString();
		} catch (IOException e) {
			log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
					IStatus.ERROR, e.getMessage(), null));
		} finally {
			if (fr != null) {
				try {
					fr.close();
					fr = null;
				} catch (IOException e) {
					log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
							IStatus.ERROR, e.getMessage(), null));
				}
			}
		}
		return content;
	}

	/**
	 * @Title: getCompilationUnitFromFile
	 * @Description：生成编译的语法树
	 * @param classFilePath
	 * @return CompilationUnit
	 */

	public static CompilationUnit getCompilationUnitFromFile(
			String classFilePath) {
		// Parses raw source text at the JLS3 level; no project, unit name or kind is set, so the
		// parser's default compilation-unit kind applies.
		ASTParser astParser = ASTParser.newParser(AST.JLS3);
		String fileString = getString(classFilePath);
		astParser.setSource(fileString.toCharArray());
		astParser.setResolveBindings(true);
		return (CompilationUnit) astParser.createAST(null);
	}

	/**
	 * @Title: isAppObject
	 * @Description：判断是否是应用级别的对象，不是基本类型。
	 * @param type
	 * @return boolean
	 */

	public static boolean isAppObject(ITypeBinding type) {

		// A binding counts as an application type only when every check fails. The numeric check
		// covers short, char, long, double, float and int but not byte, so a byte binding returns
		// true here.
		if ((!isString(type)) && (!isNumber(type)) && (!isBoolean(type))
				&& (!isContainer(type)) && (!isViod(type)) && !type.isEnum()
				&& (!type.isArray()) && !isInterface(type) && !isObject(type)) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean isViod(ITypeBinding type) {
		// This and the checks below go through checkType, which compares only the simple name
		// after the last dot and ignores case.
		String typeName = type.getQualifiedName();
		return checkType(typeName, "void");
	}

	public static boolean isString(ITypeBinding type) {
		String typeName = type.getQualifiedName();
		return checkType(typeName, "string");
	}

	public static boolean isMethod(ITypeBinding type) {
		String typeName = type.getQualifiedName();
		// Any type whose simple name is Method or MethodDeclaration matches, whatever its package.
		if (checkType(typeName, "Method")
				|| checkType(typeName, "MethodDeclaration")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isClass(ITypeBinding type) {
		String typeName = type.getQualifiedName();
		return checkType(typeName, "Class");
	}

	public static boolean isBoolean(ITypeBinding type) {
		String typeName = type.getQualifiedName();
		return checkType(typeName, "boolean");

	}

	public static boolean isShort(ITypeBinding type) {
		String typeName = type.getQualifiedName();
		return checkType(typeName, "short");

	}

	public static boolean isLong(ITypeBinding type) {
		String typeName = type.getQualifiedName();
		return checkType(typeName, "long");

	}

	public static boolean isInteger(ITypeBinding type) {
		String typeName = type.getQualifiedName();
		// Accepts both the primitive "int" and "Integer", the simple name of java.lang.Integer.
		if (checkType(typeName, "integer") || checkType(typeName, "int")) {
			return true;
		}
		return false;
	}

	public static boolean isChar(ITypeBinding type) {
		String typeName = type.getQualifiedName();
		if (checkType(typeName, "char") || checkType(typeName, "character")) {
			return true;
		}
		return false;
	}

	public static boolean isFloat(ITypeBinding type) {
		String typeName = type.getQualifiedName();
		return checkType(typeName, "float");
	}

	public static boolean isDouble(ITypeBinding type) {
		String typeName = type.getQualifiedName();
		return checkType(typeName, "double");
	}

	public static boolean isByte(ITypeBinding type) {
		String typeName = type.getQualifiedName();
		return checkType(typeName, "byte");
	}

	/**
	 * A name ending in a dot is rejected at once, which also keeps the substring below from being
	 * empty. Otherwise everything up to the last dot is dropped and the rest compared ignoring
	 * case: "java.lang.Integer" becomes "Integer", equal to "integer".
	 */
	private static boolean checkType(String checkName, String typeValue) {
		if (checkName.endsWith(".")) {
			return false;
		}
		if (checkName.lastIndexOf(".") != -1 && !checkName.endsWith(".")) {
			checkName = checkName.substring(checkName.lastIndexOf(".") + 1,
					checkName.length());
		}

		if (checkName.equalsIgnoreCase(typeValue)) {
			return true;
		}

		return false;
	}

	public static boolean isNumber(ITypeBinding type) {
		if ((isWrapperNumberClass(type))) {
			return true;
		}
		return false;
	}

	public static boolean isWrapperNumberClass(ITypeBinding type) {
		// char and Character count as numbers here, while the String-based isString treats them as
		// strings.
		if (isShort(type) || isChar(type) || isLong(type) || isDouble(type)
				|| isFloat(type) || isInteger(type)) {
			return true;
		}
		return false;
	}

	public static boolean isContainer(ITypeBinding type) {
		String parameterType = type.getQualifiedName();
		// A prefix test on the qualified name; for a parameterized binding the name carries its
		// type arguments, so "java.util.List<java.lang.String>" still matches. The bare prefixes
		// cover names given without a package, and StringBuffer is listed here as a container.
		if (parameterType.startsWith("java.util.Collection")
				|| parameterType.startsWith("java.util.List")
				|| parameterType.startsWith("java.util.LinkedList")
				|| parameterType.startsWith("java.util.ArrayList")
				|| parameterType.startsWith("java.util.Vector")
				|| parameterType.startsWith("java.util.Stack")
				|| parameterType.startsWith("java.util.Map")
				|| parameterType.startsWith("java.util.HashMap")
				|| parameterType.startsWith("java.util.LinkedHashMap")
				|| parameterType.startsWith("java.util.StringBuffer")
				|| parameterType.startsWith("Collection")
				|| parameterType.startsWith("List")
				|| parameterType.startsWith("LinkedList")
				|| parameterType.startsWith("Vector")
				|| parameterType.startsWith("ArrayList")
				|| parameterType.startsWith("Map")
				|| parameterType.startsWith("HashMap")
				|| parameterType.startsWith("LinkedHashMap")
				|| parameterType.startsWith("StringBuffer")) {
			return true;
		}
		return false;
	}

	public static boolean isObject(ITypeBinding type) {
		// Only java.lang.Object and java.lang.Class count.
		if ("java.lang.Object".equals(type.getQualifiedName())
				|| "java.lang.Class".equals(type.getQualifiedName()))
			return true;
		else
			return false;
	}

	/**
	 * 判断类型是否继承自nc.vo.pub.SuperVO
	 */
	public static boolean isVO(ITypeBinding type) {
		// Walks the superclass chain recursively and returns true on reaching nc.vo.pub.SuperVO;
		// it stops with false at a null superclass, at java.lang.Object or at a primitive, and
		// prints each binding to standard output on the way.
		if (type == null)
			return false;
		System.out.println(type.toString());
		String name = type.getQualifiedName();
		if ("java.lang.Object".equals(name) || type.isPrimitive()) {
			return false;
		} else if ("nc.vo.pub.SuperVO".equals(name)) {
			return true;
		}
		return isVO(type.getSuperclass());
	}

	public static boolean isInterface(ITypeBinding asttype) {
		if (asttype.isInterface()) {
			return true;
		}
		return false;
	}

	public static MethodDeclaration getMethodDeclaration(
			List<MethodDeclaration> methods, String methodName) {
		// A linear scan on the simple name; among overloads the first in list order is returned,
		// and null when nothing matches.
		for (MethodDeclaration md : methods) {
			if (methodName.equals(md.getName().getIdentifier())) {
				return md;
			}
		}

		return null;
	}

	/**
	 * The kind decides what the text is parsed as, e.g. ASTParser.K_STATEMENTS yields a Block; the
	 * result lives in its own new AST.
	 */
	public static ASTNode getASTNode(int kind, String statement) {
		ASTParser astParser = ASTParser.newParser(AST.JLS3);

		astParser.setSource(statement.toCharArray());
		astParser.setKind(kind);
		return astParser.createAST(null);
	}

	public static void addStatements(Block block, String statements) {
		Block statementsBlock = (Block) getASTNode(
				ASTParser.K_STATEMENTS, statements);
		// Each statement is copied into the target block's AST because JDT refuses to add a node
		// that belongs to another AST; copies are appended after the block's existing statements.
		for (Object obj : statementsBlock.statements()) {
			block.statements().add(
					ASTNode.copySubtree(block.getAST(), (ASTNode) obj));
		}
	}

	/**
	 * 根据类名生成一个实例名, 首字母小写,去包路径
	 * 
	 * @param className
	 * @return
	 */
	public static String getInstanceName(String className) {
		int index = className.lastIndexOf('.');
		if (index != -1)
			className = className.substring(index + 1);

		// "com.a.FooBar" becomes "fooBar"; the package part is dropped before the first letter is
		// lowercased.
		return className.substring(0, 1).toLowerCase()
				+ className.substring(1);
	}

	/**
	 * 添加@Test注解
	 * 
	 * @param method
	 *            方法声明
	 */
	public static void addAnnotation(MethodDeclaration method) {
		// The annotation is appended to the modifiers list, so it follows any existing modifiers
		// and annotations; each call adds another @Test with description, groups and timeOut
		// pairs.
		AST ast = method.getAST();
		NormalAnnotation na = ast.newNormalAnnotation();
		na.setTypeName(ast.newSimpleName("Test"));

		MemberValuePair description = getMemberValuePair(ast, "description");
		MemberValuePair groups = getMemberValuePair(ast, "groups");
		MemberValuePair timeout = getMemberValuePair(ast, "timeOut");

		na.values().add(description);
		na.values().add(groups);
		na.values().add(timeout);
		method.modifiers().add(na);
	}

	/**
	 * 添加@DataProvider(name="dp")注解
	 * 
	 * @param method
	 *            方法声明
	 */
	public static void addDPAnnotation(MethodDeclaration method) {
		AST ast = method.getAST();
		NormalAnnotation dpAnnonation = ast.newNormalAnnotation();
		// Built and appended in the same way as addAnnotation, with a single name pair.
		dpAnnonation.setTypeName(ast.newSimpleName("DataProvider"));

		MemberValuePair dpMV = ast.newMemberValuePair();
		dpMV.setName(ast.newSimpleName("name"));
		StringLiteral stringLiteral = ast.newStringLiteral();
		stringLiteral.setLiteralValue("dp");
		dpMV.setValue(stringLiteral);

		dpAnnonation.values().add(dpMV);

		method.modifiers().add(dpAnnonation);
	}

	public static MemberValuePair getMemberValuePair(AST ast, String name) {
		MemberValuePair mvp = ast.newMemberValuePair();
		mvp.setName(ast.newSimpleName(name));
		// Only timeOut gets a number literal, 1000; every other member name gets a new string
		// literal.
		if ("timeOut".equals(name))
			mvp.setValue(ast.newNumberLiteral("1000"));
		else
			mvp.setValue(ast.newStringLiteral());
		return mvp;
	}

	public static void error(String message) {
		// The plug-in id and the severity code are the same ones the static log calls in this
		// class use.
		Activator.getDefault().getLog()
				.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
						IStatus.ERROR, message, null));
	}

	/**
	 * Unlike the file helpers, which log only the message, the throwable is put into the status so
	 * its stack trace reaches the log.
	 */
	public static void error(Throwable thr, String message) {
		Activator.getDefault().getLog()
				.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
						IStatus.ERROR, message, thr));
	}

	public static void error(Throwable thr) {
		Activator.getDefault().getLog()
				.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
						IStatus.ERROR, null, thr));

	}

	public static void info(String message) {
		Activator.getDefault().getLog()
				.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO,
						message, null));
	}

	public static boolean createExcel(String path, String className,
			List<String> methodNames) throws BiffException, IOException {
		String xlsFileName = className + "Test.xls";
		// The workbook is className plus "Test.xls" directly under path, which must therefore end
		// with a separator.
		File file = new File(path + xlsFileName);
		HSSFWorkbook excel = null;
		// Flag 0 renames an existing workbook away, so file.exists() is false below and a fresh
		// workbook is built; flag 1 opens the existing one and adds to it. With any other flag an
		// existing file also takes the fresh-workbook branch and is replaced without a backup.
		if (file.exists()
				&& GlobalParam.getOperateTypeFlage() == 0) {
			fileBackup(file);
		}
		if (file.exists()
				&& GlobalParam.getOperateTypeFlage() == 1) {
			excel = new HSSFWorkbook(new FileInputStream(file));

			for (String methodName : methodNames) {
				HSSFSheet sheet = excel.getSheet(methodName);
				// Only methods without a sheet get one, with a header row testcase_id/description
				// and one sample row; existing sheets keep their data.
				if (sheet == null) {
					excel.createSheet(methodName);

					excel.getSheet(methodName).createRow(0);
					excel.getSheet(methodName).getRow(0).createCell(0)
							.setCellValue("testcase_id");
					excel.getSheet(methodName).getRow(0).createCell(1)
							.setCellValue("description");

					excel.getSheet(methodName).createRow(1);
					excel.getSheet(methodName).getRow(1).createCell(0)
							.setCellValue("1");
					excel.getSheet(methodName).getRow(1).createCell(1)
							.setCellValue("test description");
				}
			}

		} else {

			excel = new HSSFWorkbook();

			Set<String> dupMethodName = new HashSet<String>();
			for (String methodName : methodNames) {
				// Repeated names, such as overloads, are logged and skipped because a workbook
				// cannot hold two sheets of the same name; a createSheet failure is logged and the
				// loop goes on with the next name.
				if (dupMethodName.contains(methodName)) {
					error(methodName + " is duplicate! in " + className + " "
							+ methodNames.toString());
					continue;
				}
				dupMethodName.add(methodName);
				try {
					excel.createSheet(methodName);
					excel.getSheet(methodName).createRow(0);
					excel.getSheet(methodName).getRow(0).createCell(0)
							.setCellValue("testcase_id");
					excel.getSheet(methodName).getRow(0).createCell(1)
							.setCellValue("description");

					excel.getSheet(methodName).createRow(1);
					excel.getSheet(methodName).getRow(1).createCell(0)
							.setCellValue("1");
					excel.getSheet(methodName).getRow(1).createCell(1)
							.setCellValue("test description");

				} catch (Exception es) {
					error(es);
				}
			}

		}
		// 写出excel文件
		File dir = new File(path);
		// The directory must exist before FileOutputStream opens the file, since the stream does
		// not create parents.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			// A write failure returns false; a failure while closing is only logged and the method
			// still returns true.
			fos = new FileOutputStream(file);
			excel.write(fos);
		} catch (FileNotFoundException e) {
			error(e);
			return false;
		} catch (IOException e) {
			error(e);
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					error(e);
				}
			}
		}
		return true;
	}

	@SuppressWarnings("unused")
	public static <E> boolean insertAttrCols(String path, String className,
			String methodName, ArrayList<String> varNames) {
		// This workbook name has no "Test" suffix, so className must already carry whatever name
		// the file has.
		String xlsFileName = className + ".xls";
		File file = new File(path + xlsFileName);
		HSSFWorkbook excel = null;
		if (file.exists()) {
			try {
				excel = new HSSFWorkbook(new FileInputStream(file));
				HSSFSheet sheet = excel.getSheet(methodName);
				if (sheet != null) {
					// Column count comes from the header row and the data row count from the last
					// row index, which equals the number of data rows below the header.
					int lastCellNum = excel.getSheet(methodName).getRow(0)
							.getLastCellNum();
					int lastRowNumber = excel.getSheet(methodName)
							.getLastRowNum();
					// Names already present as header cells are removed from varNames, so the
					// caller's list is changed in place.
					for (int k = 0; k < lastCellNum; k++) {
						String cellValue = excel.getSheet(methodName).getRow(0)
								.getCell(k).getStringCellValue();
						for (int j = 0; j < varNames.size(); j++) {
							if (cellValue.equals(varNames.get(j))) {
								varNames.remove(j);
							}
						}
					}
					if (varNames.size() != 0) {
						// Each remaining name becomes a lowercased header cell in the next free
						// column, and rows 1 to lastRowNumber get "NULL" there; with 2 existing
						// columns and 3 data rows the first new name fills column 2 in rows 1 to
						// 3.
						for (int j = 0; j < varNames.size(); j++) {
							excel.getSheet(methodName).getRow(0)
									.createCell(lastCellNum)
									.setCellValue("" + varNames.get(j).toLowerCase());
							for (int k = 0; k < lastRowNumber; k++) {
								excel.getSheet(methodName).getRow(k + 1)
										.createCell(lastCellNum)
										.setCellValue("NULL");
							}
							lastCellNum++;
						}

					}
					System.out.println(varNames);
				}
			} catch (FileNotFoundException e) {
				log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
						IStatus.ERROR, e.getMessage(), null));
			} catch (IOException e) {
				log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
						IStatus.ERROR, e.getMessage(), null));
			}
		}
		// No workbook was read, so the file is left as it is.
		if (excel == null) {
			return false;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			excel.write(fos);
		} catch (FileNotFoundException e) {
			error(e);
			return false;
		} catch (IOException e) {
			error(e);
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					error(e);
				}
			}
		}
		return true;
	}

	public static void writeFile(CompilationUnit compilationUnit,
			String pathString) {
		// Writes the AST's toString form rather than the original source text.
		writeFile(compilationUnit.toString(), Path.fromOSString(pathString));
	}

	public static void writeFile(String content, IPath path) {
		// Replaces the whole file with the content encoded in the platform default charset;
		// missing parent directories are created first.
		File file = new File(path.toOSString());
		FileOutputStream out = null;

		String parentPath = file.getParent();
		File parentFile = new File(parentPath);
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
						IStatus.ERROR, e1.getMessage(), null));
			}
		}
		try {
			out = new FileOutputStream(file);
			out.write(content.getBytes());
		} catch (IOException e) {
			log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
					IStatus.ERROR, e.getMessage(), null));
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
							IStatus.ERROR, e.getMessage(), null));
				}
			}
		}
	}

	public static void rewrite2(CompilationUnit compilationUnit,
			String pathString) {
		rewrite2(compilationUnit, Path.fromOSString(pathString));
	}

	/**
	 * @Title: rewrite2
	 * @Description：修改文件内容
	 * @param compilationUnit
	 *            void
	 */

	public static void rewrite2(CompilationUnit compilationUnit, IPath path) {
		// Goes through Eclipse's shared text file buffer so that open editors see the change;
		// connect and disconnect must pair, which is why disconnect sits in finally.
		ITextFileBufferManager bufferManager = FileBuffers
				.getTextFileBufferManager();
		try {
			bufferManager.connect(path, LocationKind.NORMALIZE, null);
			ITextFileBuffer textFileBuffer = bufferManager.getTextFileBuffer(
					path, LocationKind.NORMALIZE);
			IDocument document = textFileBuffer.getDocument();
			// CompilationUnit.rewrite only works when modification recording was switched on
			// before the AST was changed, as getTestCu does, and computes edits against the
			// buffer's current text.
			TextEdit edits = compilationUnit.rewrite(document, null);
			try {
				edits.apply(document);
			} catch (MalformedTreeException e1) {
				e1.printStackTrace();
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}

			// The buffer is committed even when applying the edits failed, since those exceptions
			// are only printed.
			textFileBuffer.commit(null, false);
		} catch (CoreException e) {
			log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
					IStatus.ERROR, e.getMessage(), null));
		} finally {
			try {
				bufferManager.disconnect(path, LocationKind.NORMALIZE, null);
			} catch (CoreException e) {
				log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
						IStatus.ERROR, e.getMessage(), null));
			}
		}

	}

	/**
	 * 
	 * 根据compilationUnit来返回astNode
	 * 
	 * @param icu
	 * @return CompilationUnit
	 */

	public static CompilationUnit parse(ICompilationUnit icu) {
		// Parses a workspace unit with bindings resolved, so the ITypeBinding checks above can be
		// used on its nodes.
		ASTParser parser = ASTParser.newParser(AST.JLS3);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setSource(icu);
		parser.setResolveBindings(true);
		return (CompilationUnit) parser.createAST(null);
	}

	public static boolean isOk(TypeDeclaration type) {
		int mod = type.getModifiers();
		// Only public, non-abstract type declarations pass.
		if (Modifier.isAbstract(mod)) {
			return false;
		}
		if (!Modifier.isPublic(mod)) {
			return false;
		}
		return true;
	}

	// 过滤私有、构造 暂时不过滤接口方法
	public static boolean isOk(MethodDeclaration method) {
		int mod = method.getModifiers();
		// Constructors and private methods are dropped; public, protected and package-private ones
		// are kept.
		if (method.isConstructor() || Modifier.isPrivate(mod)) {
			return false;
		}
		return true;
	}

	/**
	 * 获得所有可测方法
	 * 
	 * @param icu
	 * @return
	 */
	public static List<MethodDeclaration> getMethods(ICompilationUnit icu) {
		List<MethodDeclaration> methods = new ArrayList<>();
		CompilationUnit cu = parse(icu);
		// Only top-level TypeDeclarations are searched, so enums and annotation types are skipped,
		// and getMethods gives only each type's direct methods, not those of nested types.
		for (Object type : cu.types()) {
			if (type instanceof TypeDeclaration) {
				TypeDeclaration td = (TypeDeclaration) type;
				if (!isOk(td)) {
					continue;
				}
				for (MethodDeclaration md : td.getMethods()) {
					if (isOk(md)) {
						methods.add(md);
					}
				}
			}
		}
		return methods;
	}

	public static List<MethodDeclaration> getMethodsNoFilter(
			ICompilationUnit icu) {
		List<MethodDeclaration> methods = new ArrayList<>();
		CompilationUnit cu = parse(icu);
		// Same as getMethods, but keeps every top-level type whatever its modifiers; the method
		// filter still applies.
		for (Object type : cu.types()) {
			if (type instanceof TypeDeclaration) {
				TypeDeclaration td = (TypeDeclaration) type;
				for (MethodDeclaration md : td.getMethods()) {
					if (isOk(md)) {
						methods.add(md);
					}
				}
			}
		}
		return methods;
	}

	public static List<MethodDeclaration> getMethodsNoFilter(
			CompilationUnit compilationUnit) {
		List<MethodDeclaration> methods = new ArrayList<>();
		// The same search on a unit that has already been parsed.
		for (Object type : compilationUnit.types()) {
			if (type instanceof TypeDeclaration) {
				TypeDeclaration td = (TypeDeclaration) type;
				for (MethodDeclaration md : td.getMethods()) {
					if (isOk(md)) {
						methods.add(md);
					}
				}
			}
		}
		return methods;
	}

	public static List<CompilationUnit> getCu(IPackageFragment ipf) {
		List<CompilationUnit> cus = new ArrayList<>();
		// If listing the package's units throws, the error is logged and the list comes back
		// empty.
		try {
			for (ICompilationUnit icu : ipf.getCompilationUnits()) {
				CompilationUnit cu = parse(icu);
				cus.add(cu);
			}
		} catch (JavaModelException e) {
			log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
					IStatus.ERROR, e.getMessage(), null));
		}
		return cus;
	}

	/**
	 * 
	 * 根据当前类获得测试类
	 * 
	 * @Title: getTestCu
	 * @param node
	 * @return CompilationUnit
	 */
	public static CompilationUnit getTestCu(CompilationUnit node) {
		CompilationUnit cu = null;
		// Finds or creates the matching test unit: a root at /<project>/src/test is used when the
		// project has one, otherwise the source's own root, and the same package is created there
		// with force set.
		IJavaElement ije = node.getJavaElement().getParent();
		String name = node.getJavaElement().getElementName();
		String projectName = ije.getJavaProject().getProject().getName();
		if (ije instanceof PackageFragment) {
			PackageFragment pf = (PackageFragment) ije;
			IPackageFragmentRoot testRoot = null;
			try {
				testRoot = ije.getJavaProject()
						.findPackageFragmentRoot(
								new Path("/" + projectName + "/src/test"));
				if (testRoot == null) {
					testRoot = pf.getPackageFragmentRoot();
				}
				IPackageFragment testpf = testRoot
						.createPackageFragment(pf.getElementName(), true, null);
				// Removes the five characters of ".java", so "Foo.java" gives "FooTest.java".
				String testName = name.substring(0, name.length() - 5)
						+ "Test.java";
				ICompilationUnit source = testpf.getCompilationUnit(testName);

				// A missing test unit is created empty; force is false.
				if (!source.exists()) {
					source = testpf.createCompilationUnit(testName, "", false,
							null);
				}
				// parse 测试文件
				cu = parse(source);
				// Recording must start before the package is set below, so that rewrite2 can later
				// turn this and further changes into text edits.
				cu.recordModifications();
				AST ast = cu.getAST();

				// 设置package
				PackageDeclaration pd = ast.newPackageDeclaration();
				pd.setName(ast.newName(node.getPackage().getName().toString()));
				cu.setPackage(pd);
			} catch (JavaModelException e) {
				log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",
						IStatus.ERROR, e.getMessage(), null));
			}
		} else if (ije instanceof PackageFragmentRoot) {

		}
		// The result is null when the parent is not a package fragment or a Java model error was
		// logged.
		return cu;
	}

	public static void class2SpringXML(String xmlFilePath,
			ITypeBinding typeBingding) {
		AST2XML ast2xml = new AST2XML();
		// Both rules treat 0 as the enabling value; nested beans are created at most three layers
		// deep.
		boolean isSimple = (TestCodeRule.getObject_Construct_Rule() == 0);
		// 依赖注入方式：构造注入和getSet注入方式
		boolean isSetProperty = (TestCodeRule.getGet_Set_IOC() == 0);
		// 最多递归创建3层
		ast2xml.setMaxLayer(3);
		ast2xml.setSimple(isSimple);
		ast2xml.setSetProperty(isSetProperty);
		ast2xml.class2SpringXML(xmlFilePath, typeBingding);
	}

	/**
	 * 
	 * @Description: 在spring.xml中写入bean的配置信息
	 * @param typeBingding
	 * @return void
	 */

	public static void class2SpringXML(ITypeBinding typeBingding) {
		// Always targets spring.xml in the folder ASTWriter reports.
		UtilTools.class2SpringXML(ASTWriter.getSpringFilepath() + "/spring.xml",
				typeBingding);

	}

	public static String verifyStement(String stement) {
		int i = 0;
		String finalstement = "";
		// The text is split at each "(", and the counter i gains one per piece, then loses one per
		// ")" in it through findchar; since i is reassigned, it tracks open-paren depth rather
		// than the piece index. Pieces that land at 0 or above get their "(" back; a negative
		// counter keeps only the text from one character before the last ")".
		for (String n : stement.split("\\(")) {
			i = i + 1;// 索引

			i = findchar(n, i);

			System.out.println(i);
			if (i == 1) {
				System.out.println("method:" + n);
				finalstement = finalstement + n + "(";
				System.out.println("finalstring:" + finalstement);
			} else if (i < 0) {
				System.out.println("out ....");
				finalstement = finalstement + n.substring(n.lastIndexOf(")") - 1);
				System.out.println("finalstring:" + finalstement);
			} else if (i == 0) {
				System.out.println(n);
				finalstement = finalstement + n + "(";
				System.out.println("finalstring:" + finalstement);
			} else {
				System.out.println("param:" + n);
				finalstement = finalstement + n + "(";
				System.out.println("finalstring:" + finalstement);
			}
		}
		return finalstement;
	}

	public static boolean isDeepCall(String stement) {
		int i = 0;
		int level = 0;// 方法嵌套层数
		// Uses the same depth counter as verifyStement; level counts the pieces where the depth
		// after their closing parens equals 1, and more than one such piece means true.
		for (String n : stement.split("\\(")) {
			i = i + 1;// 索引
			i = findchar(n, i);
			System.out.println(i);
			if (i == 1) {
				level++;
			}
		}
		if (level > 1) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 处理括号“（）”的问题
	 * 
	 * @param tmp
	 * @param j
	 * @return
	 */
	public static int findchar(String tmp, int j) {
		int k = j; // 索引
		// Subtracts one for each ")" by recursing on the text after the first one; "c))" starting
		// from 3 gives 1.
		if (tmp.indexOf(")") != -1) {
			k = k - 1;
			String tmp1 = tmp.substring(tmp.indexOf(")") + 1);
			k = findchar(tmp1, k);
		}
		return k;
	}

	public static String initType(ITypeBinding iTypeBinding) {
		// Gives literal text for a generated variable's initial value by passing the qualified
		// name to the String-based checks, so primitive names give "0" for int, "true" for boolean
		// and "a" for char; arrays, interfaces and everything else give "null".
		if (iTypeBinding.isArray()) {
			return "null";
		} else if (iTypeBinding.isInterface()) {
			return "null";
		} else if (UtilTools.isNumber(iTypeBinding.getQualifiedName())) {
			return "0";
		} else if (UtilTools.isBoolean(iTypeBinding.getQualifiedName())) {
			return "true";
		} else if (UtilTools.isString(iTypeBinding.getQualifiedName())) {
			return "a";
		} else if (UtilTools.isContainer(iTypeBinding.getQualifiedName())) {
			return "null";
		} else if (UtilTools.isObject(iTypeBinding.getQualifiedName())) {
			return "null";
		} else {
			return "null";
		}
	}

	@SuppressWarnings("unused")
	public static boolean isConstructor(MethodDeclaration m, String className) {

		// A method named getInstance whose return type prints exactly as className also counts, so
		// className must be written the way the return type appears in source.
		if (m.isConstructor()
				|| (m.getName().getIdentifier().equals("getInstance") && m
						.getReturnType2().toString().equals(className))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @Title: genExcepStatement
	 * @Description: 构造带有异常处理的语句块。
	 * @param methodBody
	 * @param exceptions
	 * @return String
	 */
	public static String genExcepStatement(String methodBody,
			List<String> exceptions) {

		StringBuffer retStr = new StringBuffer();
		StringBuffer exceptEnd = new StringBuffer();
		String exceptionstart = "try{\n";
		// Null or empty body yields "\n"; the equals call is written on the literal, so a null
		// body does not throw.
		if ("".equals(methodBody) || (methodBody == null))
			return "\n";
		if (exceptions == null || exceptions.size() <= 0)
			retStr.append(methodBody);
		else {

			// With exceptions ["IOException"] and body "x();" the result is "try{\nx();}" followed
			// by one catch(IOException e) block that asserts false and prints the stack trace;
			// each exception adds one catch block in list order.
			retStr.append(exceptionstart);
			retStr.append(methodBody + "}");
			for (String name : exceptions) {
				exceptEnd.append("catch(" + name + " e){\n");
				exceptEnd.append("Assert.assertEquals(false, true);\n");
				exceptEnd.append(" e.printStackTrace();\n");
				exceptEnd.append("}\n");
			}
			retStr.append(exceptEnd);
		}
		return retStr.toString();
	}

}
