/*
 * Writes one test class per analysed ClassInfo under the project's test directory. For each class
 * it builds the test file path, lets backupFile choose between creating and modifying by setting
 * the shared content buffer and the global operate flag, and then runs a TestClassConstructor in
 * the matching mode. backupFile must therefore run before the flag is read.
 */
package com.galnovex.uat.testcode;

import com.galnovex.uat.testcode.analyze.object.ClassInfo;
import com.galnovex.uat.testcode.ast.ASTWriter;
import com.galnovex.uat.testcode.conf.GlobalParam;
import com.galnovex.uat.testcode.constructor.TestClassConstructor;
import com.galnovex.uat.testcode.func.UtilTools;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class TestCodeGen {
    /**
     * Starting source for the constructor; backupFile replaces it for every class, either with a
     * fixed placeholder class or with the existing test file's text.
     */
    private char[] content = new char[0];                 
    
    private String testCodePath = "";                 
    private List<ClassInfo> classList = new LinkedList<ClassInfo>();
    private TestClassConstructor testClassConstructor = null;
    private int genType = 0;        //生成类型
    
    

    
    public TestCodeGen(List<ClassInfo> classList, String srcPath,int operateType){            
        this.classList = classList;
        // srcPath is the project root cut by TestCodeGenService, so the test directory and the
        // Spring file path both hang off that root.
        testCodePath = srcPath + GlobalParam.getTestDir();
        this.genType = operateType;
        ASTWriter.setSpringFilepath(srcPath + GlobalParam.getSpringFilePath());
    } 
    

    public void consturctTestClasses(){                       
        //check classList
        if(!classList.isEmpty())
        {
            for(ClassInfo classInfo:classList)      
            {   
                consturctTestClass(classInfo);        
            }
        }
    }



    private void consturctTestClass(ClassInfo classInfo){
        String packageName = GlobalParam.getTestPackagePrefix()+"."+classInfo.getPackageName();
        String className = classInfo.getClassName();  
        String testClassName = className+GlobalParam.getTestClassSuffix();
        // Package dots become slashes; for package com.a and class B the file is testCodePath,
        // then the prefix package as a path, then com/a/, then B with the class and file suffixes
        // appended.
        String testFilePath = testCodePath+ packageName.replace(".", "/")+"/" + testClassName+GlobalParam.getTestFileSuffix(); 
        
        backupFile(testFilePath);
                                        
        if(GlobalParam.getOperateTypeFlage() == 0){
            testClassConstructor = new TestClassConstructor(classInfo, content, testCodePath, testFilePath);   
            testClassConstructor.constructTestClass();  
        }else {
            testClassConstructor = new TestClassConstructor(classInfo, content, testCodePath, testFilePath);                         
            testClassConstructor.modifyTestClass();
        }
    }   
    
    private     void backupFile(String testFilePath) {
        
        File testFile =  new File(testFilePath);
        	
        	// genType 0 recreates even an existing test file, backing it up first; genType 1 reads
        	// the existing file and modifies it; a missing file is always created.
        	if(testFile.exists() && genType == 0) {
         	   //genType为0时所有类均按create测试类处理
         	   content = "class Temp(\n)".toCharArray();
         	   GlobalParam.setOperateTypeFlage(0);
         	   UtilTools.backupTestFile(testFile);
            }else if(testFile.exists() && genType ==1) {
         	   //genType为1时读取已有测试类内容，按修改测试类处理
         	   content = UtilTools.getString(testFilePath).toCharArray();
         	   GlobalParam.setOperateTypeFlage(1);
        		UtilTools.backupTestFile(testFile);
            }else {
         	   GlobalParam.setOperateTypeFlage(0);
         	   content = "class Temp(\n)".toCharArray();
            }
}


	private void ManageTestCase () {
    	int operateTypeFlage = GlobalParam.getOperateTypeFlage();
    	if(operateTypeFlage==1) {
    	}
    	
    }


	private void checkTestCaseRelation(String testclassname, List<String> testmethods){
	
	}
}
