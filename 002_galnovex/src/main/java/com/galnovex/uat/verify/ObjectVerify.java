package com.galnovex.uat.verify;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.testng.Assert;

/**
 * Function:此验证类用于参数校验,采用反射机制,测试脚本扩展性增强.
 */
public class ObjectVerify {

	private static Logger logger = Logger.getLogger(ObjectVerify.class);

	
	/**
	 * 校验单一对象
	 * @param object
	 * @param expects
	 * Each key names a declared String field of object, and a null on either side fails.
	 * Reflection errors, such as a field the class does not declare, are logged and fail the
	 * check. There is one assertion after all entries, so every mismatch is logged.
	 */
	public static void singleObjectVerify(Object object, Map<String, String> expects) {
		int result = 1;
		for (Map.Entry<String, String> entity : expects.entrySet()) {
			String attrName = entity.getKey();
			String expect = entity.getValue();
			String actual = null;
			try {
				Field field = object.getClass().getDeclaredField(attrName);
				field.setAccessible(true);
				actual = (String) field.get(object);
				if (actual == null || expect == null
						|| !actual.equals(expect)) {
					result = 0;
					logger.info("validation failure:: " + "expected:" + expect
							+ " but was:" + actual);
				} else {
					logger.info("validation success::" + " expected:" + expect
							+ " actual:" + actual);
				}
			} catch (Exception e) {
				logger.error(e);
				result = 0;
			}
		}
		Assert.assertEquals(result, 1);
	}

	/**
	 * Keys are array indexes as text, and values are compared with equals. A null or empty expects
	 * map is only logged, and the assertion passes.
	 */
	public static void arrayVerfiy(Object[] objects,
			Map<String, Object> expects) {	
		int result = 1;
		//空值验证
		if (expects == null || expects.size() == 0) {
			logger.info("data is error!");

		} else {
			for (Map.Entry<String, Object> entity : expects.entrySet()) {
				int position = Integer.valueOf(entity.getKey());
				Object actual = objects[position];
				Object expect = entity.getValue();
				if (actual == null || expect == null
						|| !actual.equals(expect)) {
					result = 0;
					logger.info("validation failure:: " + "expected:" + expect
							+ " but was:" + actual);
				} else {
					logger.info("validation success::" + " expected:" + expect
							+ " actual:" + actual);
				}
			}
		}
		Assert.assertEquals(result, 1);
	}

	/**
	 * Keys are "row,column" positions. Cells are cast to String, so a non-String cell throws
	 * ClassCastException. Null or empty expects is only logged, and the assertion passes; null or
	 * empty objects with expects fails.
	 */
	public static void doubleDimVerify(Object[][] objects,
			Map<String, Object> expects) {
		int result = 1;
		int xPositon;
		int yPositon;
		String position;
		String actual;
		String expect;
		//空值验证
		if (objects == null || objects.length == 0 || expects == null
				|| expects.size() == 0) {
			logger.info("testData is error!");
			if (expects != null && expects.size() != 0) {
				result = 0;
			}
		} else {
			//指定位置元素验证
			for (Map.Entry<String, Object> entity : expects.entrySet()) {
				position = entity.getKey();
				xPositon = Integer.valueOf(position.split(",")[0]);
				yPositon = Integer.valueOf(position.split(",")[1]);
				actual = (String) objects[xPositon][yPositon];
				expect = (String) entity.getValue();
				if (actual == null || expect == null
						|| !(actual.equals(expect))) {
					result = 0;
					logger.info("validation failure:: " + "expected:" + expect
							+ " but was:" + actual);
				} else {
					logger.info("validation success:: " + "expected:" + expect
							+ " actual:" + actual);
				}
			}		
		}
		Assert.assertEquals(result, 1);
	}
	
	/**
	 * Each attrs key is a row index. When its value is null, every element of that row must equal
	 * the expected value for that key. Otherwise, the named field of every element must equal it.
	 * Each row asserts on its own, so the first failing row stops the remaining rows.
	 */
	public static void doubleDimRowEqlVerify(Object[][] objects,
			Map<String, Object> expects, Map<String, String> attrs) {
		Object[] objectTem ;
		String position;
		Map<String, Object> expectsTemMap;
		Map<String, String> attrsTemMap;
		//attrs为空则退出.
		if(attrs == null || attrs.size() == 0){
			logger.info("attrs is null!");
		}else{
			//指定成员变量验证
			for (Map.Entry<String, String> entry : attrs.entrySet()) {
				position = entry.getKey();
				objectTem = objects[Integer.valueOf(entry.getKey())];
				expectsTemMap = new HashMap<String, Object>();
				attrsTemMap = new HashMap<String, String>();
				if (entry.getValue() == null) {
					for (int i = 0; i < objectTem.length; i++) {
						expectsTemMap.put(String.valueOf(i), expects.get(position));
					}
					 arrayVerfiy(objectTem,
							expectsTemMap);
				} else {
					for (int i = 0; i < objectTem.length; i++) {
						expectsTemMap.put(String.valueOf(i), expects.get(position));
						attrsTemMap.put(String.valueOf(i), attrs.get(position));
					}
					singleDimVerify(objectTem, expectsTemMap,
							attrsTemMap);
				}
			}
		}
		
	}
	
	public static void doubleDimVerify(Object[][] objects,
			Map<String, Object> expects, Map<String, String> attrs) {
		int result = 1;
	boolean resultBoolean = BaseVerify.DoubleDimVerify(objects, expects, attrs);
	if(!resultBoolean){
		result = 0;
	}else{
		result = 1;
	}

		Assert.assertEquals(result, 1);
	}
	
	public static void singleDimVerify(Object[] objects,
			Map<String, Object> expects, Map<String, String> attrs) {
		int result = 1;
			boolean resultBoolean = BaseVerify.SingleDimVerify(objects, expects, attrs);
			if(!resultBoolean){
				result = 0;
			}else{
				result = 1;
			}
		Assert.assertEquals(result, 1);
	}

	/**
	 * ArrayVerfiy 根据期望值校验数组元素
	 * 期望值中所有key指定，key等于数组下标
	 * @param objects
	 * @param expects
	 */
	public static void ArrayVerfiy(Object[] objects, Map<String,Object>  expects){
		arrayVerfiy(objects, expects);
	}

	/**
	 * DoubleDimVerify：用于验证二维数组中指定位置的元素是否与期望值相等.
	 * @param objects 返回参数对象
	 * @param expects 期望值，key为"行,列"
	 */
	public static void DoubleDimVerify(Object[][] objects, Map<String,Object>  expects){
		doubleDimVerify(objects, expects);
	}

	/**
	 * DoubleDimRowEqlVerify:横向比较二维数组相应元素，注意二维数组中每个一维数组长度相等
	 * @param objects  参数对象
	 * @param expects  二维数组期望值
	 * @param attrs  返回值对象中需要验证的成员变量
	 */
	public static void DoubleDimRowEqlVerify(Object[][] objects, Map<String,Object>  expects,Map<String,String> attrs){
		doubleDimRowEqlVerify(objects, expects, attrs);
	}

	/**
	 * DoubleDimVerify：用于验证二维数组返回参数中的指定成员变量是否与期望值相等.
	 * @param objects 返回参数对象
	 * @param expects 期望参数对象
	 * @param attrs 期望参数中，指定成员变量
	 */
	public static void DoubleDimVerify(Object[][] objects, Map<String,Object>  expects, Map<String,String> attrs){
		doubleDimVerify(objects, expects, attrs);
	}

	/**
	 * SingleDimVerify：用于验证一维数组返回参数中的指定成员变量是否与期望值相等
	 * @param objects 返回参数对象
	 * @param expects 期望参数对象
	 * @param attrs 期望参数中，指定成员变量
	 */
	public static void SingleDimVerify(Object[] objects, Map<String,Object>  expects, Map<String,String> attrs){
		singleDimVerify(objects, expects, attrs);
	}
 
	/**
	 * sortVerify:验证数组元素是否按结果预期排序。
	 * @param targetVerify 需要验证的数据元素。
	 * @param sortFlag   排序方式 true：升序 false：降序。
	 * With sortFlag true the values must be non-descending, and with false they must be
	 * non-ascending. Entries are parsed as BigDecimal, so a non-numeric entry throws
	 * NumberFormatException. Checking stops at the first out-of-order pair. Null or empty input
	 * passes.
	 */
	public static void sortVerify(String[] targetVerify, boolean sortFlag) {
		boolean result = true;
		if(targetVerify == null  || targetVerify.length == 0){
			logger.info("targetVerify is null");
		}else {
			String originString;
			String targetString;
			int length = targetVerify.length;
			for (int i = 0; i < length-1; i++) {
				originString = targetVerify[i];
				targetString = targetVerify[i+1];
				result = compareString(originString, targetString, sortFlag);
				if(result == false){
					break;
				}
			}
		}
		Assert.assertTrue(result);
	}
	/**
	 * compareString：比较两个字符串是否正确，
	 * @param originString 源字符串。
	 * @param targetString 目标字符串
	 * @param sortFlag 升序或者降序，true：升序标志，false:降序标志。
	 * @return
	 */
	private static boolean compareString(String originString, String targetString, boolean sortFlag){
		boolean result = true;
		BigDecimal bigDecimalOrigin = new BigDecimal(originString);
		BigDecimal bigDecimalTarget = new BigDecimal(targetString);
		// compareTo ignores scale, so "1.0" and "1" count as equal and never break the order.
		int resultInt = bigDecimalOrigin.compareTo(bigDecimalTarget);
		if(sortFlag){
			if(resultInt != -1 && resultInt != 0){
				result = false;
			}
		}
		if(!sortFlag){
			if(resultInt != 1 && resultInt != 0){
				result = false;
			}
		}
		return result;
	}
}
