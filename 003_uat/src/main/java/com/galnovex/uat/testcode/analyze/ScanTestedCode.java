/*
 * Collects ClassInfo records for classes under test by passing compilation units to
 * IdentifyTestedClass and keeping each non-null result in classInfoList, which getClassInfos
 * returns as the live list. The source path is only stored and exposed.
 */
package com.galnovex.uat.testcode.analyze;

import com.galnovex.uat.testcode.analyze.object.ClassInfo;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;

/**
 * 从源码路径获取java类型，扫描目标类型的信息列表类信息列表(类定义，字段声明，方法声明，内部方法信息，内部类信息，和类的内部类信息)
 */
public class ScanTestedCode {

    //测试目标代码目录
    private String codePath;
    //提取类信息
    private IdentifyTestedClass itc;
    //产生的类信息列表
    private List<ClassInfo> classInfoList = new ArrayList<>();
    /**
     * 构造方法
     * @param  srcPath 目标代码目录
     * @param  compilationUnits 所有代码编译单元
     */
    public ScanTestedCode(String srcPath, CompilationUnit[] compilationUnits ) {
        this.codePath = srcPath;
        // A unit whose analysis throws any exception is skipped with nothing logged, so the list
        // can hold fewer entries than there are units.
        for (CompilationUnit cUnit : compilationUnits) {
            try{
            //创建一个类信息提取对象
                itc = new IdentifyTestedClass(cUnit);
            if(itc.getClassInfo() != null){
                // 把所有类信息添加到列表中
                classInfoList.add(itc.getClassInfo());
            }
            } catch(Exception e){
                continue;
            }
        }
    }

    /**
     * Analyzes only the given method declarations of one unit; here exceptions from
     * IdentifyTestedClass reach the caller.
     */
    public ScanTestedCode(String srcPath, CompilationUnit compilationUnit, MethodDeclaration[] methods) {
        this.codePath = srcPath;
       
         //创建一个类信息提取对象
        itc = new IdentifyTestedClass(compilationUnit,methods);
        
         if(itc.getClassInfo() != null){
             // 把所有类信息添加到列表中    
                 classInfoList.add(itc.getClassInfo());
             }
    }

    public List<ClassInfo> getClassInfos() {
        return classInfoList;
    }

    public String getCodePath() {
        return codePath;
    }

    public void setCodePath(String codePath) {
        this.codePath = codePath;
    }


}
