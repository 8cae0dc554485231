/*
 * Builds the JDT MethodDeclaration for one generated test method. It fetches a template method as
 * source text by test method name, parses it and copies the first method into the inherited ast.
 * It then appends parameter-preparation, invocation and verification statements to that body, and
 * finally writes the collected parameter names to Excel as columns. The order in
 * getMethodDeclaration matters, because the first step replaces contextMethodDeclaration and every
 * later step adds to the body it created.
 */
package com.galnovex.uat.testcode.constructor;

import com.galnovex.uat.testcode.analyze.object.MethodInfo;
import com.galnovex.uat.testcode.ast.ASTWriter;
import com.galnovex.uat.testcode.func.UtilTools;
import com.galnovex.uat.testcode.model.TestMethodModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * 生成测试方法的Java AST 实例。
 * <p>
 * 生成TestMethod的步骤如下：
 * <br>1、根据模板，生成测试方法基本框架{@link #genTestMethodInfo(String)}
 * <br>2、根据测试方法的准备数据输入，组装方法的准备数据{@link #genTestMethodParamInfo()}
 * <br>3、组装执行方法{@link #genTestMethodInvocationInfo()}
 * <br>4、根据返回数据类型和执行模式，组装验证代码{@link #genTestMethodVerifyInfo()}
 */
public class TestMethodConstructor extends ASTWriter {

    /*
     * 指向TestMethod的MethodDeclaration 实例。
     *
     */
    private MethodDeclaration contextMethodDeclaration = ast.newMethodDeclaration();

    /*
     * 备份MethodInfo
     */
    private MethodInfo methodInfo = null;

    /**
     * Test method name read from methodInfo in the constructor; it selects the template body in
     * getTestMethodBody.
     */
    private String methodName = "";

    /**
     * 构造方法。
     *
     * @param methodInfo
     */
    public TestMethodConstructor(MethodInfo methodInfo) {
        // Resets the inherited methodNames list to empty for each new constructor, so addColExce
        // only sees entries gathered after this point.
        methodNames = new ArrayList();
        this.methodInfo = methodInfo;
        methodName = methodInfo.getTestMethodName();
        methodInfo.getReturnType();
    }


    /**
     * 将参数方法写入excel
     *
     * @param methodInfo
     */
    private void addColExce(MethodInfo methodInfo) {
        // With an empty methodNames list the Excel file is not touched; otherwise the names are
        // inserted as columns for this class and test method.
        if (methodNames.size() != 0) {
            String excelParentPath = excelFilePath;
            String className = ASTWriter.className;
            UtilTools.insertAttrCols(excelParentPath, className, methodInfo.getTestMethodName(), methodNames);
        }
    }

    /**
     * 获取{@link #contextMethodDeclaration}
     *
     * @return MethodDeclaration 实例
     */
    public MethodDeclaration getMethodDeclaration() {
        // genTestMethodInfo must run first because it replaces contextMethodDeclaration with a
        // fresh copy of the template; the parameter, invocation and verify steps then append in
        // this sequence, and the Excel columns are written last.
        genTestMethodInfo(getTestMethodBody());
        genTestMethodParamInfo();
        genTestMethodInvocationInfo();
        genTestMethodVerifyInfo();
        addColExce(methodInfo);
        return contextMethodDeclaration;
    }

    /**
     * 解析模板文件，通过模板，获取{@link MethodDeclaration}，并赋值给{@link #contextMethodDeclaration}
     */
    private void genTestMethodInfo(String methodContent) {
        MethodDeclaration tmpMethodDeclaration = null;
        CompilationUnit unit = null;
        TypeDeclaration typeDec = null;
        ASTParser parsert = null;
        // Parses the template as a whole compilation unit at JLS3 level without bindings; it must
        // hold at least one type with at least one method, or get(0) or [0] throws.
        parsert = ASTParser.newParser(AST.JLS3);
        parsert.setSource(methodContent.toCharArray());
        unit = (CompilationUnit) parsert.createAST(null);
        List<TypeDeclaration> types = unit.types();
        typeDec = types.get(0);
        tmpMethodDeclaration = typeDec.getMethods()[0];
        // The parsed method belongs to the parser's own AST, so it is deep-copied into the
        // inherited ast, which then owns the node that getMethodDeclaration returns.
        contextMethodDeclaration = (MethodDeclaration) ASTNode.copySubtree(ast, tmpMethodDeclaration);
    }


    /**
     * 生成参数部分代码块
     */
    private void genTestMethodParamInfo() {
        ParamBodyConsturctor paramBodyConstructor = new ParamBodyConsturctor();
        String paramBodyStr = paramBodyConstructor.consturctTMParamBody(methodInfo);
        // The preparation code comes back as source text and is appended to the template body as
        // statements.
        UtilTools.addStatements(contextMethodDeclaration.getBody(), paramBodyStr);
    }

    /**
     * 生成调用部分代码块。
     */
    private void genTestMethodInvocationInfo() {
        InvocationBodyConstructor invocationBodyConstructor = new InvocationBodyConstructor();
        String InvocationStr = invocationBodyConstructor.genInvokeString(methodInfo);
        UtilTools.addStatements(contextMethodDeclaration.getBody(), InvocationStr);
    }

    /**
     * 生成验证代码块
     */
    private void genTestMethodVerifyInfo() {
        VerifyBodyConstructor verifyBodyConstructor = new VerifyBodyConstructor();
        // Verification depends on the declared return type of the method under test, taken from
        // its original declaration rather than from the template.
        Type returnType = methodInfo.getMethodDeclaration().getReturnType2();
        verifyBodyConstructor.genVerifyBody(contextMethodDeclaration.getBody(), returnType);
    }

    private String getTestMethodBody() {
        TestMethodModel testMethodMethodModel = new TestMethodModel();
        return testMethodMethodModel.getMethodContentModel(methodName);
    }

}
