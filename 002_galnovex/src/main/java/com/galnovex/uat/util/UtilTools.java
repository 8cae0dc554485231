/*
 * Supports generating Java test source. refreshFileList collects the .java files under a
 * directory, and genOutFile opens the matching "...Test.java" output, renaming any earlier file to
 * a backup through fileBackup. genConstructTestDataString writes the lines that build a test
 * object of a given class. Smaller helpers shape names and text for that output, sort type names
 * into number, string, container, boolean and object groups, and convert raw values into the
 * nc.vo.pub.lang types or number wrappers. All members are static and share only the logger.
 */
package com.galnovex.uat.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nc.vo.pub.lang.UFBoolean;
import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDateTime;
import nc.vo.pub.lang.UFDouble;
import nc.vo.pub.lang.UFLiteralDate;
import nc.vo.pub.lang.UFTime;

import org.apache.log4j.Logger;

// 工具类，存放一些常用的工具方法
public class UtilTools {

	// 返回当前的时间
	public static String getNowDateString() {
		Date currentTime = new Date();
		// A new SimpleDateFormat is made on each call because SimpleDateFormat is not thread-safe,
		// so no shared instance is kept.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return formatter.format(currentTime);
	}

	private static final Logger logger = Logger.getLogger(UtilTools.class);

	public static String getCurrentDateTime() {
		// 使用当前时间做文件备份后缀，格式为yyyy_MM_dd_HHmmss
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
		return timeFormat.format(c.getTime());
	}

	// 对文件备份
	public static Boolean fileBackup(File file) {
		// The backup name is the full original path plus "_" and the yyyy_MM_dd_HHmmss stamp, so
		// "FooTest.java" is moved to "FooTest.java_" followed by the stamp in the same folder.
		String newName = new StringBuilder(file.getPath()).append("_")
				.append(UtilTools.getCurrentDateTime()).toString();
		File newFile = new File(newName);
		logger.debug(new StringBuilder("FileName=").append(newFile.getPath())
				.toString());
		// 对测试文件生成备份
		// renameTo reports failure as false instead of throwing; callers only get this flag.
		if (file.renameTo(newFile)) {
			return true;
		} else {
			return false;
		}

	}

	// 获取目录下的Java文件列表
	public static ArrayList<String> refreshFileList(String strPath) {
		ArrayList<String> filelist = new ArrayList<String>();
		File dir = new File(strPath);
		// listFiles returns null when the path is not a directory or cannot be read, so the check
		// below also covers a missing path.
		File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组

		if (files == null) { // 如果目录为空，直接退出
			return filelist;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) { // 判断是文件还是文件夹
				// Subdirectories are searched depth-first, and their results are spliced in at the
				// point where the folder was listed.
				filelist.addAll(refreshFileList(files[i].getAbsolutePath())); // 递归获取子目录中的文件
			} else {
				// Only the extension test uses the lowercased path, so "A.JAVA" is accepted as
				// well as "A.java".
				String strFileName = files[i].getAbsolutePath().toLowerCase();
				if (strFileName.endsWith(".java")) {
					logger.debug(new StringBuilder("---").append(strFileName)
							.toString());
					// The stored entry is the absolute path without the extension, e.g.
					// "/src/com/x/Foo.java" gives "/src/com/x/Foo".
					filelist.add(files[i].getAbsolutePath().replace(".java", "")
							.trim()); // 获取文件绝对路径
				}
			}
		}

		return filelist;
	}

	// 写入文件
	// 产生测试输出文件
	public static FileOutputStream genOutFile(String testDir,
			String packageName, String shortClassName) throws IOException {
		// 处理测试文件
		String testFileDir = new StringBuilder(testDir)
				.append(packageName.replace(".", "/")).append("/").toString();
		// testDir is concatenated directly, so it must end with a separator: testDir "test/",
		// package "com.x" and class "Foo" give "test/com/x/FooTest.java".
		String fileName = new StringBuilder(shortClassName).append("Test.java")
				.toString();

		File dir = new File(testFileDir);
		if (!dir.exists()) {
			// If the folders cannot be made, opening the stream at the end throws
			// FileNotFoundException.
			dir.mkdirs();
		}
		File file = new File(new StringBuilder(testFileDir).append(fileName)
				.toString());
		// 判断文件是否存在
		// 如果文件已经存在进行备份后建立新文件
		if (file.exists()) {
			// When the backup fails, the existing file is left as it is.
			if (!fileBackup(file)) {
				throw new IOException("文件备份失败!");
			}
		} else {
			// After either branch the path holds no file or an empty one, and FileOutputStream
			// then opens it truncated for writing.
			file.createNewFile();
		}
		// 重新生成新的文件
		// The caller owns the returned stream and must close it.
		return new FileOutputStream(file);

	}

	// 获取系统内回车符
	public static String getEnterChar() {

		String osRet = "\n";// 默认linux下回车符
		// os.name is matched case-insensitively, so "Windows 10" gives "\r\n" while "Linux" keeps
		// "\n".
		String osName = System.getProperty("os.name");

		// 操作系统是windows类型
		if (osName.toLowerCase().indexOf("windows") > -1)
			osRet = "\r\n";
		return osRet;
	}

	// 将Set<String>类型数据转换成以回车符分割的行数据,添加回车
	public static StringBuffer transSet2StringBuffer(Set<String> strSet,
			String osRet) {
		StringBuffer tsb = new StringBuffer();
		Object[] arrayObjs = strSet.toArray();

		// Elements are written in the set's iteration order, each followed by osRet, with one more
		// osRet at the end: {"a","b"} with "\n" gives "a\nb\n\n", and an empty set gives just
		// osRet.
		for (int i = 0; i <= arrayObjs.length - 1; i++) {
			String tmp = arrayObjs[i].toString();
			tsb.append(new StringBuilder(tmp).append(osRet).toString());
		}
		tsb.append(osRet);// 在结尾处添加一个回车

		return tsb;
	}

	// 判断Public 是否公共类Class
	public static boolean verifyIsPublicClass(Class cls) {
		// 如果不是接口，不是抽象类,且是公有类才区分类型
		// 判断是否是接口类
		if (cls.isInterface()) {
			return false;
		}
		// 修饰符需小于1024（不含abstract等修饰符）且包含public
		else if ((cls.getModifiers() >= Modifier.ABSTRACT)
				|| (cls.getModifiers() % 2 == 0)) {
			// Modifier.PUBLIC is bit 1, so an even value lacks public, and ABSTRACT is 1024, so
			// any value from 1024 up is rejected; a public final class (1+16=17) passes, while a
			// public abstract class (1025) and a package-private class (0) do not.
			return false;
		} else {
			return true;
		}

	}

	// 变量字符串首字母小写
	public static String LowerFirstChar(String varStr) {
		if ((varStr == null) || (varStr.equals(""))) {
			return "";
		}

		// "UserVO" gives "userVO"; a single character gives just its lowercase form, since
		// substring(1) is empty.
		return new StringBuilder(varStr.substring(0, 1).toLowerCase()).append(
				varStr.substring(1)).toString();

	}

	// 获取最后一个.之后的单词
	public static String getLastWord(String longStr) {
		String result;

		// "com.x.UserVO" gives "UserVO"; a name without dots is only trimmed, and a trailing dot
		// yields "".
		if (longStr.indexOf(".") == -1) {
			result = longStr.trim();
		} else {
			result = longStr.substring(longStr.lastIndexOf(".") + 1).trim();
		}

		return result;

	}

	// 去除字符串首尾特殊字符
	public static String StringFilter(String str) {
		// The two patterns strip runs of symbol characters: leadingSymbols removes a leading run and
		// trailingSymbols removes a trailing run. For an array name, "[Ljava.lang.String;" becomes
		// "Ljava.lang.String".
		String leadingSymbols = "^[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]+";
		String trailingSymbols = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]+$";
		Pattern pattern = Pattern.compile(leadingSymbols);
		Matcher matcher = pattern.matcher(str);

		// The leading run is removed first, then the trailing run from that result; symbols inside
		// the string, such as the dots of a class name, stay because each pattern is anchored.
		String tmp = matcher.replaceAll("");
		pattern = Pattern.compile(trailingSymbols);
		matcher = pattern.matcher(tmp);

		return matcher.replaceAll("").trim();

	}

	// 将StringBuffer转换成String类型
	public static String transStrBuffer(StringBuffer strbuf) {
		return strbuf.toString();
	}

	// 根据类名生成测试数据字符串
	public static StringBuffer genConstructTestDataString(Class<?> classVar,
			String lineFormat, String osRet) {
		String PRIMITIVESTR = "Boolean:Integer:int:Byte:Character:Double:Float:Short:Long:String:Set:Object:Map:HashMap:mkey";
		StringBuffer returnStr = new StringBuffer();

		Class<?> clz = classVar;
		String longClassName = "";
		String shortClassName = "";
		String varClassName = "";
		// For an array class getName gives "[Lcom.x.Foo;", which StringFilter turns into
		// "Lcom.x.Foo", so the short name is still "Foo" and the variable "foo".
		longClassName = StringFilter(clz.getName().trim());
		shortClassName = getLastWord(longClassName).trim();
		varClassName = LowerFirstChar(shortClassName).trim();
		// PRIMITIVESTR.toLowerCase()排除以下非类类型的属性
		if (PRIMITIVESTR.toLowerCase().indexOf(shortClassName.toLowerCase()) != -1) {
			// The short name is searched as a substring of the lowercased list, so names such as
			// "String" or "HashMap" return null rather than an empty buffer, and callers must
			// check for null.
			return null;
		}

		logger.debug(PRIMITIVESTR.toLowerCase());
		logger.debug(shortClassName.toLowerCase());
		logger.debug(clz.getName());
		logger.debug(clz.getSuperclass());

		// Every generated line starts with lineFormat as its indentation prefix and ends with
		// osRet, and each branch closes its block with a blank line.
		returnStr.append(new StringBuilder(lineFormat).append(
				"//开始构造测试数据").append(osRet).toString());
		// There are three output shapes: interfaces get a null placeholder, classes ending in VO
		// with a superclass load from the database, and everything else is fetched by its
		// lowercased short name.
		// 区分自定义类型：接口
		if (clz.isInterface()) {
			// 结构实现类构造
			returnStr
					.append(new StringBuilder(lineFormat)
							.append("//这是一个接口类需要找到实现类并给于实例，根据实现类名字可调用super.getObject方法查询Spring文件中是否给于构造实现")
							.append(osRet).toString());
			returnStr.append(new StringBuilder(lineFormat).append(shortClassName).append(" ").append(
					varClassName).append(" = null; //结构实现类构造方法").append(osRet)
					.toString());
			returnStr.append(osRet);
		} else if ((clz.getSuperclass() != null) && shortClassName.endsWith("VO")) {
			// 如果对象有父类且类名以VO结尾，使用getDbObject查询数据库数据
			// 区分单表/多表; 单表对象构造
			returnStr.append(new StringBuilder(lineFormat).append("ArrayList<String> conds = new ArrayList<String>(); ")
					.append("//构造where查询条件格式 colName='value'").append(osRet).toString());
			// For com.x.UserVO this emits "UserVO userVO = (UserVO)super.getDbObject(new
			// com.x.UserVO(),conds );" using the conds list declared just above; the full class
			// name lets the emitted code compile without an import.
			returnStr.append(new StringBuilder(lineFormat).append(shortClassName).append(" ").append(varClassName).append(
					" = (").append(shortClassName)
					.append(")super.getDbObject(new ").append(longClassName)
					.append("()").append(",").append("conds );").append(osRet)
					.toString());
			returnStr.append(osRet);
		} else {
			// 数据库中对象查询
			// super.getObject子类id小写
			returnStr.append(new StringBuilder(lineFormat).append(shortClassName).append(" ").append(
					varClassName).append(" = (").append(shortClassName).append(")super.getObject(\"").append(
					shortClassName.toLowerCase()).append("\");").append(osRet)
					.toString());
			// The line before this emits, for a class Dept, "Dept dept =
			// (Dept)super.getObject("dept");", using the whole short name in lowercase as the
			// lookup key.
			returnStr.append(osRet);
			// 构造修改数据库中的对象的数据
			returnStr
					.append(new StringBuilder(lineFormat)
							.append("//构造修改对象的条件，例如updateObjectConds.put(\"areaCell.cellsModel\", cellsModel);")
							.append(osRet).toString());
			returnStr.append(new StringBuilder(lineFormat).append("Map<String,Object> updateObjectConds = new HashMap<String,Object>();".trim()).append(osRet)
					.toString());
			// Emits "dataGen.modifyData(dept,updateObjectConds);" with the empty map declared
			// above left for the test writer to fill.
			returnStr.append(new StringBuilder(lineFormat).append("dataGen.modifyData(").append(varClassName).append(
							",updateObjectConds);").append(osRet).toString());
			returnStr.append(osRet);

		}

		return returnStr;

	}

	// 生成一个随机字符
	public static char RandomChar() {
		StringBuffer sb = new StringBuffer(
				"qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM");
		Random r = new Random();
		// Picks one of the 52 ASCII letters uniformly, using a new Random on each call.
		return sb.charAt(r.nextInt(sb.length()));

	}

	public static int isNumber(String str) {
		String numStr = "Integer:Byte:Double:Float:Short:Long:int:Int";

		// Each is* helper returns the index of the lowercased input in a colon-separated list, or
		// -1 when absent; matching is by substring, so isNumber("int") returns 0 from "integer".
		// Only this helper trims its input.
		return numStr.toLowerCase().indexOf(str.toLowerCase().trim());
	}

	public static int isString(String str) {
		String stringStr = "String:Character:Char";

		return stringStr.toLowerCase().indexOf(str.toLowerCase());
	}

	public static int isContainer(String str) {
		String containerStr = "Map:HashMap:LinkedHashMap:Set:LinkedHashSet:ArrayList:Vector:Set:Map:HashMap:mkey";

		// Repeated names in the list do not change the result, since indexOf stops at the first
		// hit.
		return containerStr.toLowerCase().indexOf(str.toLowerCase());
	}

	public static int isBoolean(String str) {
		String BooleanStr = "Boolean";

		return BooleanStr.toLowerCase().indexOf(str.toLowerCase());
	}

	public static int isObject(String str) {
		String objectStr = "Object";

		return objectStr.toLowerCase().indexOf(str.toLowerCase());
	}
	
	//是否是自定义类型，非基础类型
	public static int isAppObject(String str){
		// 判断是否是应用Object,如果是返回0,否则返回-1
		// The return convention is the reverse of the is* helpers: 0 means none of the lists
		// matched and the type is custom, and -1 means it matched one of them.
		if(isNumber(str) == -1 && isString(str) == -1 && isContainer(str) == -1
				&& isObject(str) == -1 && isBoolean(str) == -1	){
			return 0;
		}else{
			return -1;
		}
		
		
	}

	/**
	 * 获取项目路径
	 *
	 * @return String 项目路径
	 */
	public static String getProjectPath() {
		File directory = new File(".");
		String projectPath = "";
		try {
			// getCanonicalPath resolves "." against the working directory and removes "." and ".."
			// parts; on IOException the error is logged and "" is returned.
			projectPath = directory.getCanonicalPath();
		} catch (IOException e) {
			logger.error(e);
		}
		return projectPath;
	}

	/**
	 * 获取项目根路径
	 *
	 * @return URL 项目根路径
	 */
	public static URL getUrl() {
		return Object.class.getResource("/");
	}

	/**
	 * 获取项目根路径字符串
	 *
	 * @return String 项目根路径字符串
	 */
	public static String getRootPath() {
		URL url = getUrl();
		// URL.getPath does not decode percent escapes, so a space in the folder name stays as
		// "%20".
		return url.getPath();
	}
	
	/**
	 * 将目标委托类型值转换成目标类型值
	 * Java基本数据类型和友户通组件数据类型之间的转换
	 *
	 * @param type 类型类名
	 * @param value  类型中的值
	 * @return targetValue   转换后的值
	 */
	public static Object toGalnovexJavaType(String type, Object value) {
		if (value == null)
			return null;
		// Each branch keeps the value when it already has the target type and otherwise parses
		// value.toString(), so a bad string throws; e.g. Integer.valueOf on "1.5" throws
		// NumberFormatException.
		Object targetValue = value;
		if ("nc.vo.pub.lang.UFDouble".equals(type)) {
			if (value instanceof UFDouble)
				targetValue = value;
			else
				targetValue = new UFDouble(value.toString());
		} else if ("".equals(type) || "java.lang.Integer".equals(type)) {
			if (value instanceof Integer)
				targetValue = value;
			else
				targetValue = Integer.valueOf(value.toString());
		} else if ("".equals(type) || "java.lang.String".equals(type)) {
			targetValue = value.toString();
		} else if ("nc.vo.pub.lang.UFBoolean".equals(type)) {
			UFBoolean flag = null;
			if (value instanceof UFBoolean)
				flag = (UFBoolean) value;
			else
				flag = UFBoolean.valueOf(value.toString());
			// UFBoolean results are replaced by the shared TRUE or FALSE constant chosen from the
			// parsed flag.
			if (flag.booleanValue())
				targetValue = UFBoolean.TRUE;
			else
				targetValue = UFBoolean.FALSE;
		} else if ("nc.vo.pub.lang.UFDate".equals(type)) {
			if (value instanceof UFDate)
				targetValue = value;
			else
				targetValue = UFDate.fromPersisted(value.toString());
		} else if ("nc.vo.pub.lang.UFDateTime".equals(type)) {
			if (value instanceof UFDateTime)
				targetValue = value;
			else
				targetValue = new UFDateTime(value.toString());
		} else if ("nc.vo.pub.lang.UFTime".equals(type)) {
			if (value instanceof UFTime)
				targetValue = value;
			else
				targetValue = new UFTime(value.toString());
		} else if ("nc.vo.pub.lang.UFLiteralDate".equals(type)) {
			if (value instanceof UFLiteralDate)
				targetValue = value;
			else
				targetValue = UFLiteralDate.fromPersisted(value.toString());
		} else if ("java.math.BigDecimal".equals(type)) {
			// Type "java.math.BigDecimal" with the String "12.50" gives new BigDecimal("12.50"),
			// keeping scale 2.
			if (value instanceof BigDecimal)
				targetValue = value;
			else
				targetValue = new BigDecimal(value.toString());
		} else if ("java.lang.Object".equals(type)) {
			targetValue = value;
		} else {
			// Any other type name is logged at info level and the value is returned as given.
			logger.info("不是自定义类型："+type);
		}
		return targetValue;
	}
	
	public static Object convertBigDecimal(Class<?> clazz, BigDecimal bigDecimal)
    {
        // The narrowing conversions drop fractions and wrap on overflow: 1.9 becomes 1, and 300 as
        // a Byte becomes 44. Any other class goes through toGalnovexJavaType.
        if((clazz == Short.TYPE) || (clazz == Short.class))
            return Short.valueOf(bigDecimal.shortValue());
        // Both the primitive TYPE and the wrapper class match, so int.class and Integer.class both
        // yield an Integer; BigDecimal.class falls through to toGalnovexJavaType, which returns
        // the same object.
        if((clazz == Integer.TYPE) || (clazz == Integer.class))
            return Integer.valueOf(bigDecimal.intValue());
        if((clazz == Long.TYPE) || (clazz == Long.class))
            return Long.valueOf(bigDecimal.longValue());
        if((clazz == Float.TYPE) || (clazz == Float.class))
            return Float.valueOf(bigDecimal.floatValue());
        if((clazz == Double.TYPE) || (clazz == Double.class))
            return Double.valueOf(bigDecimal.doubleValue());
        if((clazz == Byte.TYPE) || (clazz == Byte.class))
            return Byte.valueOf(bigDecimal.byteValue());
        else
            return toGalnovexJavaType(clazz.getName(), bigDecimal);
    }

}
