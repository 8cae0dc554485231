/*
 * Set-up helpers for the test framework. getUAPDataSource finds prop.xml through MiddlewareUtil
 * and reads the matching dataSource node with XMLUtil to build a DBCP data source. getUATTempDir
 * returns the framework's temp folder, creating it if needed. getInstance fills a new object's
 * fields by reflection from one row of case data, converting JSON numbers, which arrive as Double,
 * to the field's own type.
 */
package com.galnovex.uapunit.util;

import com.galnovex.uapunit.conf.UATConstant;
import com.galnovex.uapunit.slf4j.Logger;
import com.galnovex.uapunit.slf4j.LoggerFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;
import org.dom4j.Element;

/**
 * ユーザ単位テストフレームワークの共通用具クラス
 * 
 * 
 * @see com.galnovex.uapunit.util - class CommonUtil
 */
public class CommonUtil {

	private static Logger logger = LoggerFactory.getLogger(CommonUtil.class);

	/**
	 * デフォルトの構造体
	 */
	protected CommonUtil() {
	}

	/**
	 * データソース情報を取得します
	 * 
	 * @param dataSourceName	データソース名
	 * @return	データソース
	 */
	public static BasicDataSource getUAPDataSource(String dataSourceName) {

		// A new BasicDataSource is built on every call; only the driver, URL, user and password
		// are set, so all other pool settings keep DBCP's defaults.
		BasicDataSource basicDataSource = new BasicDataSource();

		// prop.xml絶対パスを取得します
		String propPath = MiddlewareUtil.getRuntimePropXMLPath();

		// xpathを組み立てます
		String nodePath = new StringBuilder().append("./root/dataSource[dataSourceName='").append(dataSourceName)
				.append("']").toString();

		// prop.xmlに対し、[dataSource]ノードの情報を取得します。
		Element element = XMLUtil.getXMLElement(propPath, nodePath);

		// DBCPのBasicDataSourceオブジェクトに接続情報を設定します。
		basicDataSource.setDriverClassName(element.elementText("driverClassName"));
		// The node used is the first dataSource whose dataSourceName child equals the argument;
		// for example, "local" selects ./root/dataSource[dataSourceName='local'].
		basicDataSource.setUrl(element.elementText("databaseUrl"));
		basicDataSource.setUsername(element.elementText("user"));
		basicDataSource.setPassword(element.elementText("password"));

		return basicDataSource;

	}

	/**
	 * ユーザ単位テストフレームワークの一時フォルダを取得します。
	 *
	 * @return 一時ファイルの絶対パス
	 */
	public static File getUATTempDir() {

		// Javaのデフォルトの一時フォルダ
		File tempDir = new File(System.getProperty("java.io.tmpdir"));

		// UATのデフォルトの一時フォルダ
		File uatTempDir = new File(tempDir, UATConstant.UAT_TEMP_DIR);

		// mkdirs also creates any missing parent folders; an existing folder is returned as it is.
		uatTempDir.mkdirs();

		return uatTempDir;
	}

	/**
	 * ケースデータからリフレクションでオブジェクトを生成します
	 * 
	 * @param oneCaseData	フィールド名と値のマップ
	 * @param clazz	生成するクラス
	 * @return	生成したインスタンス
	 */
	public static <T> T getInstance(Map<String, Object> oneCaseData, Class<T> clazz) {
		// Any reflection failure is logged under E0004 and rethrown unchecked, so callers need no
		// checked handling.
		try {

			// newInstance needs an accessible no-argument constructor, and getDeclaredFields lists
			// only fields declared on this class, not inherited ones.
			Class<?> newClass = Class.forName(clazz.getName());

			// インスタンスを生成します。
			@SuppressWarnings("unchecked")
			T instance = (T) newClass.newInstance();

			// オブジェクトのフィールドを取得します
			Field[] fields = instance.getClass().getDeclaredFields();

			
			for (int i = 0; i < fields.length; i++) {
				
				fields[i].setAccessible(true);
				
				Class<?> fieldClass = fields[i].getType();
				
				// プリミティブ型はラッパークラスに置き換えます
				if (fieldClass.isPrimitive() == true) {

					// (byte.class, Byte.class) 
					Map<Class, Class> primitiveMap = primitiveMap();
					
					// After this swap an int field is treated as Integer, so a Double 3.0 for it
					// reaches the Integer branch below and is stored as 3.
					fieldClass = primitiveMap.get(fieldClass);
				}

				// ケースデータにフィールド名がある場合
				// An unfilled cell comes as null and leaves the field as it is.
				if (oneCaseData.get(fields[i].getName()) != null) {

					// The value's runtime class chooses the branch: an empty string, a Double, or
					// a value whose class exactly equals the wrapped field type. Any other
					// combination leaves the field unset.
					Class<?> mapClass = oneCaseData.get(fields[i].getName()).getClass();

					// 空文字の場合
					if ( oneCaseData.get(fields[i].getName()).equals("")) {

				     	// String型の場合
						if ( fieldClass == String.class ) {
							
							// 空文字を設定します
							fields[i].set(instance, "");
							
						// プリミティブ型の場合
						} else  if (fieldClass.isPrimitive()) {
							
							// nullに設定します。
							fields[i].set(instance, null);
	
							
						}
							
						// JSONの数値はDoubleとして読み込まれるため、フィールドの型に変換します。
					} else if (mapClass == Double.class ) {
						
						// The fraction is dropped for whole-number fields; for example 3.9 sets 3.
						Double doubleValue = Double.parseDouble(oneCaseData.get(fields[i].getName()).toString());
					
						// Boolean, Character and all non-numeric fields receive nothing from a
						// Double value.
						if ( fieldClass == Integer.class ) {
							
							int changeObject = doubleValue.intValue();
							fields[i].set(instance, changeObject);
							
						} else if ( fieldClass == Float.class ) {
							
							float changeObject = doubleValue.floatValue();
							fields[i].set(instance, changeObject);
							
						} else if ( fieldClass == Double.class ) {
							
							fields[i].set(instance, oneCaseData.get(fields[i].getName()));
						} else if ( fieldClass == Long.class ) {
							
							fields[i].set(instance, doubleValue.longValue());
						} else if ( fieldClass == Short.class ) {
							
							fields[i].set(instance, doubleValue.shortValue());
						} else if ( fieldClass == Byte.class ) {
							
							// The narrowing wraps around; for example, 300.0 put into a Byte field
							// becomes 44.
							fields[i].set(instance, doubleValue.byteValue());
						} 
					} else if ( fieldClass == mapClass ) {
						
						// Only an exact class match is set, so an Integer value for a Long field,
						// for example, is skipped.
						fields[i].set(instance, oneCaseData.get(fields[i].getName()));
					} 
				}
				
				fields[i].setAccessible(false);
			}
			
			return instance;

		} catch (Exception e) {
			logger.log("E0004", e);
			throw new RuntimeException(e);
		}

	}

	/**
	 * プリミティブのパッケージクラス
	 * 
	 * @return Map<Class, Class>
	 */
	private static Map<Class, Class> primitiveMap() {

		Map<Class, Class> primitiveMap = new HashMap<Class, Class>();
		primitiveMap.put(byte.class, Byte.class);
		primitiveMap.put(boolean.class, Boolean.class);
		primitiveMap.put(short.class, Short.class);
		primitiveMap.put(char.class, Character.class);
		primitiveMap.put(int.class, Integer.class);
		primitiveMap.put(long.class, Long.class);
		primitiveMap.put(float.class, Float.class);
		primitiveMap.put(double.class, Double.class);

		return primitiveMap;
	}

}
