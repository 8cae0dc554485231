package com.galnovex.uat.util;

public interface IGalnovexJavaType {
	
    public final static String String = "java.lang.String";
    /**
     * This value starts with a leading space, so an exact compare with a trimmed class name never
     * matches it.
     */
    public final static String BigDecimal = " java.math.BigDecimal";
    public final static String Integer = "java.lang.Integer";
    public final static String UFDouble = "nc.vo.pub.lang.UFDouble";
    public final static String UFBoolean = "nc.vo.pub.lang.UFBoolean";
    public final static String UFDate = "nc.vo.pub.lang.UFDate";
    public final static String UFDateTime = "nc.vo.pub.lang.UFDateTime";
    public final static String UFTime = "nc.vo.pub.lang.UFTime";
    /**
     * These two have no class name; they hold the empty string.
     */
    public final static String UFStringEnum = "";
    public final static String UFFlag = "";
    public final static String Object = "java.lang.Object";
    public final static String UFLiteralDate = "nc.vo.pub.lang.UFLiteralDate";
    
}
