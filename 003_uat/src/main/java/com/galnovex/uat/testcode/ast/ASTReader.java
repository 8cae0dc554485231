/*
 * Parses Java source into a JLS3 syntax tree and reads facts about its first top-level type: name,
 * package, modifiers, methods and imports. The constructor that takes source must run first, since
 * every reader works on static fields shared by all instances; building a new reader replaces the
 * tree that all of them see.
 */
package com.galnovex.uat.testcode.ast;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 *解析代码生成AST
 */
public class ASTReader {

   // 用来描述一棵抽象语法树的各个节点间关系的数据结构
    // 访问删除源代码中抽象语法树各元素的接口
    protected static AST ast = null;

    // 根节点
    protected static CompilationUnit unit = null;

    // 代表类声明
    protected static TypeDeclaration typeDec = null;

    //unit的类型
    protected static List<?> types = null;

    /**
     * 构造方法
     */
    protected ASTReader()
    {
        
    }
    
    /**
     * 传参数方法
     * @param content 参数content
     */
    @SuppressWarnings("unchecked")
    protected ASTReader(char[] content)
    {
        //ast解析器
        final ASTParser parsert = ASTParser.newParser(AST.JLS3);
        parsert.setSource(content);
        //赋值
        unit = (CompilationUnit) parsert.createAST(null);
        types = unit.types();
        // The first type must be a class or interface declaration: a source with no types throws
        // IndexOutOfBoundsException and one starting with an enum fails the cast.
        typeDec = (TypeDeclaration) types.get(0);
        ast = unit.getAST();
    }
    
    /**
     * 判断是否为public被测试的类 如果被测试的类是abstract或者其他情况需要忽略
     * @return 是否为public被测试的类
     */
    protected boolean isPublicClass()
    {
        //如果是接口就不要了
        if (typeDec.isInterface() || typeDec.getModifiers() != Modifier.PUBLIC) // 如果不是公共类
        {
            // Modifiers must equal PUBLIC exactly, so public final (bits 0x11) or public abstract
            // classes also return false, as do interfaces.
            return false;
        }
        return true;
    }

    /**
     * 获取类名
     * @return 类名
     */
    protected String getClassName()
    {
        return typeDec.getName().toString();
    }
    
    /**
     * 获取包名
     * @return 包名
     */
    protected String getPackageName()
    {
        // Requires a package declaration: for the default package getPackage returns null.
        return unit.getPackage().getName().toString();
    }

    /**
     * 获取类修饰符
     * @return 类修饰符
     */
    protected int getClassModied()
    {
        return typeDec.getModifiers();
    }
    
    /**
     * 获取类里面所有方法
     * @return 类方法列表
     */
    protected MethodDeclaration[] getDeclaredMethod()
    {
        return typeDec.getMethods();
    }
    
    /**
     * 
      * @param MethodName 类方法名
     * @return MethodDeclaration
     */
    protected MethodDeclaration findDeclaredMethod(String MethodName)
    {
        MethodDeclaration methodDeclaration = null;
        
        return methodDeclaration;
    }
    
  /**
   * 获取所有import的库名
   * @return库名列表名
   */
    public List<String> getimportDeclaration(){
        List<?> importDeclarations = unit.imports();
        List<String> importDeclarationNames = new LinkedList<String>();
        
        for (Object importDeclaration : importDeclarations) {
            // getName omits the on-demand star and the static keyword, so import java.util.*
            // yields java.util.
            importDeclarationNames.add( ((ImportDeclaration)importDeclaration).getName().getFullyQualifiedName()); 
          }
        
        return importDeclarationNames;
    }
}
