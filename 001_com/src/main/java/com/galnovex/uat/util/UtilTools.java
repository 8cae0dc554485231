package com.galnovex.uat.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

public class UtilTools {

    public static String getNowDateString() {

        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);

        return dateString;
    }

    private static final Logger logger = Logger.getLogger(UtilTools.class);

    public static String getCurrentDateTime() {
        Calendar c = Calendar.getInstance();
        System.currentTimeMillis();
        c.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        return timeFormat.format(c.getTime());
    }

    public static Boolean fileBackup(File file) {
        // The backup name is the old path plus a second-resolution stamp, e.g.
        // "Foo.java_2020_01_02_030405"; two backups of one path within the same second map to the
        // same name and the rename returns false.
        String newName = file.getPath() + "_" + getCurrentDateTime();
        File newFile = new File(newName);
        logger.debug("FileName=" + newFile.getPath());

        // renameTo reports failure as false instead of throwing; callers only get this flag.
        if (file.renameTo(newFile)) {
            return true;
        } else {
            return false;
        }
    }

    public static ArrayList<String> refreshFileList(String strPath) {
        ArrayList<String> filelist = new ArrayList<String>();
        File dir = new File(strPath);
        File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组

        if (files == null) { // 如果目录为空，直接退出
            return filelist;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Recurses into every subdirectory, so the result holds every .java file in the
                // tree, depth first, in listFiles order.
                filelist.addAll(refreshFileList(files[i].getAbsolutePath()));
            } else {
                String strFileName = files[i].getAbsolutePath().toLowerCase();
                // The suffix test is case-insensitive, but replace below is case-sensitive and
                // removes every ".java" in the path, not just the suffix.
                if (strFileName.endsWith(".java")) {
                    System.out.println("---" + strFileName);
                    filelist.add(files[i].getAbsolutePath()
                            .replace(".java", "").trim());
                }
            }
        }
        return filelist;
    }

    // 产生测试输出文件
    public static FileOutputStream genOutFile(String testDir,
            String packageName, String shortClassName) throws IOException {

        // testDir is concatenated directly, so it must already end with a separator; "a.b" under
        // "out/" gives "out/a/b/".
        String testFileDir = testDir + packageName.replace(".", "/") + "/";
        String fileName = shortClassName + "Test.java";

        File dir = new File(testFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 如果文件已经存在进行备份后建立新文件
        File file = new File(testFileDir + fileName);
        if (file.exists()) {
            // When the rename fails the existing file stays in place, and the stream opened below
            // truncates and overwrites it.
            if (!fileBackup(file)) {
                System.out.println("文件备份失败!");
            }
        } else {
            file.createNewFile();
        }
        // The caller owns the returned stream and must close it.
        return new FileOutputStream(file);
    }

    // ////////end:产生测试输出文件

    public static String getEnterChar() {
        // Defaults to "\n" and uses "\r\n" only when os.name contains "windows" in any case.
        String osEnterChar = "\n";
        String osName = System.getProperty("os.name");
        if (osName.toLowerCase().indexOf("windows") > -1) {
            osEnterChar = "\r\n";
        }
        return osEnterChar;
    }

    public static StringBuffer transSet2StringBuffer(Set<String> strSet,
            String osRet) {

        StringBuffer tsb = new StringBuffer();

        Object[] arrayObjs = strSet.toArray();
        // Each element is followed by osRet and one extra osRet closes the block, so {"a","b"}
        // with "\n" gives "a\nb\n\n".
        for (int i = 0; i <= arrayObjs.length - 1; i++) {
            String tmp = arrayObjs[i].toString();
            tsb.append(tmp + osRet);
        }

        tsb.append(osRet);

        return tsb;
    }

    public static boolean verifyIsPublicClass(Class classz) {
        // 如果不是接口，不是抽象类,且是公有类才区分类型

        if (classz.isInterface())
            return false;

        // Keeps only classes whose PUBLIC bit (1) is set and whose modifiers are below the
        // ABSTRACT bit (1024); a plain public class (1) passes, while public abstract (1025) and
        // package-private (0) are rejected.
        if (classz.getModifiers() >= 1024 || classz.getModifiers() % 2 == 0)
            return false;

        return true;

    }

    public static String LowerFirstChar(String varStr) {
        // An empty string returns empty; "Abc" gives "abc".
        if (varStr.equals("") || varStr.equals(null))
            return "";

        return varStr.substring(0, 1).toLowerCase() + varStr.substring(1);

    }

    public static String getLastWord(String longStr) {
        String lastWord = "";

        // A name with no dot is returned trimmed as is; "a.b.C " gives "C".
        if (longStr.indexOf(".") == -1)
            return longStr.trim();

        lastWord = longStr.substring(longStr.lastIndexOf(".") + 1);

        return lastWord.trim();

    }

    public static String StringFilter(String str) {
        // Despite its name, this pattern is anchored at the start with ^ and strips a leading run
        // of ASCII or full-width punctuation.
        String endStr = "^[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]+";
        // This one is anchored at the end with $ and strips the trailing run, so "##a.b;;" becomes
        // "a.b".
        String startStr = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]+$";
        Pattern pattern = Pattern.compile(endStr);
        Matcher matcher = pattern.matcher(str);
        String tmp = matcher.replaceAll("");

        pattern = Pattern.compile(startStr);
        matcher = pattern.matcher(tmp);

        String result = matcher.replaceAll("").trim();
        return result;

    }

    public static String transStrBuffer(StringBuffer strbuf) {

        return strbuf.toString();
    }

    public static StringBuffer genConstructTestDataString(Class<?> classVar,
            String lineFormat, String osRet) {
        String PRIMITIVESTR = "Boolean:Integer:int:Byte:Character:Double:Float:Short:Long:String:Set:Object:Map:HashMap:mkey";

        StringBuffer returnStr = new StringBuffer();
        Class<?> clz = classVar;
        String longClassName = "";
        String shortClassName = "";
        String varClassName = "";
        longClassName = StringFilter(clz.getName().trim());
        shortClassName = getLastWord(longClassName).trim();
        varClassName = LowerFirstChar(shortClassName).trim();

        // The match is a substring test against the whole list, so any short name found inside it
        // returns null, e.g. "Map", "HashMap", "Set" or "Int".
        if (PRIMITIVESTR.toLowerCase().indexOf(shortClassName.toLowerCase()) != -1) {
            return null;
        } else {
            System.out.println(PRIMITIVESTR.toLowerCase());
            System.out.println(shortClassName.toLowerCase());
            System.out.println(clz.getName());
            System.out.println(clz.getSuperclass());
        }

        returnStr.append(lineFormat + "//开始构造测试数据" + osRet);

        // 区分自定义类型：接口
        if (clz.isInterface()) {
            // 结构实现类构造
            returnStr
                    .append(lineFormat
                            + "//这是一个接口类需要找到实现类并给于实例，根据实现类名字可调用super.getObject方法查询Spring文件中是否给于构造实现"
                            + osRet);
            returnStr.append(lineFormat + shortClassName + " " + varClassName
                    + " = null; //结构实现类构造方法" + osRet);
            returnStr.append(osRet);

        } else if (!(clz.getSuperclass().equals(null))
                && shortClassName.endsWith("VO")) {// 区分单表/多表
            // 单表对象构造
            returnStr
                    .append(lineFormat
                            + "ArrayList<String> conds = new ArrayList<String>(); "
                            + "//构造where查询条件格式 colName='value'" + osRet);
            // The emitted cast uses the short name, while the "new" expression uses the filtered
            // full name, so the generated test needs an import for the short name to compile.
            returnStr.append(lineFormat + shortClassName + " " + varClassName
                    + " = (" + shortClassName + ")super.getDbObject(new "
                    + longClassName + "()" + "," + "conds );" + osRet);
            returnStr.append(osRet);

        } else {
            // 数据库中对象查询
            returnStr.append(lineFormat + shortClassName + " " + varClassName
                    + " = (" + shortClassName + ")super.getObject(\""
                    + shortClassName.toLowerCase() + "\");" + osRet);
            returnStr.append(osRet);

            // 构造修改数据库中的对象的数据
            returnStr
                    .append(lineFormat
                            + "//构造修改对象的条件，例如updateObjectConds.put(\"areaCell.cellsModel\", cellsModel);"
                            + osRet);
            returnStr.append(lineFormat
                    + "Map<String,Object> updateObjectConds = new HashMap<String,Object>();"
                            .trim() + osRet);
            returnStr.append(lineFormat + "dataGen.modifyData(" + varClassName
                    + ",updateObjectConds);" + osRet);
            returnStr.append(osRet);

        }

        return returnStr;
    }

    public static char RandomChar() {
        // 产生随机字符
        StringBuffer sb = new StringBuffer(
                "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM");

        Random r = new Random();

        // Picks uniformly from 52 ASCII letters; a new Random is created on every call.
        return sb.charAt(r.nextInt(sb.length()));
    }

    public static int isNumber(String str) {
        String numStr = "Integer:Byte:Double:Float:Short:Long:int:Int";

        // Returns the index of str within the list, or -1; "Double" gives 13, and any fragment
        // such as "ou" also matches.
        return numStr.toLowerCase().indexOf(str.toLowerCase().trim());

    }

    public static int isString(String str) {
        String stringStr = "String:Character:Char";
        return stringStr.toLowerCase().indexOf(str.toLowerCase());

    }

    public static int isContainer(String str) {
        String containerStr = "Map:HashMap:LinkedHashMap:Set:LinkedHashSet:ArrayList:Vector:Set:Map:HashMap:mkey";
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

    /**
     * Returns 0 only when the name matches none of the number, string, container, object or
     * boolean lists, all by substring.
     */
    public static int isAppObject(String str) {
        // 判断是否是应用Object,如果是返回0,否则返回-1
        if (isNumber(str) == -1 && isString(str) == -1) {

            if (isContainer(str) == -1 && isObject(str) == -1
                    && isBoolean(str) == -1) {
                return 0;
            }

        }
        return -1;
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
            // On failure the error is printed and an empty path is returned.
            projectPath = directory.getCanonicalPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return projectPath;
    }

    /**
     * 获取项目根路径
     *
     * @return URL 项目根路径
     */
    public static URL getUrl() {
        // getResource("/") resolves the classpath root; it can be null, and getRootPath would then
        // throw.
        URL url = Object.class.getResource("/");
        return url;
    }

    /**
     * 获取项目根路径字符串
     *
     * @return String 项目根路径字符串
     */
    public static String getRootPath() {
        URL url = UtilTools.getUrl();
        String rootPathString = url.getPath();
        return rootPathString;
    }

    /**
     * Java基本数据类型和友户通组件数据类型之间的转换
     *
     *
     * @param type 类型类名
     * @param value  类型中的值
     * @return targetValue   转换后的值
     */
    public static Object toGalnovexJavaType(String type, Object value) {
        // A null value stays null whatever the type.
        if (value == null)
            return null;

        Object targetValue = value;

        if (type == "nc.vo.pub.lang.UFDouble") {
            if (value instanceof UFDouble) {
                targetValue = (UFDouble) value;
            } else {
                targetValue = new UFDouble(value.toString());
            }
        } else if (type == "" || type == "java.lang.Integer") {
            if (value instanceof Integer) {
                targetValue = (Integer) value;
            } else {
                targetValue = Integer.valueOf(value.toString());
            }
        } else if (type == "" || type == "java.lang.String") {
            targetValue = value.toString();
        } else if (type == "nc.vo.pub.lang.UFBoolean") {
            UFBoolean flag = null;
            if (value instanceof UFBoolean) {
                flag = (UFBoolean) value;
            } else {
                flag = new UFBoolean(value.toString());
            }
            // The result is always one of the shared TRUE or FALSE constants, never the parsed
            // instance.
            if (flag.booleanValue()) {
                targetValue = UFBoolean.TRUE;
            } else {
                targetValue = UFBoolean.FALSE;
            }
        } else if (type == "nc.vo.pub.lang.UFDate") {
            if (value instanceof UFDate) {
                targetValue = (UFDate) value;
            } else {
                targetValue = UFDate.fromPersisted(value.toString());
            }
        } else if (type == "nc.vo.pub.lang.UFDateTime") {
            if (value instanceof UFDateTime) {
                targetValue = (UFDateTime) value;
            } else {
                targetValue = new UFDateTime(value.toString());
            }
        } else if (type == "nc.vo.pub.lang.UFTime") {
            if (value instanceof UFTime) {
                targetValue = (UFTime) value;
            } else {
                targetValue = new UFTime(value.toString());
            }
        } else if (type == "nc.vo.pub.lang.UFLiteralDate") {
            if (value instanceof UFLiteralDate) {
                targetValue = (UFLiteralDate) value;
            } else {
                targetValue = UFLiteralDate.fromPersisted(value.toString());
            }
        } else if (type == " java.math.BigDecimal") {
            if (value instanceof UFDouble) {
                targetValue = (UFDouble) value;
            } else {
                targetValue = new UFDouble(value.toString());
            }
        } else if (type == "java.lang.Object") {
            targetValue = value;
        } else {
            // An unrecognised type is only logged, and the value is returned unchanged.
            logger.info("不是自定义类型：" + type);
        }

        return targetValue;

    }

}
