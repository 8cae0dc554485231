package com.galnovex.uat.conf;

/** 
* @ClassName: GlobalParam 
* @Description:  存放全局参数的类 
 */
public class GlobalParam {

	/*测试类的完整路径*/
	public static String testClassPath = "";
	
	/*测试数据文件的名称：TDM风格的测试数据文件*/
	public static String testDataExcelFileName = "InputTestData";
	
	/*被测试的方法的名称*/
	public static String mathodName = "";
	/*测试方法被调用的次数*/
	public static int invocatTime;
	
	/** 
	* @Title: getTestClassPath 
	* @Description: 获取测试类的完整路径
	* @return 测试类的完整路径
	*/
	public static String getTestClassPath() {
		return testClassPath;
	}
	/* Only the legacy base (nc.tc.util.tem.BaseTestCase) sets the test class path. */
	public static boolean isLegacyRuntime() {
		return testClassPath != null && testClassPath.length() > 0;
	}
	/** 
	* @Title: setTestClassPath 
	* @Description: 设置测试类的完整路径
	* @param testClassPath
	*/
	public static void setTestClassPath(String testClassPath) {
		// Stored without checks; null or empty is kept as given, and all callers share this single
		// static value.
		GlobalParam.testClassPath = testClassPath;
	}
	
	/*获取TDM测试数据文件名（无后缀）*/
	public static final String getTestDataExcelFileName() 
	{
		return testDataExcelFileName;
	}
	/*设置TDM测试数据文件名*/
	public static final void setTestDataExcelFileName(String testDataExcelFileName)
	{
		// Holds the name without extension; callers append the suffix themselves.
		GlobalParam.testDataExcelFileName = testDataExcelFileName;
	}
	
	
	/*获取测试方法名*/
	public static String getMathodName() {
		return mathodName;
	}
	/*设置测试方法名*/
	public static void setMathodName(String methodName) {
		GlobalParam.mathodName = methodName;
	}
	
	/*获取方法调用次数*/
	public static int getInvocatTime() {
		return invocatTime;
	}
	/*设置方法调用次数*/
	public static void setInvocatTime(int invocatTime) {
		// No range check here, so zero or negative counts are stored as passed.
		GlobalParam.invocatTime = invocatTime;
	} 
	
	
}
