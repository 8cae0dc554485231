/*
 * Keeps the generator's configuration switches as process-wide static ints, each read and written
 * through a static getter and setter pair. There is no instance state, so a value set anywhere is
 * seen by every later reader. Every switch starts at 0, and the setters store any int without
 * range checks.
 */
package com.galnovex.uat.testcode.rule;

public class TestCodeRule {	
	
	//对象是否使用构造方法
	private static int Object_Construct_Rule = 0;
	//参数是否使用构造方法
	private static int Param_Construct_Rule = 0;
	//是否使用DataProvider
	private static int Use_DataPrivod_Rule = 0;
	//是否实现结果录制
	private static int Save_Result_Rule = 0;
    //是否实现日志分析
	private static int Verify_Log_Rule = 0;	
	//是否实现结果分析
	private static int Verify_Result_Rule = 0;	
	//是否实现数据分析
	private static int Verify_Db_Rule = 0;
	//是否与二方库进行对象级的交互
	private static int Verify_Mid_Object = 0;
	//是否测试get set方法
	private static int Get_Set_IOC = 0;
	//Spring XML文件生成层次
	private static int Gen_SpringFile_Level = 0;

	
	public static int getObject_Construct_Rule() {
		return Object_Construct_Rule;
	}
	/**
	 * The value is stored as given; no check limits it to particular values.
	 */
	public static void setObject_Construct_Rule(int object_Construct_Rule) {
		Object_Construct_Rule = object_Construct_Rule;
	}
	
	public static int getParam_Construct_Rule() {
		return Param_Construct_Rule;
	}
	public static void setParam_Construct_Rule(int param_Construct_Rule) {
		Param_Construct_Rule = param_Construct_Rule;
	}
	
	public static int getUse_DataPrivod_Rule() {
		return Use_DataPrivod_Rule;
	}
	public static void setUse_DataPrivod_Rule(int use_DataPrivod_Rule) {
		Use_DataPrivod_Rule = use_DataPrivod_Rule;
	}
	
	public static int getSave_Result_Rule() {
		return Save_Result_Rule;
	}
	public static void setSave_Result_Rule(int save_Result_Rule) {
		Save_Result_Rule = save_Result_Rule;
	}
	
	public static int getVerify_Log_Rule() {
		return Verify_Log_Rule;
	}

	public static void setVerify_Log_Rule(int verify_Log_Rule) {
		Verify_Log_Rule = verify_Log_Rule;
	}
	
	public static int getVerify_Result_Rule() {
		return Verify_Result_Rule;
	}
	public static void setVerify_Result_Rule(int verify_Result_Rule) {
		Verify_Result_Rule = verify_Result_Rule;
	}
		
	public static int getVerify_Db_Rule() {
		return Verify_Db_Rule;
	}
	/**
	 * The parameter has the same name as the field, so the assignment needs the class-name
	 * qualifier to reach the static field; without it the parameter would only be assigned to
	 * itself.
	 */
	public static void setVerify_Db_Rule(int Verify_Db_Rule) {
		TestCodeRule.Verify_Db_Rule = Verify_Db_Rule;
	}
	
	public static void setVerify_Mid_Object(int verify_Mid_Object) {
	
		Verify_Mid_Object = verify_Mid_Object;
	}
	
	public static int getVerify_Mid_Object() {
		return Verify_Mid_Object;
	}
	
	/**
	 * Like the others, this value is stored as an int with no check on its range.
	 */
	public static void setGen_SpringFile_Level(int gen_SpringFile_Level) {
		Gen_SpringFile_Level = gen_SpringFile_Level;
	}
	
	public static int getGen_SpringFile_Level() {
		return Gen_SpringFile_Level;
	}

	public static int getGet_Set_IOC() {
		return Get_Set_IOC;
	}
	public static void setGet_Set_IOC(int get_Set_IOC) {
		Get_Set_IOC = get_Set_IOC;
	}
}
