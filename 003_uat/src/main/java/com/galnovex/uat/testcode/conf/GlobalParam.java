/*
 * Holds process-wide code-generation settings as static fields. A static initializer fills in
 * defaults when the class loads, and the static setters replace them afterwards, so every reader
 * sees whichever value was set last. It also keeps a shared list of type names:
 * MockConstructor.genNewMockStr appends to it while generating mocks for objects created with new,
 * and initMockObjectList starts the list over.
 */
package com.galnovex.uat.testcode.conf;

import java.util.LinkedList;
import java.util.List;

/**
 * 代码生成使用的全局配置参数。
 */
public class GlobalParam {
	 private static String TEST_FILE_SUFFIX;
	 private static String TEST_CLASS_SUFFIX;
	 private static String TEST_PACKAGE_PREFIX;
	 private static String SUPER_CLASS_NAME;
	 private static String SPRING_FILE_PATH;
	 private static String EXCEL_FILE_PATH;
	 private static String TEST_DIR;
	 private static String Module_Name;
	 private static int operateTypeFlage;
	 
	 /**
	  * Grows by one entry per addNewMockObject call, so a repeated type appears more than once and
	  * insertion order is kept.
	  */
	 private static List<String> NewMockObjects;
	 /**
	  * The static initializer does not set this, so it stays null until setPrepareMockClass is
	  * called.
	  */
	 private static String prepareMockClass;

	
	 
	 public static String getPrepareMockClass() {
		return prepareMockClass;
	}

	 public static void setPrepareMockClass(String prepareMockClass) {
		    GlobalParam.prepareMockClass = prepareMockClass;
	   }
	
	static {
	    // use default configuration
	    operateTypeFlage = 0;

	    // These defaults are applied once, at class load; any setter called later overwrites the
	    // matching value for all callers.
	    TEST_FILE_SUFFIX = ".java";
	    TEST_CLASS_SUFFIX = "Test";
	    TEST_PACKAGE_PREFIX = "nc.tc";
	    SUPER_CLASS_NAME = "BaseTestCase";
	    SPRING_FILE_PATH = "resources/data/spring/";
	    EXCEL_FILE_PATH = "resources/data/excel/";
	    
	    TEST_DIR = "src/test/";
	    Module_Name = "";
	    
	    // Created here so that addNewMockObject works even if initMockObjectList is never called.
	    NewMockObjects=new LinkedList<String>();
	    
	}
	 
	public final static int getOperateTypeFlage() {
        return operateTypeFlage;
    }

    public final static void setOperateTypeFlage(int operateTypeFlage) {
        GlobalParam.operateTypeFlage = operateTypeFlage;
    }
    
    public final static void setTEST_DIR(String tEST_DIR) {
        TEST_DIR = tEST_DIR;
    }
    
    public final static void setTEST_FILE_SUFFIX(String tEST_FILE_SUFFIX) {
        TEST_FILE_SUFFIX = tEST_FILE_SUFFIX;
    }

    public final static void setTEST_CLASS_SUFFIX(String tEST_CLASS_SUFFIX) {
        TEST_CLASS_SUFFIX = tEST_CLASS_SUFFIX;
    }

    public final static void setTEST_PACKAGE_PREFIX(String tEST_PACKAGE_PREFIX) {
        TEST_PACKAGE_PREFIX = tEST_PACKAGE_PREFIX;
    }
    
    public final static void setSUPER_CLASS_NAME(String sUPER_CLASS_NAME) {
        SUPER_CLASS_NAME = sUPER_CLASS_NAME;
    }
    
    public final static void setSPRING_FILE_PATH(String sPRING_FILE_PATH) {
        SPRING_FILE_PATH = sPRING_FILE_PATH;
    }
    
    public final static void setEXCEL_FILE_PATH(String eXCEL_FILE_PATH) {
        EXCEL_FILE_PATH = eXCEL_FILE_PATH;
    }
    
    public final static String getSuperClassName() {
        return SUPER_CLASS_NAME;
    }
    
    public final static String getExcelFilePath() {
        return EXCEL_FILE_PATH;
    }
    
    public final static String getTestFileSuffix() {
        return TEST_FILE_SUFFIX;
    }
    
    public final static String getTestClassSuffix() {
        return TEST_CLASS_SUFFIX;
    }

    public final static String getTestPackagePrefix() {
        return TEST_PACKAGE_PREFIX;
    }
    
    public final static String getSpringFilePath() {
        return SPRING_FILE_PATH;
    }
    
    public static String getTestDir() {
    	return TEST_DIR;
    }
    
    public static String getModule_Name() {
		return Module_Name;
	}

	public static void setModule_Name(String module_Name) {
		Module_Name = module_Name;
	}
	
	public static void addNewMockObject(String varType)
	{
		NewMockObjects.add(varType);
	}
	
	public static List<String> getNewMockObject()
	{
		// Returns the live list rather than a copy, so the caller's reference shows later
		// additions until initMockObjectList swaps in a new list.
		return NewMockObjects;
	}
	
	public static void initMockObjectList()
	{
		// Replaces the list instead of clearing it; a list obtained earlier from getNewMockObject
		// keeps its old entries and receives no new ones.
		NewMockObjects=new LinkedList<String>();
	}

}
