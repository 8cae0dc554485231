package com.galnovex.uat.testcode.spring;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.commons.lang.ClassUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.Modifier;

/**
 * Class2SpringXML for a type of the Java model, whose class need not be loadable here: the same
 * beans (id: the simple name in lower case), constructor-args, properties and ${id...} keys, made
 * from an ITypeBinding. Reading and writing the files is the super class's.
 */
public class AST2XML extends Class2SpringXML {

	/**
	 * Current nesting depth of class2SpringXML. A bean past getMaxLayer is not made, so whatever
	 * refers to it gets <null/>.
	 */
	private int layer = 0;

	/**
	 * 生成Spring配置文件
	 * 
	 * @param xmlFilePath
	 *            spring.xml的文件路径
	 * @param typeBinding
	 *            被生成测试类
	 */
	public void class2SpringXML(String xmlFilePath, ITypeBinding typeBinding) {
		writeSpringXML(xmlFilePath, document -> class2SpringXML(document, typeBinding));
	}

	/** As Class2SpringXML#class2SpringXML(Document, Class). */
	public void class2SpringXML(Document document, ITypeBinding type) {
		// Erasure maps each generic use of a class to one bean under its raw binary name.
		type = type.getErasure();
		int mod = type.getModifiers();
		// These return before layer++, so they leave layer unchanged.
		if (type.isInterface() || Modifier.isAbstract(mod) || Modifier.isPrivate(mod) || layer >= getMaxLayer()) {
			return;
		}
		layer++;
		// An existing bean is kept as it is. The element is added before its arguments are made,
		// so a type that refers back to itself gets a ref, not endless recursion.
		if (getElement(document, type.getBinaryName()) == null) {
			changed = true;
			Element element = document.getRootElement().addElement("bean");
			element.addAttribute("class", type.getBinaryName());
			element.addAttribute("id", getId(type));

			// a constructor first, else a public static factory method
			ITypeBinding[] paramTypes = null;
			IMethodBinding constructor = getPropMethod(type, true);
			if (constructor != null) {
				paramTypes = constructor.getParameterTypes();
			} else {
				IMethodBinding factoryMethod = getPropMethod(type, false);
				if (factoryMethod == null) {
					logger.error(type.getBinaryName() + " not public constructor and static factory-mathod!");
				} else {
					element.addAttribute("factory-method", factoryMethod.getName());
					paramTypes = factoryMethod.getParameterTypes();
				}
			}
			if (paramTypes != null) {
				genConstructArgs(element, paramTypes, type);
			}
			// Checked after layer++: when maxLayer is 1 the top bean gets constructor-args but no
			// properties.
			if (layer < getMaxLayer() && isSetProperty()) {
				genField(element, type);
			}
		}
		// Every path past layer++ reaches this, so layer always returns to the caller's depth.
		layer--;
	}

	/**
	 * The constructor (public or package-private) or the public static factory method returning the
	 * type, with the fewest parameters if isSimple, else the most; null if there is none.
	 */
	private IMethodBinding getPropMethod(ITypeBinding type, boolean constructor) {
		IMethodBinding min = null;
		IMethodBinding max = null;
		for (IMethodBinding method : type.getDeclaredMethods()) {
			int mod = method.getModifiers();
			// Constructors must be public or package-private. Factory methods must be public and
			// static and return the same erased type.
			boolean candidate = constructor ? method.isConstructor() && !Modifier.isPrivate(mod) && !Modifier.isProtected(mod)
					: !method.isConstructor() && Modifier.isStatic(mod) && Modifier.isPublic(mod)
							&& method.getReturnType().getErasure().isEqualTo(type);
			if (!candidate) {
				continue;
			}
			int paramCount = method.getParameterTypes().length;
			// Only a strictly smaller or larger count replaces, so ties keep the first method
			// declared.
			if (min == null || paramCount < min.getParameterTypes().length) {
				min = method;
				// With isSimple, a no-argument candidate ends the search at once.
				if (paramCount == 0 && isSimple()) {
					return min;
				}
			}
			if (max == null || paramCount > max.getParameterTypes().length) {
				max = method;
			}
		}
		return isSimple() ? min : max;
	}

	/** As Class2SpringXML#genConstructArgs. */
	private void genConstructArgs(Element element, ITypeBinding[] paramTypes, ITypeBinding type) {
		for (int index = 0; index < paramTypes.length; index++) {
			ITypeBinding paramType = paramTypes[index].getErasure();
			// Null for project types, which then take the bean or <null/> branch.
			Class<?> clazz = toClass(paramType);
			Element constructor_arg = element.addElement("constructor-arg");
			constructor_arg.addAttribute("index", Integer.toString(index));

			if (isValue(clazz)) {
				// For type Account and index 0 the key is account.constructor_args.0.
				String key = getId(type) + ".constructor_args." + index;
				constructor_arg.addElement("value").addText("${" + key + "}");
				addPropertiesIfNotExists(key, getDefaultValue(clazz));
			} else if (paramType.isInterface()) {
				constructor_arg.addElement(getCollectionElement(clazz));
			} else if (paramType.isArray()) {
				constructor_arg.addElement("list");
			} else {
				// This may build the parameter's bean one layer deeper.
				Element e = getBean(element.getDocument(), paramType);
				if (e != null) {
					constructor_arg.addAttribute("ref", e.attributeValue("id"));
				} else {
					constructor_arg.addElement("null");
				}
			}
		}
	}

	/** As Class2SpringXML#genField: a property for each declared field that has a setter. */
	private void genField(Element element, ITypeBinding type) {
		IVariableBinding[] fields = type.getDeclaredFields();
		// in declaration order, as reflection gives them
		Arrays.sort(fields, Comparator.comparingInt(IVariableBinding::getVariableId));
		for (IVariableBinding field : fields) {
			ITypeBinding fieldType = field.getType().getErasure();
			// Fields without a matching setter get no property.
			if (!hasSetMethod(type, field.getName(), fieldType)) {
				continue;
			}
			Class<?> clazz = toClass(fieldType);
			Element property = element.addElement("property");
			property.addAttribute("name", field.getName());

			if (isValue(clazz)) {
				// For type Account and field owner the key is account.owner.
				String key = getId(type) + "." + field.getName();
				property.addAttribute("value", "${" + key + "}");
				addPropertiesIfNotExists(key, getDefaultValue(clazz));
			} else if (fieldType.isInterface()) {
				property.addElement(getCollectionElement(clazz));
			} else if (fieldType.isArray()) {
				property.addElement("list");
			} else {
				Element e = getBean(element.getDocument(), fieldType);
				if (e != null) {
					property.addElement("ref").addAttribute("bean", e.attributeValue("id"));
				} else {
					property.addElement("null");
				}
			}
		}
	}

	/** Whether the type declares the field's setter, taking exactly the field's type. */
	private boolean hasSetMethod(ITypeBinding type, String fieldName, ITypeBinding fieldType) {
		// Only the primitive boolean asks for the boolean setter name; Boolean's simple name is
		// "Boolean".
		String methodName = getSetMethodName(fieldName, "boolean".equals(fieldType.getName()));
		for (IMethodBinding method : type.getDeclaredMethods()) {
			ITypeBinding[] params = method.getParameterTypes();
			// A setter overloaded with another parameter type does not count.
			if (method.getName().equals(methodName) && params.length == 1 && params[0].getErasure().isEqualTo(fieldType)) {
				return true;
			}
		}
		return false;
	}

	/** The bean element of the type, made (one layer deeper) if there is none yet; null if none is made. */
	private Element getBean(Document document, ITypeBinding type) {
		if (getElement(document, type.getBinaryName()) == null) {
			class2SpringXML(document, type);
		}
		return getElement(document, type.getBinaryName());
	}

	/** The class of a primitive or java.* type, for the checks of the super class; null for other types. */
	private Class<?> toClass(ITypeBinding type) {
		String name = type.getQualifiedName();
		// Only primitives and java.* types are looked up, so no project class has to be loadable
		// here.
		if (!type.isPrimitive() && !name.startsWith("java.")) {
			return null;
		}
		try {
			return ClassUtils.getClass(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Whether a value of the class is written as a ${key} of the properties file. */
	private boolean isValue(Class<?> clazz) {
		// A null class is never a value.
		return clazz != null && (isPrimitiveOrPack(clazz) || clazz == String.class);
	}

	/** The element for an interface type: list, map or null. */
	private String getCollectionElement(Class<?> clazz) {
		if (clazz == List.class || clazz == Collection.class) {
			return "list";
		}
		return clazz == Map.class || clazz == SortedMap.class ? "map" : "null";
	}

	private String getId(ITypeBinding type) {
		// The package is not part of the id: Account gives account whatever its package.
		return type.getName().toLowerCase();
	}
}
