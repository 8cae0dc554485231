/*
 * Assembles a test class as a JDT syntax tree. The constructor parses the given source, or a bare
 * public class Tmp when none is given, and stores the unit, its first type, the AST and the class
 * info in static fields that every instance shares; the other methods then edit that unit in
 * place, adding package, imports, superclass, annotations, fields and methods, and
 * getCompilationUnit hands back the result. The constructor with arguments must run before any
 * editing method, since they all read these fields, which start null.
 */
package com.galnovex.uat.testcode.ast;

import com.galnovex.uat.testcode.analyze.object.ClassInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ArrayInitializer;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.TypeLiteral;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;

/**
 * 对AST进行构造
 */
@SuppressWarnings({ "unchecked", "restriction" })
public class ASTWriter {

    // 用来描述一棵抽象语法树的各个节点间关系的数据结构
    // 访问删除源代码中抽象语法树各元素的接口
    protected static AST ast = null;

    //根节点
    protected static CompilationUnit compilUnit = null;

    //代表类声明
    protected static TypeDeclaration classType = null;

    //types
    protected static List<?> types = null;

    //类信息
    protected static ClassInfo classInfo = null;

    //被测试类的类名
    protected static String testedClassName = "";

    //生成的测试类的类名
    protected static String className = "";

    //生成的测试类的测试实例
    protected static String instanceName = "";

    //重写实现对象
    protected static ASTRewrite rewriter = null;
    
    //生成的测试类的包名
    protected static String packageName = "";
    //生成的测试文件路径名
    protected static String testFile = "";

    //源码字符内容
    protected static char[] contents = new char[0];
    //方法名列表
    protected static ArrayList<String> methodNames = null;
    
    protected static List<String> importDeclarationNames = new LinkedList<String>();
    
    // Public and static, so one value applies to every writer; setSpringFilepath writes the same
    // field.
    public static String springFilePath = "";
    
    public static String excelFilePath = "";
    /**
     * 测试代码构造方法
     * @param content 待解析代码的字符内容，为空时使用空类
     * @param classInfo 被测试类的类信息
     */
    @SuppressWarnings("deprecation")
    public ASTWriter(char[] content, ClassInfo classInfo)
    {
        // Null and empty content both use the Tmp template, which guarantees that types.get(0)
        // exists; other content must start with a class or interface declaration.
        if(content == null || content.length == 0){
            contents = "public class Tmp{\n}".toCharArray();
        } else {
            contents = content;
        }

        final ASTParser parsert = ASTParser.newParser(AST.JLS3);
        parsert.setSource(contents);
        compilUnit = (CompilationUnit) parsert.createAST(null);
        types = compilUnit.types();

        //初始化变量值
        ast = compilUnit.getAST();
        classType = (TypeDeclaration) types.get(0);
        rewriter = ASTRewrite.create(ast);
        // classInfo must not be null, since its class name is read at once; as the fields are
        // static, this replaces the class info and tested class name for every instance.
        this.classInfo = classInfo;
        testedClassName = classInfo.getClassName();
    }

    public ASTWriter()
    {
 
    }

    /**
     * 设置测试类的类信息
     * @param className 类名
     * @param supperName 父类名
     */
    protected void addClassInfo(String className, String supperName)
    {
        // newSimpleName accepts only a plain identifier, so both supperName and className must be
        // unqualified names; otherwise JDT throws IllegalArgumentException.
        Type type = ast.newSimpleType(ast.newSimpleName(supperName));
        // 声明TypeDeclaration非接口
        classType.setInterface(false);
        
        classType.setSuperclassType(type);
        classType.setName(ast.newSimpleName(className));
        // Appends the public keyword after any existing modifiers.
        classType.modifiers().add(ast.newModifiers(Modifier.PUBLIC).get(0));
      
    }

    
    /**
     * 设置包信息
     * @param PackageName 包名
     */
    protected void addPackageInfo(String PackageName){
        PackageDeclaration pkgDecl = ast.newPackageDeclaration();
        // newName accepts dotted names such as a.b.c; the new declaration replaces any package the
        // unit already had.
        pkgDecl.setName(ast.newName(PackageName));
        compilUnit.setPackage(pkgDecl);
    }
    
    
    /**
     * 设置import信息
     * @param importNames inport库名称列表
     */
    protected void addImportDeclaration(List<String> importNames){
        // 加入导入声明，支持 xxx.* 与 static 导入
        for(String importstr : importNames){
            ImportDeclaration importDeclaration = ast.newImportDeclaration();
            // Expects a trailing dot before the star, e.g. "java.util.*" becomes "java.util"; a
            // bare "*" makes substring fail. "static a.B.*" gives a static on-demand import.
            if(importstr.endsWith("*")){
                 String simpleName = "";
                 simpleName = importstr.substring(importstr.startsWith("static") ? 7 : 0, importstr.indexOf("*")-1);
                 importDeclaration.setName(ast.newName(simpleName));
                 importDeclaration.setOnDemand(true);
                 importDeclaration.setStatic(importstr.startsWith("static"));
              } else if(importstr.startsWith("static")){
                  // For "static a.B.c", skipping the seven characters "static " leaves a.B.c, a
                  // single-member static import.
                  String simpeName = importstr.substring(importstr.indexOf("static")+7).trim();
                  importDeclaration.setName(ast.newName(simpeName));
                  importDeclaration.setOnDemand(false);
                  importDeclaration.setStatic(true);
              }else{
                  // Plain names are trimmed and added as single-type imports; each import goes
                  // after those already in the unit.
                  String simpeName = importstr.trim();
                  importDeclaration.setName(ast.newName(simpeName));
                  importDeclaration.setOnDemand(false);
              }
              compilUnit.imports().add(importDeclaration);
        }
    
    }

    protected void addDeclareMethod(MethodDeclaration methodDeclaration){
        // The declaration must belong to this writer's ast and have no parent yet; JDT throws
        // IllegalArgumentException for a node from another AST or one already placed in a tree.
        // New members go after all existing ones.
        classType.bodyDeclarations().add(methodDeclaration);  
    }
    
  protected void addBatchMDeclareMethod(Collection<MethodDeclaration> methods){
        // Adds the methods in the collection's iteration order.
        Iterator<MethodDeclaration> iter = methods.iterator(); 
        while(iter.hasNext()){
            addDeclareMethod(iter.next());
        }
    }

    /**
     * 给类加注解
     */
    @SuppressWarnings("rawtypes")
    protected void addAnnOnClass(String annName,Set<String> initlist)
    {   
        // Writes an annotation of the form annName(value = {X.class, ...}) from initlist. The
        // class's first modifier must exist, so the class needs at least one modifier before this
        // is called.
        NormalAnnotation normalAnnotation = ast.newNormalAnnotation();
        // 设置注解的名字成员变量
    
        Name name = ast.newName(annName);
        normalAnnotation.setTypeName(name);
    
        // 设置键值对
        ArrayInitializer arrayInit = ast.newArrayInitializer(); 
    
        MemberValuePair memberValuePair = ast.newMemberValuePair();
        memberValuePair.setName(ast.newSimpleName("value"));
    
        System.out.println(classType.modifiers().get(0).toString());
      
        // Only the first modifier is checked, by its text, for annName; when it matches it must be
        // a NormalAnnotation whose first pair is an array of class literals.
        if(classType.modifiers().get(0).toString().contains(annName)) {
          
            NormalAnnotation normalAnnotationtmp = (NormalAnnotation) classType.modifiers().get(0);
          
            MemberValuePair mp = (MemberValuePair) normalAnnotationtmp.values().get(0);
            // Merges the existing class names into initlist, so the caller's set is changed: with
            // @A(value={B.class}) on the class and initlist {C}, initlist becomes {B, C} and the
            // rebuilt annotation lists both.
            for(Object obj:((ArrayInitializer)mp.getValue()).expressions()){
                TypeLiteral tl = (TypeLiteral)obj;
                SimpleType st = (SimpleType) tl.getType();
                String valueName = st.getName().toString();
                initlist.add(valueName);
            }
            for (String value:initlist){
                // Skips a value whose name already appears in the text of the array being built;
                // values are added in the set's iteration order.
                if(arrayInit.toString().contains(value)){
                    continue;
                }else{
                    TypeLiteral tL = ast.newTypeLiteral();
                    tL.setType(ast.newSimpleType(ast.newName(value)));
                    arrayInit.expressions().add(tL);
                }
            }
            memberValuePair.setValue(arrayInit);
            normalAnnotation.values().add(memberValuePair);
            // Replaces the old annotation in place; the class keeps its public modifier.
            classType.modifiers().set(0,normalAnnotation);
        } else {
                for (String value : initlist) {
                    
                    TypeLiteral tL = ast.newTypeLiteral();
                    tL.setType(ast.newSimpleType(ast.newName(value)));
                    arrayInit.expressions().add(tL);
                }
                memberValuePair.setValue(arrayInit);
                normalAnnotation.values().add(memberValuePair);
                // Put first, so the class keeps its modifiers and other annotations.
                classType.modifiers().add(0,normalAnnotation);
            }
      
    }
    
    
    /**
     * 给类添加字段
     */
    protected void addFieldDeclaration(String className,String instanceName)
    {
        // Adds two fields without modifiers, both initialized to null: one of type className named
        // instanceName, and dbManage of type DBManage. They go after every existing body
        // declaration, and each call adds both again.
        VariableDeclarationFragment fragment = ast.newVariableDeclarationFragment();
        Expression express = ast.newNullLiteral();
        fragment.setInitializer(express);
        fragment.setName(ast.newSimpleName(instanceName));
        FieldDeclaration classVariDeclaration = ast.newFieldDeclaration(fragment);
        Type type = ast.newSimpleType(ast.newSimpleName(className));
        classVariDeclaration.setType(type);
        classType.bodyDeclarations().add(classVariDeclaration); 
        
        //操作用例的依赖
        
        VariableDeclarationFragment fragment2 = ast.newVariableDeclarationFragment();
        Expression express2 = ast.newNullLiteral();
        fragment2.setInitializer(express2);
        fragment2.setName(ast.newSimpleName("dbManage"));
        FieldDeclaration classVariDeclaration2 = ast.newFieldDeclaration(fragment2);
        Type type2 = ast.newSimpleType(ast.newSimpleName("DBManage"));
        classVariDeclaration2.setType(type2);
        classType.bodyDeclarations().add(classVariDeclaration2); 
    }
    
      
    protected void modifyDeclareMethod(MethodDeclaration oldmethod,MethodDeclaration newMethod){
        // Puts newMethod where oldmethod was: for [f, m, g] with m replaced, adding at index 2
        // gives [f, m, n, g] and removing index 1 leaves [f, n, g]. oldmethod must be in the body;
        // otherwise indexOf gives -1, newMethod goes to the front and remove(-1) throws.
        int index = classType.bodyDeclarations().indexOf(oldmethod);
        classType.bodyDeclarations().add(index+1 ,newMethod); 
        classType.bodyDeclarations().remove(index);   
    }
   
    
    public static String getInstanceName()
    {
        return instanceName;
    }

    public static void setInstanceName(String instanceName)
    {
        ASTWriter.instanceName = instanceName;
    }
   
    protected void setTestedClassName(String testedclassName)
    {
        // testedClassName is static, so this changes it for every writer.
        this.testedClassName = testedclassName;
    }

    protected String getTestedClassName()
    {
        return testedClassName;
    }

    protected void setClassName(String className)
    {
        // Renames the class node and records the name; getClassName returns this recorded value,
        // which addClassInfo does not update.
        classType.setName(ast.newSimpleName(className));
        ASTWriter.className = className;
    }

    protected String getClassName()
    {
        return className;
    }
    
    protected String getPackageName()
    {
        // Requires a package, set by addPackageInfo or present in the parsed source; the Tmp
        // template has none, so getPackage would be null.
        return compilUnit.getPackage().getName().toString();
    }

    protected int getClassModifiers()
    {
        return classType.getModifiers();
    }

    protected MethodDeclaration[] getDeclaredMethod()
    {
        return classType.getMethods();
    }

    public CompilationUnit getCompilationUnit()
    {
        return compilUnit;
    }
    
  
    public static void setSpringFilepath(String springFilePath){
        ASTWriter.springFilePath = springFilePath;
    }
    
    public final static String getSpringFilepath(){
        return springFilePath;
    }
    
    public static void addColName(String colName){
        // methodNames starts as null, so the list has to be assigned before a name can be
        // appended.
        methodNames.add(colName);
    }
}
