/*
 * Names Java types by their fully qualified class-name strings, as constants to compare with a
 * reflected field's type name; a value marks a type and need not equal it.
 */
package com.galnovex.uat.util;

/**
 * 通过反射类的Field 属性定义Java类型是非常重要的，因此提供常量定义接口，方便在写Test框架类中使用 ，注意这些常量值可能不一定需要与实际类型一致，仅作为标识
 */
public interface IGalnovexJavaType {
	String String = "java.lang.String";

	String BigDecimal = "java.math.BigDecimal";

	String Integer = "java.lang.Integer";

	String UFDouble = "nc.vo.pub.lang.UFDouble";

	String UFBoolean = "nc.vo.pub.lang.UFBoolean";

	String UFDate = "nc.vo.pub.lang.UFDate";

	String UFDateTime = "nc.vo.pub.lang.UFDateTime";

	String UFTime = "nc.vo.pub.lang.UFTime";

	String UFStringEnum = "";

	String UFFlag = "";

	String Object = "java.lang.Object";

	String UFLiteralDate = "nc.vo.pub.lang.UFLiteralDate";
}
