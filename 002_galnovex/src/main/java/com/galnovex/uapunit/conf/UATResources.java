/*
 * Locates test resource directories and configuration files relative to the directory the current
 * test class was loaded from, as reported by RunTime. Configuration files use the fixed paths in
 * UATConstant. Data directories are named by values in uat.properties through UATProperties, so
 * those methods need UATProperties.reset() first. The getSrc methods map the output directory back
 * to a source test tree and create missing subdirectories. getResourceDir and
 * getDataProviderExcelFile throw a RuntimeException when their target does not exist.
 */
package com.galnovex.uapunit.conf;

import com.galnovex.uat.conf.RunTime;

import java.io.File;
import java.net.URLDecoder;

/**
 * UAT测试资源管理，对测试相关的资源目录进行了归类，使用者如果要获取相关的资源，则调用对应的方法即可进行获取
 * */
public class UATResources {

	/**
	 * 获取工程下面的src/test文件夹
	 * */
	public static File getSrcTestDir() {
		File testClassDir = getTestClassDir();
		// 输出目录路径
		String outPath = System.getProperty("user.dir") + File.separator + "out/";
		// 获取与源代码对应的路径
		String subOutPath = testClassDir.toString().substring(outPath.length());

		File srcFile = null;
		// bin maps to src/test in the working directory; any other remainder, such as mod, maps to
		// mod/src/test.
		if ("bin".equals(subOutPath)) {
			srcFile = new File("src/test/");
		} else {
			srcFile = new File(subOutPath + "/src/test/");
		}
		if (!srcFile.exists()) {
			throw new RuntimeException("[UAPUnit] directory does not exist! " + srcFile);
		}

		return srcFile;
	}

	/**
	 * 获取源代码路径下的相关目录，这些目录用来放置测试使用的资源。
	 * 
	 * @param directory
	 *            包含已存在路径和不存在路径
	 * @return 获取Directroy对应的源代码资源文件，如果不存在，则会自动创建
	 * */
	public static File getSrcResourceDir(String directory) {
		File srcResourceDir = new File(getSrcTestDir(), directory);
		// mkdirs creates the directory with any missing parents and leaves an existing one alone.
		srcResourceDir.mkdirs();

		return srcResourceDir;

	}

	/**
	 * 获取源代码路径下，NC全局配置相关目录
	 * */
	public static File getSrcResourceGlobalConfDir() {

		return getSrcResourceDir(UATProperties.getUATProperty(UATProperties.RESOURCE_GLOBLE_CONF));

	}

	/**
	 * 获取源代码路径下，NC测试数据配置相关目录
	 * */
	public static File getSrcResourceDataConfDir() {

		return getSrcResourceDir(UATProperties.getUATProperty(UATProperties.RESOURCE_DATA_CONF));

	}

	/**
	 * 获取源代码路径下，NC测试数据Excel相关目录
	 * */
	public static File getSrcResourceDataExcelDir() {

		return getSrcResourceDir(UATProperties.getUATProperty(UATProperties.RESOURCE_DATA_EXCEL));

	}

	/**
	 * 获取源代码路径下，NC测试数据Object相关目录
	 * */
	public static File getSrcResourceDataObjectDir() {

		return getSrcResourceDir(UATProperties.getUATProperty(UATProperties.RESOURCE_DATA_OBJECT));

	}

	/**
	 * 获取源代码路径下，NC测试数据Spring相关目录
	 * */
	public static File getSrcResourceDataSpringDir() {

		return getSrcResourceDir(UATProperties.getUATProperty(UATProperties.RESOURCE_DATA_SPRING));

	}

	/**
	 * 获取源代码路径下，NC测试数据备份相关目录
	 * */
	public static File getSrcResourceDataBackupDir() {

		return getSrcResourceDir(UATProperties.getUATProperty(UATProperties.RESOURCE_DATA_BACKUP));

	}

	/**
	 * 获取运行目录
	 * */
	public static File getTestClassDir() {
		Class<?> runtimeTestClass = RunTime.getRunTimeTestClass();
		// The code source location is a URL whose path encodes characters such as spaces as %20;
		// decoding restores them before the path becomes a File.
		String classDir = URLDecoder.decode(runtimeTestClass.getProtectionDomain().getCodeSource().getLocation()
				.getFile());

		return new File(classDir);
	}

	/**
	 * 根据资源类型获取目录信息
	 * */
	public static File getResourceDir(int type) {
		File testClassDir = getTestClassDir();
		String key;
		// Codes 0 to 5 select the keys in the order of the cases, so 4 selects the excel
		// directory; any other code throws before a file is checked.
		switch (type) {
		case 0:
			key = UATProperties.RESOURCE_GLOBLE_CONF;
			break;

		case 1:
			key = UATProperties.RESOURCE_DATA_CONF;
			break;

		case 2:
			key = UATProperties.RESOURCE_DATA_SPRING;
			break;

		case 3:
			key = UATProperties.RESOURCE_DATA_OBJECT;
			break;

		case 4:
			key = UATProperties.RESOURCE_DATA_EXCEL;
			break;

		case 5:
			key = UATProperties.RESOURCE_DATA_BACKUP;
			break;

		default:
			throw new RuntimeException("UAPUNIT: invalid resources type " + type);
		}

		// Unlike the getSrc methods, this resolves under the compiled class directory and never
		// creates the directory.
		File dir = new File(testClassDir, UATProperties.getUATProperty(key));
		if (!dir.exists()) {
			throw new RuntimeException("UAPUNIT: directroy does not exist " + dir);
		}

		return dir;
	}

	/**
	 * 用于dataprovider获取数据的excel文件
	 */
	public static File getDataProviderExcelFile() {
		File excelDir = getResourceDir(4);
		// A running test class named LoginTest needs LoginTest.xls in the excel directory.
		File excelFile = new File(excelDir, RunTime.getRunTimeTestClass().getSimpleName() + ".xls");

		if (!excelFile.exists()) {
			throw new RuntimeException("UAPUNIT: excel for dataprovider does not exist " + excelFile);
		}

		return excelFile;
	}

	/**
	 * 获取UAP配置文件信息
	 * */
	public static File getUatPropertiesFile() {
		return new File(getTestClassDir(), UATConstant.RESOURCE_GLOBLE_CONF_UAT);
	}

	/**
	 * 获取UAP中Spring配置文件信息
	 * */
	public static File getUATApplicationContext() {
		return new File(getTestClassDir(), UATConstant.RESOURCE_GLOBLE_CONF_SPRING);
	}

	/**
	 * 获取UAT中Spring配置文件信息
	 * */
	public static File getUATSpringConf() {
		return new File(getTestClassDir(), UATConstant.RESOURCE_SPRING_CONF);
	}

	/**
	 * 获取测试数据源配置文件
	 * */
	public static File getDatasourceConf() {
		return new File(getTestClassDir(), UATConstant.RESOURCE_DATASOURCE_CONF);
	}
}
