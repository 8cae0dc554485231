/*
 * Labels and values of the test-generation rule options. Utils.setTestCodeRule matches incoming
 * label and value pairs against these strings, exactly and case-sensitively, and turns each pair
 * it recognises into a numeric rule code.
 */
package com.galnovex.uat.plugin.util;

public interface IRulesInfo {
	
	String Object_Constructor_Label = "Object Constructor";
	String Simple_Constructor_Label = "Simple Constructor";
	String Complex_Constructor_Label = "Complex Constructor";
	String Lookup_Constructor_Label = "Lookup Constructor";
	
	String Param_Constructor_Label = "Param Constructor";
	String Spring_IOC_Label = "Spring IOC";
	String Instance_Label = "New Or Other Instance";
	String Objectfile_Label = "Object file";
	String Mock_Label = "Mock";
	String DateBase_Label = "DataBase Constructor";
	
	String Use_Privod_Label = "Use Data Provider";
	String Excel_DataPrivod_Label = "Excel Provider";
	String DB_DataPrivod_Label = "DataBase Provider";
	
	String Save_Result_Label = "Save Result";
	
	String Verify_Log_Label = "Verify Log";
	String Verify_Result_Label = "Verify Result";
	String Verify_Db_Label = "Verify Db";
	
	String Spring_SetIOC_Label = "Set/Get IOC";
	
	/**
	 * The yes and no values used by the switch options; the no value is upper-case NO, so No or no
	 * is not recognised.
	 */
	String trueString = "Yes";
	String falseString = "NO";
	String Spring_Constructor_Simple = "SimpleConstructor";
	String Spring_Constructor_Complex = "ComplexConstructor";
	String Spring_SetIOC_Yes =  "SetIOCYes";
	String Spring_SetIOC_No = "SetIOCNo";
	
}
