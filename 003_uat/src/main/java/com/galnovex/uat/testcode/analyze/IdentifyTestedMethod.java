/*
 * Turns a class's method declarations into MethodInfo records for test generation. getMethodInfos
 * keeps only public or protected methods, marks constructors and a getInstance that returns the
 * class itself as type 0 and every other method as type 1, and fills each record from its
 * declaration, with parameters built by getMethodParameter. Overloaded names are told apart by
 * getMethodName, which appends each parameter's type to the method name; no state is kept between
 * calls.
 */
package com.galnovex.uat.testcode.analyze;

import com.galnovex.uat.testcode.analyze.object.MethodInfo;
import com.galnovex.uat.testcode.analyze.object.Parameter;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jdt.core.dom.ArrayType;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;

/**
 * 根据方法声明的修饰符，抽取可测试的方法
 */
public class IdentifyTestedMethod {
    
    Logger logger = Logger.getLogger(IdentifyTestedClass.class);
    //AST扫描方法体的对象
    AnalyzeMethodBody analyzeMethodBody = null;
    
    /**
     * 存放经过筛选，可测试的方法的MethodInfos带测试方法名称
     * @param declaredMethods 方法声明数组
     * @param className  被测试类的类名
     * @return 可测试的方法
     */
    public List<MethodInfo> getMethodInfos(MethodDeclaration[] declaredMethods,String className) 
    {
        // Maps each plain method name to the first record that used it; the value is set to null
        // once that record has been renamed, while the key stays so later overloads still hit
        // containsKey.
        Map<String,MethodInfo> methodNameMap = new HashMap<>();
        List<MethodInfo> methodInfos = new ArrayList<>();
        for(MethodDeclaration method:declaredMethods){
            
            System.out.println(method.getModifiers());
            int modifierid = method.getModifiers();
            MethodInfo methodInfo = new MethodInfo();
            //过滤可用于测试的方法
            if( Modifier.isPublic(modifierid)|| (Modifier.isStatic(modifierid) && Modifier.isPublic(modifierid)) || Modifier.isProtected(modifierid) )
            {
                // isConstructor is tested first so getReturnType2, which is null for constructors,
                // is only read for ordinary methods; a getInstance counts only if its return
                // type's source text equals className exactly.
                if(method.isConstructor() || (method.getName().getIdentifier().equals("getInstance") && method.getReturnType2().toString().equals(className))){
                    methodInfo.setMethodType(0);
                } else {
                    methodInfo.setMethodType(1);
                }
                String methodName = method.getName().getFullyQualifiedName();
                methodInfo.setMethodName(methodName);
                String testMethodName = methodName;
                // Overloads get signature-based test names: for foo(int) then foo(String), the
                // first is stored as foo and renamed to foo_int here when foo(String) arrives,
                // which itself becomes foo_String; a third foo(long) becomes foo_long without
                // renaming the first again.
                if(methodNameMap.containsKey(methodName)){
                    testMethodName = getMethodName(method);
                    MethodInfo mi = methodNameMap.get(methodName);
                    if(mi != null) {
                        mi.setTestMethodName(getMethodName(mi.getMethodDeclaration()));
                        methodNameMap.put(methodName, null);
                    }
                    
                } else {
                    methodNameMap.put(methodName, methodInfo);
                }
                methodInfo.setTestMethodName(testMethodName);
                methodInfo.setMethodDeclaration(method);
                methodInfo.setModifier(method.getModifiers());
                System.out.println("MethodInfos:"+methodInfo.toString());
                //非构造方法设置返回值
                if( method.getReturnType2() != null)
                {
                    System.out.println(method.getReturnType2().resolveBinding().getName());
                    System.out.println(method.getReturnType2().isPrimitiveType());
                    methodInfo.setReturnType(method.getReturnType2().resolveBinding());
                }
                methodInfo.setParameters(getMethodParameter(method));
                methodInfo.setExceptions(method.thrownExceptions());
                methodInfos.add(methodInfo);
            }
            
        }
        return methodInfos;
    }
    
    /**
     * Builds the name from the simple method name plus one suffix per parameter: arrays add the
     * element type name and the dimension count, parameterized types add only the raw type, others
     * add the type's source text; for foo(int[] a, List<String> b, String c) this gives
     * foo_int_1_List_String.
     */
    public  String getMethodName(MethodDeclaration md) {
       
        List<Parameter> parameters = getMethodParameter(md);
        String methodName = md.getName().toString();
        for (Parameter parameter : parameters) {

            Type astType = parameter.getAstType();
            if (astType.isArrayType()) {
                ArrayType at = (ArrayType) astType;
                methodName += "_" + at.getElementType().resolveBinding().getName()+"_"+ at.getDimensions();
            } else  if (astType.isParameterizedType()) {
                ParameterizedType pt = (ParameterizedType) astType;
                methodName += "_" + pt.getType();
            }else{
                methodName += "_" + parameter.getTypeName();
            }
        }

        return methodName;
    }
    
    /**
     * Returns a new list, in declaration order, holding each parameter's type source text, name
     * and type node; a method without parameters gives an empty list.
     */
    public List<Parameter> getMethodParameter(MethodDeclaration method){
        List<Parameter> parameterList = new ArrayList<>();
        List<?> parameters = method.parameters();
        for(Object obj:parameters)
        {
            if(obj instanceof SingleVariableDeclaration )
            {
                SingleVariableDeclaration svd = (SingleVariableDeclaration)obj;
                Parameter parameter = new Parameter();
                String type = svd.getType().toString();
                String name = svd.getName().toString();
                Type astType = svd.getType();
                parameter.setTypeName(type);
                parameter.setName(name);
                parameter.setAstType(astType);
                parameterList.add(parameter);
            }
        }
        return parameterList;
    }
}
