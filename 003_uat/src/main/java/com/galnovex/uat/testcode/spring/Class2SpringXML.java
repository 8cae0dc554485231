/*
 * Generates Spring bean definitions for a class and the classes it depends on, storing them in a
 * beans XML file plus a sibling .properties file that holds placeholder defaults. writeSpringXML
 * loads or creates the XML document and makes sure a PropertyPlaceholderConfigurer bean points at
 * the properties file. It then passes the document to a callback, normally class2SpringXML, and
 * saves the XML when the changed flag is set and the properties when any were loaded.
 * class2SpringXML chooses a constructor or static factory method, and genConstructArgs and
 * genField fill in arguments and setter properties, recursing into class2SpringXML for
 * object-typed dependencies up to maxLayer levels deep. The fields layer, changed, prop and
 * xmlFilePath carry state across these calls, so one instance serves one file run at a time.
 */
package com.galnovex.uat.testcode.spring;

import com.galnovex.uat.util.IOUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.function.Consumer;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.XPath;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * 根据被测试类，自动生成Spring配置文件<br/>
 * 
 */
public class Class2SpringXML {

	Logger logger = Logger.getLogger(Class2SpringXML.class);

	/**
	 * Current recursion depth of class2SpringXML. It is raised after the skip checks and lowered
	 * on every later return path, so sibling dependencies start at the same depth.
	 */
	private int layer = 0;

	/** 最多递归生成多少层bean */
	private int maxLayer = 3;

	/** 是否找选择构造方法参数最少的，默认false，即找参数最多的 */
	private boolean isSimple;

	/** 是否加上setter的属性 */
	private boolean isSetProperty;

	/**
	 * Default namespace of the generated root element. writeSpringXML also binds it to the prefix
	 * "xmlns" in nsMap so that XPath queries can name elements in this namespace.
	 */
	private final String Spring_Default_NS = "http://www.springframework.org/schema/beans";

	private final String Xsi_NS = "http://www.w3.org/2001/XMLSchema-instance";

	/**
	 * Namespace followed by its schema location, the pair format that xsi:schemaLocation expects.
	 */
	private final String Spring_Default_SL = "http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans-2.0.xsd";

	/**
	 * Set by writeSpringXML. addPropertiesIfNotExists and addConfigBeanIfNotExists derive the
	 * properties path from it, so they depend on writeSpringXML having run first.
	 */
	String xmlFilePath;

	/**
	 * Loaded lazily on the first placeholder. While it is null, writeSpringXML does not write the
	 * properties file.
	 */
	Properties prop;

	HashMap<String, String> nsMap = new HashMap<String, String>();

	/**
	 * Set whenever the document is created or edited. It decides whether writeSpringXML rewrites
	 * the XML file.
	 */
	boolean changed;

	/**
	 * 生成Spring配置文件
	 * 
	 * @param xmlFilePath
	 *            spring-UATData.xml的文件路径
	 * @param className
	 *            被生成测试类的类名
	 */
	public void class2SpringXML(String xmlFilePath, String className) {
		writeSpringXML(xmlFilePath, document -> class2SpringXML(document, className));
	}

	/**
	 * Reads or creates the XML file, lets addBeans add the beans to the document, then writes the XML
	 * file and its properties.
	 */
	protected void writeSpringXML(String xmlFilePath, Consumer<Document> addBeans) {

		// The prefix has to be bound before addConfigBeanIfNotExists runs its "xmlns:"-prefixed
		// XPath queries, or those queries cannot resolve it.
		nsMap.put("xmlns", Spring_Default_NS);

		this.xmlFilePath = xmlFilePath;

		Document document = null;

		File inputXml = new File(xmlFilePath);
		SAXReader saxReader = new SAXReader();
		try {
			// Turns off external entity resolution when an existing file is parsed. If the parser
			// rejects a feature, the error is logged and parsing still goes ahead.
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			logger.error(e);
		}

		try {
			if (inputXml.exists()) {
				document = saxReader.read(inputXml);
			} else {
				// A missing file gets its folders and an empty file on disk, and the document
				// comes from an in-memory skeleton instead. The real content reaches disk later
				// because changed is set here.
				File parentFile = inputXml.getParentFile();
				if (parentFile != null && !parentFile.exists()) {
					parentFile.mkdirs();
				}
				try {
					inputXml.createNewFile();

					StringWriter sw = new StringWriter();
					BufferedWriter bw = new BufferedWriter(sw);
					bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
					bw.write("<beans xmlns=\"" + Spring_Default_NS + "\"");
					bw.write("\txmlns:xsi=\"" + Xsi_NS + "\"");
					bw.write("\txsi:schemaLocation=\"" + Spring_Default_SL + "\"");
					bw.write(">\n");
					bw.write("</beans>\n");
					bw.flush();
					bw.close();
					// Parsing the skeleton text gives a document whose root beans element already
					// carries the namespace declarations.
					document = saxReader.read(new BufferedReader(new StringReader(sw.toString())));
					changed = true;
				} catch (IOException e) {
					logger.error(e);
				}
			}

			// Runs for both existing and new documents, so the configurer that resolves ${...}
			// placeholders is in place before any bean that uses them is added.
			addConfigBeanIfNotExists(document);

		} catch (DocumentException e) {
			logger.error(e);
			// If parsing fails, no beans are added and no files are written.
			return;
		}

		// The callback may recurse through many classes. All of its edits land in this one
		// document before the single write below.
		addBeans.accept(document);

		if (changed) {
			try {
				Writer fileWriter = new FileWriter(inputXml);

				XMLWriter xmlWriter = new XMLWriter(fileWriter);
				xmlWriter.write(document);
				xmlWriter.close();
			} catch (IOException e) {
				logger.error(e);
			}
		}

		// The whole property set is stored, including entries read back from the existing file, so
		// earlier values are kept.
		if (prop != null) {
			FileWriter writer = null;
			try {
				// For example, "conf/spring-UATData.xml" becomes "conf/spring-UATData.properties".
				writer = new FileWriter(new File(getPropFilePath(xmlFilePath)));
				prop.store(writer, null);
			} catch (IOException e) {
				logger.error(e);
			} finally {
				IOUtil.close(writer);
			}
		}
	}

	/**
	 * An unknown class name is logged and leaves the document unchanged.
	 */
	public void class2SpringXML(Document document, String className) {

		try {
			class2SpringXML(document, Class.forName(className));
		} catch (ClassNotFoundException e) {
			logger.error(e);
		}
	}

	/**
	 * 生成一个类的Spring信息
	 * 
	 * @param document
	 * @param clazz
	 */
	public void class2SpringXML(Document document, Class<?> clazz) {

		int mod = clazz.getModifiers();

		// Interfaces, abstract classes and private classes cannot be instantiated as beans, so
		// they are skipped before the depth counter moves.
		if (clazz.isInterface() || Modifier.isAbstract(mod) || Modifier.isPrivate(mod)) {
			return;
		}

		// With maxLayer 3, the top class runs at layer 1, its dependencies at 2 and theirs at 3. A
		// fourth-level dependency returns here, so the argument that refers to it becomes <null/>.
		if (layer >= maxLayer) {
			return;
		}

		layer++;

		Element root = document.getRootElement();

		// A bean already present for this class is left as it is. Because the element is added
		// below before its arguments are generated, a dependency cycle that leads back here finds
		// the bean in progress and refers to it instead of recursing forever.
		if (getElement(document, clazz) != null) {
			// 如果已经存在，不进行修改
			layer--;
			return;
		}

		changed = true;

		Element element = root.addElement("bean");
		element.addAttribute("class", clazz.getName());

		// The id is the lowercased simple name, so com.x.OrderService becomes "orderservice".
		String id = getId(clazz);
		element.addAttribute("id", id);

		// Constructors, public or package-private, take precedence. The static factory lookup is
		// used only when no such constructor exists.
		Constructor<?> constractor = getPropConstructor(clazz);

		Class[] paramTypes = null;

		// 构造方法优先，不是public的构造方法，回去找public的静态工厂方法
		if (constractor != null) {
			paramTypes = constractor.getParameterTypes();

		} else {
			Method factoryMethod = getPropFactoryMethod(clazz);
			if (factoryMethod == null) {
				// With neither a constructor nor a factory method, the bean element stays without
				// arguments.
				logger.error(clazz.getName() + " not public constructor and static factory-mathod!");
			} else {
				// No factory-bean attribute is written, so Spring calls this as a static method on
				// the bean class.
				element.addAttribute("factory-method", factoryMethod.getName());
				paramTypes = factoryMethod.getParameterTypes();
			}
		}

		if (paramTypes != null) {
			genConstructArgs(element, paramTypes, clazz);
		}

		// At the last allowed layer, only constructor arguments are generated and setter
		// properties are skipped.
		if (layer >= maxLayer) { // 如果到了最后一层，构造方法之后就结束了
			layer--;
			return;
		}

		if (isSetProperty) { // 如果允许给setter加property
			genField(element, clazz);
		}

		layer--;

		return;

	}

	/**
	 * 根据&#064;class属性找到bean元素
	 * 
	 * @param document
	 * @param clazz
	 * @return 如果有多个，则取第一个；没有则返回null
	 */
	public Element getElement(Document document, Class<?> clazz) {
		return getElement(document, clazz.getName());
	}

	/** The first bean element whose @class is className, or null. */
	public Element getElement(Document document, String className) {
		// The expression matches any element with this class attribute, in any namespace, and the
		// class name is inserted into it literally.
		@SuppressWarnings("unchecked")
		List<Element> elements = document.selectNodes("//*[@class='" + className + "']");

		// 这里不考虑@class同名的情况
		if (elements.size() == 0) {
			return null;
		} else {
			return elements.get(0);
		}
	}

	/**
	 * 获得构造方法
	 * 
	 * @param clazz
	 * @return 构造方法
	 */
	public Constructor<?> getConstractor(Class<?> clazz) {
		Constructor<?> constructor = null;

		try {
			// A public no-arg constructor wins. Otherwise the first entry of getConstructors is
			// taken, and null is returned when there is no public constructor.
			constructor = clazz.getConstructor();
		} catch (SecurityException e) {
			logger.error(e);
		} catch (NoSuchMethodException e) {
			// 有的类确实没有默认构造方法
		}

		// 如果有主默认构造方法，优先
		if (constructor != null) {
			return constructor;
		}

		Constructor<?>[] constructors = clazz.getConstructors();
		if (constructors.length != 0) {
			constructor = constructors[0];
		}

		return constructor;
	}

	/**
	 * 
	 * @param clazz
	 * @return 参数最少或最多的构造方法，没有可用的构造方法则返回null
	 */
	public Constructor<?> getPropConstructor(Class<?> clazz) {

		Constructor<?>[] constructors = clazz.getConstructors();
		clazz.getDeclaredConstructors();

		// 把所有构造方法加进一个list里面
		List<Constructor<?>> cons = new ArrayList<Constructor<?>>();
		// Public constructors come first. The loop below adds package-private ones, while
		// protected and private constructors are never considered.
		cons.addAll(Arrays.asList(constructors));

		// 保留包可见的构造方法
		for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
			int mod = constructor.getModifiers();
			if (!Modifier.isPublic(mod) && !Modifier.isPrivate(mod) && !Modifier.isProtected(mod)) {
				cons.add(constructor);
			}
		}

		// 找到参数最少和最多的构造方法
		int min = Integer.MAX_VALUE;
		int max = -1;

		Constructor<?> construtorMin = null;
		Constructor<?> construtorMax = null;
		// The counts change only on a strictly smaller or larger parameter count, so ties keep the
		// earlier constructor. For example, with counts 0, 2, 2, isSimple gives the no-arg one,
		// and otherwise the first two-parameter one is chosen. An empty list returns null.
		for (Constructor<?> ctor : cons) {
			int paramCount = ctor.getParameterTypes().length;
			if (paramCount < min) {
				min = paramCount;
				construtorMin = ctor;
				// With isSimple, nothing can beat zero parameters, so the search ends early.
				if (min == 0 && isSimple) {
					return construtorMin;
				}
			}
			if (paramCount > max) {
				max = paramCount;
				construtorMax = ctor;
			}
		}

		if (isSimple) {
			return construtorMin;
		} else {
			return construtorMax;
		}
	}

	/**
	 * Primitives and their wrappers. Callers check String on its own.
	 */
	public boolean isPrimitiveOrPack(Class<?> clazz) {
		if (clazz.isPrimitive() || clazz == Boolean.class || clazz == Character.class || clazz == Integer.class || clazz == Short.class || clazz == Float.class
				|| clazz == Double.class || clazz == Long.class || clazz == Byte.class) {
			return true;
		}
		return false;
	}

	/**
	 * 基本类型的默认值，null和对象默认值得另外写
	 * 
	 * @param clazz
	 * @return
	 */
	public String getDefaultValue(Class<?> clazz) {
		// Only called for primitives, wrappers and String. Every branch overwrites this initial
		// value, and numeric types fall to "0".
		String defaultValue = "null";

		if (clazz == boolean.class || clazz == Boolean.class) {
			defaultValue = "true";
		} else if (clazz == char.class || clazz == Character.class) {
			defaultValue = "a";
		} else if (clazz == String.class) {
			defaultValue = "";
		} else {
			defaultValue = "0";
		}

		return defaultValue;
	}

	/**
	 * 处理构造参数
	 * 
	 * @param element
	 * @param paramTypes
	 * @param clazz
	 */
	public void genConstructArgs(Element element, Class<?>[] paramTypes, Class<?> clazz) {

		Document document = element.getDocument();
		int index = 0;
		for (Class<?> paramType : paramTypes) {
			Element constructor_arg = element.addElement("constructor-arg");
			// Arguments are tied to positions by a zero-based index, so the order of paramTypes
			// matters.
			constructor_arg.addAttribute("index", Integer.toString(index));

			if (isPrimitiveOrPack(paramType) || paramType == String.class) {
				String default_value = getDefaultValue(paramType);
				Element value = constructor_arg.addElement("value");

				// For example, the second parameter of bean "orderservice" gets key
				// "orderservice.constructor_args.1" and the text
				// "${orderservice.constructor_args.1}".
				String key = getId(clazz) + ".constructor_args." + index;
				value.addText("${" + key + "}");
				// A value already in the properties file is kept, so edits made there survive
				// regeneration.
				addPropertiesIfNotExists(key, default_value);
			} else if (paramType.isInterface()) {
				// 不是实现类的接口，就这样处理
				if (paramType == List.class || paramType == Collection.class) {
					constructor_arg.addElement("list");
				} else if (paramType == Map.class || paramType == SortedMap.class) {
					constructor_arg.addElement("map");
				} else {
					constructor_arg.addElement("null");
				}
			} else if (paramType.isArray()) {
				// 数组用list表示
				constructor_arg.addElement("list");
			} else {

				// After recursing, the bean can still be missing when the type is abstract or
				// private or the depth limit was reached. The argument then gets <null/>.
				Element e = getElement(document, paramType);
				if (e == null) {
					class2SpringXML(document, paramType);
					e = getElement(document, paramType);
				}
				if (e != null) {
					// 如果已经注册该对象的元素
					constructor_arg.addAttribute("ref", e.attributeValue("id"));
				} else {
					constructor_arg.addElement("null");
				}

			}

			index++;
		}

	}

	/**
	 * 获得静态工厂方法
	 * 
	 * @param clazz
	 *            类名
	 * @return
	 */
	public Method getFactoryMethod(Class<?> clazz) {

		Method factoryMethod = null;
		Method getInstanceMethod = null;

		// Only public static methods declared on the class whose return type is exactly the class
		// qualify. A method named getInstance wins, and otherwise the first one in
		// getDeclaredMethods order is taken.
		Method[] methods = clazz.getDeclaredMethods();
		List<Method> methodList = new ArrayList<Method>();

		for (Method method : methods) {
			int mod = method.getModifiers();
			if (Modifier.isStatic(mod) && Modifier.isPublic(mod)) {
				if (method.getReturnType() == clazz) {
					methodList.add(method);
				}
			}
		}

		if (methodList.size() != 0) {
			// 如果有多个，则取名字为getInstance的
			// 如果没有，则第一个
			for (Method method : methodList) {
				if ("getInstance".equals(method.getName())) {
					getInstanceMethod = method;
					break;
				}
			}
			if (getInstanceMethod == null) {
				factoryMethod = methodList.get(0);
			} else {
				factoryMethod = getInstanceMethod;
			}
		}

		return factoryMethod;
	}

	/**
	 * 与{@link Class2SpringXML#getFactoryMethod(Class)}不同，默认得到的是参数最多的方法
	 * 
	 * @param clazz
	 * @return
	 */
	public Method getPropFactoryMethod(Class<?> clazz) {
		// Uses the same filter as getFactoryMethod but chooses by parameter count, the fewest with
		// isSimple and otherwise the most. Ties keep the earlier method, and no qualifying method
		// gives null.
		Method[] methods = clazz.getDeclaredMethods();

		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;

		Method methodMin = null;
		Method methodMax = null;

		for (Method method : methods) {
			int mod = method.getModifiers();
			if (Modifier.isStatic(mod) && Modifier.isPublic(mod)) {
				if (method.getReturnType() == clazz) {

					int paramCount = method.getParameterTypes().length;
					if (paramCount < min) {
						min = paramCount;
						methodMin = method;
						if (min == 0 && isSimple) {
							return method;
						}
					}
					if (paramCount > max) {
						max = paramCount;
						methodMax = method;
					}

				}
			}
		}

		if (isSimple) {
			return methodMin;
		} else {
			return methodMax;
		}
	}

	/**
	 * 产生property
	 * 
	 * @param element
	 * @param clazz
	 */
	public void genField(Element element, Class<?> clazz) {
		Document document = element.getDocument();
		// Only fields declared on this class are considered, not inherited ones. Each one also
		// needs a setter on this class.
		Field[] fields = clazz.getDeclaredFields();

		for (Field field : fields) {
			Class<?> fieldClazz = field.getType();
			if (hasSetMethod(clazz, field)) {
				Element property = element.addElement("property");
				property.addAttribute("name", field.getName());

				if (isPrimitiveOrPack(fieldClazz) || fieldClazz == String.class) {
					String default_value = getDefaultValue(fieldClazz);
					String key = getId(clazz) + "." + field.getName();
					// Simple types become a placeholder in the value attribute keyed by bean id
					// and field name, for example "orderservice.timeout".
					property.addAttribute("value", "${" + key + "}");
					addPropertiesIfNotExists(key, default_value);
				} else if (fieldClazz.isInterface()) {
					// 不是实现类的接口，就这样处理
					if (fieldClazz == List.class || fieldClazz == Collection.class) {
						property.addElement("list");
					} else if (fieldClazz == Map.class || fieldClazz == SortedMap.class) {
						property.addElement("map");
					} else {
						property.addElement("null");
					}

				} else if (fieldClazz.isArray()) {
					// 数组用list表示
					property.addElement("list");
				} else {

					Element e = getElement(document, fieldClazz);
					if (e == null) {
						class2SpringXML(document, fieldClazz);
						e = getElement(document, fieldClazz);
					}
					if (e != null) {
						// 如果已经注册该对象的元素
						Element ref = property.addElement("ref");
						ref.addAttribute("bean", e.attributeValue("id"));
					} else {
						// 如果引用对象不存在
						property.addElement("null");
					}
				}
			}
		}
	}

	/**
	 * 该类有没有该属性的setter方法
	 * 
	 * @param clazz
	 * @param field
	 * @return
	 */
	public boolean hasSetMethod(Class<?> clazz, Field field) {
		String fieldName = field.getName();
		Class<?> fieldClazz = field.getType();

		String methodName = getSetMethodName(fieldName, fieldClazz == boolean.class);

		Method setMethod = null;
		try {
			// The parameter type must match the field type exactly, and the setter must be
			// declared on this class, at any visibility.
			setMethod = clazz.getDeclaredMethod(methodName, fieldClazz);
		} catch (SecurityException e) {
			logger.error(e);
		} catch (NoSuchMethodException e) {
		}

		if (setMethod != null) {
			return true;
		}
		return false;
	}

	/** The name of the setter of a field. */
	public String getSetMethodName(String fieldName, boolean isBoolean) {
		String tmp = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
		String methodName;
		// Only a primitive boolean drops an "is" prefix, and only when an uppercase letter follows
		// it. So isActive becomes setActive, issue becomes setIssue and name becomes setName.
		if (isBoolean && fieldName.length() > 2 && fieldName.startsWith("is") && fieldName.charAt(2) <= 'Z' && fieldName.charAt(2) >= 'A') { // 避免有人用is打头的name
			methodName = "set" + tmp.substring(2);
		} else {
			methodName = "set" + tmp;
		}
		return methodName;
	}

	private String getId(Class<?> clazz) {
		return clazz.getSimpleName().toLowerCase();
	}

	/**
	 * 
	 * @param xmlFilePath
	 * @return
	 */
	public String getPropFilePath(String xmlFilePath) {
		// xmlFilePath must contain a .
		return xmlFilePath.substring(0, xmlFilePath.lastIndexOf('.')) + ".properties";
	}

	/**
	 * 加入一条properties，如果该条目不存在的话
	 * 
	 * @param key
	 * @param value
	 */
	public void addPropertiesIfNotExists(String key, String value) {
		// The file is loaded once per instance, and later calls reuse it. A missing file is
		// created empty first so the load has something to read.
		if (prop == null) {
			String propFilePath = getPropFilePath(xmlFilePath);
			File propFile = new File(propFilePath);
			if (!propFile.exists()) {
				try {
					boolean created = propFile.createNewFile();
					if (!created) {
						logger.error("create " + propFilePath + " return false!");
					}
				} catch (IOException e) {
					logger.error(e);
				}
			}

			prop = new Properties();
			FileReader reader = null;
			try {
				reader = new FileReader(propFile);
				prop.load(reader);
			} catch (FileNotFoundException e) {
				logger.error(e);
			} catch (IOException e) {
				logger.error(e);
			} finally {
				IOUtil.close(reader);
			}
		}

		if (prop != null && !prop.containsKey(key)) {
			// Existing keys are never overwritten, so user-set values win over generated defaults.
			prop.put(key, value);
		}
	}

	public XPath getXPath(Element elemennt, String path) {
		// The namespace map lets "xmlns:" in the path match elements in the beans namespace, which
		// unprefixed XPath names would not match.
		XPath xpath = elemennt.createXPath(path);
		xpath.setNamespaceURIs(nsMap);
		return xpath;
	}

	@SuppressWarnings("unchecked")
	public Element getSingleElement(Element elemennt, String path) {
		// Returns the first match or null.
		return (Element) getXPath(elemennt, path).selectSingleNode(elemennt);
	}

	public void addConfigBeanIfNotExists(Document document) {
		// A file: URL, as Spring's file-system context takes a plain path relative to the working folder
		String propLocation = new File(getPropFilePath(xmlFilePath)).toURI().toString();
		String configClass = "org.springframework.beans.factory.config.PropertyPlaceholderConfigurer";
		// Looks for an existing configurer by class name and adds one with id propertyConfigurer
		// only when none is found.
		Element config = getSingleElement(document.getRootElement(), "/beans/xmlns:bean[@class='" + configClass + "']");
		if (config == null) {
			config = document.getRootElement().addElement("bean");
			config.addAttribute("id", "propertyConfigurer");
			config.addAttribute("class", configClass);
		}

		// location
		Element location = getSingleElement(config, "xmlns:property[@name='location']");
		// A configurer may already list several files under "locations", and that form is accepted
		// as well.
		if (location == null) {
			// 考虑已经有了多个location的情况
			location = getSingleElement(config, "xmlns:property[@name='locations']");
		}

		if (location == null) {
			location = config.addElement("property");
			location.addAttribute("name", "location");
		}

		// value/list
		Element value = getSingleElement(location, "xmlns:value");
		Element valueList = getSingleElement(location, "xmlns:list");

		// There are three cases: no value adds a single one; a single value for a different file
		// turns into a list holding both, and the property is renamed to locations; a list that
		// lacks this file gets it appended. For example, an existing value
		// "classpath:a.properties" becomes a list of that value and this file's URL.
		if (value == null && valueList == null) {
			value = location.addElement("value");
			value.addText(propLocation);
		} else if (value != null) {
			String valueText = value.getText();
			String propFilePath = propLocation;
			if (!propFilePath.equals(valueText)) {
				location.remove(value);
				valueList = location.addElement("list");
				valueList.addElement("value").addText(valueText);
				valueList.addElement("value").addText(propFilePath);

				location.addAttribute("name", "locations");
				changed = true;
			}
		} else if (valueList != null) {

			@SuppressWarnings("unchecked")
			List<Element> valueNodes = getXPath(valueList, "xmlns:value").selectNodes(valueList);
			String propFilePath = propLocation;
			boolean has = false;
			for (Element valueNode : valueNodes) {
				// List entries are trimmed before comparing, so surrounding whitespace in
				// hand-edited files still matches.
				if (propFilePath.equals(valueNode.getText().trim())) {
					has = true;
					break;
				}
			}
			if (!has) {
				valueList.addElement("value").addText(propFilePath);
				changed = true;
			}
		}

	}

	public boolean isSimple() {
		return isSimple;
	}

	/**
	 * True makes the constructor and factory searches prefer the fewest parameters.
	 */
	public void setSimple(boolean isSimple) {
		this.isSimple = isSimple;
	}

	public boolean isSetProperty() {
		return isSetProperty;
	}

	public void setSetProperty(boolean isSetProperty) {
		this.isSetProperty = isSetProperty;
	}

	public int getMaxLayer() {
		return maxLayer;
	}

	/**
	 * A value of 1 yields only the top bean, with constructor arguments but no dependency beans or
	 * setter properties. A value of 0 or less generates nothing.
	 */
	public void setMaxLayer(int maxLayer) {
		this.maxLayer = maxLayer;
	}

}
