/*
 * Carries what the generator knows about one method under test: its names, kind, modifier bits,
 * return type binding, parameters, thrown exception names and the source declaration it came from.
 * Getters return the stored lists themselves, not copies.
 */
package com.galnovex.uat.testcode.analyze.object;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Name;

/**
 * 方法信息
 */
public class MethodInfo {
    
    //方法名称
    private String methodName = "";
    
    // 测试方法名
    private String testMethodName = "";

    //参数返回类型
    private ITypeBinding returnType =  null;
    
    //方法类型
    private int methodType = 0;
   /**
    * 方法修饰符
    */
    private int Modifier = 1;
    
    //参数类型列表
    private List<Parameter> parameters = new LinkedList<Parameter>();
    
    //方法异常抛出列表
    private List<String> exceptions = new LinkedList<>();
    
    //目标方法的方法声明
    private MethodDeclaration methodDeclaration;

    public final int getModifier() {
        return Modifier;
    }

    /**
     * Holds the raw modifier bit set from MethodDeclaration.getModifiers; until set, the value is
     * 1, the public bit.
     */
    public final void setModifier(int modifier) {
        Modifier = modifier;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public ITypeBinding getReturnType() {
        return returnType;
    }

    public void setReturnType(ITypeBinding returnType) {
        this.returnType = returnType;
    }

    
    public MethodDeclaration getMethodDeclaration() {
        return methodDeclaration;
    }

    public void setMethodDeclaration(MethodDeclaration methodDeclaration) {
        this.methodDeclaration = methodDeclaration;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public void setParameters(List<Parameter> parameters) {
        this.parameters = parameters;
    }

    /**
     * 0 marks a constructor or a getInstance factory and 1 any other method, as set by
     * IdentifyTestedMethod.
     */
    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }
    public int getMethodType() {
        return methodType;
    }

    public String getTestMethodName() {
        return testMethodName;
    }

    public void setTestMethodName(String testMethodName) {
        this.testMethodName = testMethodName;
    }

    /**
     * Appends the text of each name to the existing list instead of replacing it, so calling it
     * twice records every exception twice.
     */
    public void setExceptions(List<Name> thrownExceptions) {
        for(Name name : thrownExceptions){
            exceptions.add(name.toString());
        } 
    }
    
    public List<String> getExceptions() {
        return exceptions;
    }


}
