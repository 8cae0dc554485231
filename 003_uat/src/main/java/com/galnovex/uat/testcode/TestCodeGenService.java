/*
 * Entry point of test generation: a constructor scans the given ASTs, and genTestCode takes the
 * scanned class information and, when there is any, passes it with the project root to
 * TestCodeGen. The method-based constructor sets operateType to 1, so existing test files are
 * modified rather than recreated.
 */
package com.galnovex.uat.testcode;

import com.galnovex.uat.testcode.analyze.ScanTestedCode;
import com.galnovex.uat.testcode.analyze.object.ClassInfo;

import java.util.List;

import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;

public class TestCodeGenService {
    
    private  List<ClassInfo> classList;
    private ScanTestedCode scanTestedCode;
    private TestCodeGen testCodeGen;
    private String srcPath;
    private int operateType = 0;
    
    public TestCodeGenService(String srcPath, CompilationUnit[] compilationUnits){                 
        scanTestedCode = new ScanTestedCode(srcPath, compilationUnits);                  //扫描目标待测代码 
        // Keeps only the part before the first "src": /ws/proj/src/com/a becomes /ws/proj/, while
        // the scanner still gets the full path.
        this.srcPath = srcPath.substring(0, srcPath.indexOf("src"));
    }
    public TestCodeGenService(String srcPath, CompilationUnit compilationUnit,MethodDeclaration[] methods) {
    	scanTestedCode = new ScanTestedCode(srcPath, compilationUnit,methods);                  //扫描目标待测代码 
    	this.srcPath = srcPath.substring(0, srcPath.indexOf("src"));
    	operateType = 1;	
    }
    public void genTestCode(){
        	//获取待测代码的结构化信息
        classList = scanTestedCode.getClassInfos();
        if(!classList.isEmpty()){
            
            testCodeGen = new TestCodeGen(classList,srcPath,operateType);                    
            testCodeGen.consturctTestClasses();
        }
    }
 
    
    

}
