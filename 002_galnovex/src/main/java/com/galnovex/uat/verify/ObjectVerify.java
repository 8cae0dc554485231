package com.galnovex.uat.verify;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.testng.Assert;

public class ObjectVerify {

	private static Logger logger = Logger.getLogger(ObjectVerify.class);

	
	/**
	 * Each key names a declared String field of object, and a null on either side fails.
	 * Reflection errors are only logged and do not fail the check. There is one assertion after
	 * all entries, so every mismatch is logged.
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
	 * ClassCastException. Null or empty input is only logged, and the assertion passes.
	 */
	public static void doubleDimVerify(Object[][] objects,
			Map<String, Object> expects) {
		int result = 1;
		int xPositon;
		int yPositon;
		String position;
		String actual;
		String expect;
		if (objects == null || objects.length == 0 || expects == null
				|| expects.size() == 0) {
			logger.info("testData is error!");
		} else {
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
		if(attrs == null || attrs.size() == 0){
			logger.info("attrs is null!");
		}else{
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
