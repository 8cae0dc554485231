package com.galnovex.uat.verify;

import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.conf.RunTime;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.testng.Assert;

/**
 * Name: BaseVerify.java
 * Description : BaseVerify是基础类，主要包含一个校验方法contains和比较方法equals
 * Function:用于方法出参出参反射验证。
 */
public class BaseVerify extends Assert {
	private static Logger logger = Logger.getLogger(BaseVerify.class);

	/**
	 *  contains：用于校验实参是否在期望参数内.
	 * @param actual
	 * @param expected
	 * @return true：实参在期望参数内，  false：实参不在期望参数内.
	 * Returns true only when both are non-null and the trimmed expected text contains the trimmed
	 * actual text. Either null gives false. Example: actual " ok" and expected "ok done" gives
	 * true.
	 */
	public static boolean contains(String actual, String expected) {
		boolean result = true;
		if (actual != null && expected != null) {
			if (expected.trim().contains(actual.toString().trim())) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * equals：用于校验实参和期望参数是否相等.
	 * @param actual
	 * @param expected
	 * @return true：实参和期望参数相等，  false：实参和期望参数不相等.
	 * Both sides are trimmed before comparing, so "a " equals " a". A null on either side gives
	 * false.
	 */
	public static boolean equals(String actual, String expected) {
		boolean result = true;
		if (actual != null && expected != null) {
			if (expected.trim().equals(actual.trim())) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * equals：用于验证返回参数中的指定成员变量是否与期望值相等
	 * @param actual 返回参数对象
	 * @param expected 期望参数对象
	 * @param args 期望参数中，指定成员变量
	 * @return true：指定成员变量间相等，  false：指定成员变量间不相等.
	 * @throws RuntimeException
	 * @throws IllegalAccessException
	 * Compares, by reflection, only the declared fields whose names appear in args. Names match
	 * regardless of case, and static fields are skipped. Fields are paired by index, which lines
	 * up because both objects must be the same class. Each matched field is cast to String, so a
	 * non-String field throws ClassCastException. A class or field-count mismatch is logged and
	 * gives false.
	 */
	public static boolean equals(Object actual, Object expected, List<String> args)
			throws RuntimeException, IllegalAccessException {
		boolean result = true;
		Field[] actualFields = actual.getClass().getDeclaredFields();
		Field[] expectedFields = expected.getClass().getDeclaredFields();
		if (!actual.getClass().equals(expected.getClass())
				|| actualFields == null || expectedFields == null
				|| actualFields.length != expectedFields.length) {
			logger.info("testDate is error!");
			result = false;
		} else {
			int length = actualFields.length;
			// Every arg is tested against every field, so a duplicate arg checks and logs the same
			// field again with the same outcome.
			for (String arg : args) {
				for (int i = 0; i < length; i++) {
					Field actualField = actualFields[i];
					Field expectedField = expectedFields[i];
					actualField.setAccessible(true);
					expectedField.setAccessible(true);
					if (arg.toLowerCase().equals(actualField.getName().toLowerCase()) && (!actualField.toGenericString().contains("static"))){
						String actualString = (String) actualField.get(actual);
						String expectedString = (String) expectedField.get(expected);
						// Two null values count as a mismatch.
						if (actualString != null && expectedString != null
								&& actualString.equals(expectedString)) {
							logger.info(actualFields[i].getName()
									+ "  actual:" + actualString
									+ "  expected:"
									+ expectedString);
						} else {
							result = false;
							logger.info(actualFields[i].getName()
									+ "  actual:" + actualString
									+ "  but expected:"
									+ expectedString);
						}
					}
				}
			}
		}
		return result;
	}
	
	//区分大小写的比较
	/**
	 * equalsCaseSensitive：用于验证返回参数中的指定成员变量是否与期望值相等
	 * 不忽略大小写
	 * @param actual 返回参数对象
	 * @param expected 期望参数对象
	 * @param args 期望参数中，指定成员变量
	 * @return true：指定成员变量间相等，  false：指定成员变量间不相等.
	 * @throws RuntimeException
	 * @throws IllegalAccessException
	 * Unlike equals, names must match exactly and static fields are not excluded.
	 */
	public static boolean equalsCaseSensitive(Object actual, Object expected, List<String> args)
			throws RuntimeException, IllegalAccessException {
			boolean result = true;
			Field[] actualFields = actual.getClass().getDeclaredFields();
			Field[] expectedFields = expected.getClass().getDeclaredFields();
			if (!actual.getClass().equals(expected.getClass())
					|| actualFields == null || expectedFields == null
					|| actualFields.length != expectedFields.length) {
				logger.info("testDate is error!");
				result = false;
			} else {
				int length = actualFields.length;
				for (String arg : args) {
					for (int i = 0; i < length; i++) {
						Field actualField = actualFields[i];
						Field expectedField = expectedFields[i];
						actualField.setAccessible(true);
						expectedField.setAccessible(true);
						if (arg.equals(actualField.getName())){
							String actualString = (String) actualField.get(actual);
							String expectedString = (String) expectedField.get(expected);
							if (actualString != null && expectedString != null
									&& actualString.equals(expectedString)) {
								logger.info(actualFields[i].getName()
										+ "  actual:" + actualString
										+ "  expected:"
										+ expectedString);
							} else {
								result = false;
								logger.info(actualFields[i].getName()
										+ "  actual:" + actualString
										+ "  but expected:"
										+ expectedString);
							}
						}
					}
				}
			}
			return result;
		}

	/* DoubleDimVerify：用于验证二维数组返回参数中的指定成员变量是否与期望值相等.
	 * @param objects 返回参数对象 
	 * @param expects 期望参数对象
	 * @param attrs 期望参数中，指定成员变量
	 * @return true：指定成员变量间相等，  false：指定成员变量间不相等.
	 */
	/**
	 * Keys of attrs are "row,column" positions, so "1,2" reads objects[1][2]. The value names the
	 * field to read, and expects uses the same key. A null or empty attrs gives false. A malformed
	 * key or an out-of-range index throws outside the try. Reflection errors inside the try are
	 * logged and give false.
	 */
	public static boolean DoubleDimVerify(Object[][] objects,
			Map<String, Object> expects, Map<String, String> attrs) {
		boolean result = true;
		//attrs为空则退出.
		if (attrs == null || attrs.size() == 0) {
			logger.info("attrs is null!");
			result = false;
		} else {
			//指定成员变量验证
			for (Map.Entry<String, String> entry : attrs.entrySet()) {
				String position = entry.getKey();
				String xPosition = position.split(",")[0];
				String yPosition = position.split(",")[1];
				String attrName = entry.getValue();
				Object object = objects[Integer.valueOf(xPosition)][Integer
						.valueOf(yPosition)];
				String expect = (String) expects.get(position);
				String actual = null;
				try {
					Field field = object.getClass().getDeclaredField(attrName);
					field.setAccessible(true);
					actual = (String) field.get(object);
					if (expect == null || actual == null
							|| !expect.equals(actual)) {
						result = false;
						logger.info("objects[" + xPosition + "]" + "["
								+ yPosition + "]:" + field.getName()
								+ "  actual:" + actual + "  but expected:"
								+ expect);
					} else {
						logger.info("objects[" + xPosition + "]" + "["
								+ yPosition + "]:" + field.getName()
								+ "  actual:" + actual + "  expected:" + expect);
					}
				} catch (Exception e) {
					logger.error(e);
					result = false;
				}
			}
		}
		return result;
	}

	/* SingleDimVerify：用于验证一维数组返回参数中的指定成员变量是否与期望值相等.
	 * @param objects 返回参数对象 
	 * @param expects 期望参数对象
	 * @param attrs 期望参数中，指定成员变量
	 * @return true：指定成员变量间相等，  false：指定成员变量间不相等.
	 */
	/**
	 * This is the single-index form: the attrs key is the array index as text, so "3" reads
	 * objects[3]. Null handling and reflection errors are the same as in DoubleDimVerify.
	 */
	public static boolean SingleDimVerify(Object[] objects,
			Map<String, Object> expects, Map<String, String> attrs) {
		boolean result = true;
		//attrs为空则退出.
		if (attrs == null || attrs.size() == 0) {
			logger.info("attrs is null!");
			result = false;
		} else {
			//指定成员变量验证
			for (Map.Entry<String, String> entry : attrs.entrySet()) {
				String xPosition = entry.getKey();
				String attrName = entry.getValue();
				Object object = objects[Integer.valueOf(xPosition)];
				String expect = (String) expects.get(xPosition);
				String actual = null;
				try {
					Field field = object.getClass().getDeclaredField(attrName);
					field.setAccessible(true);
					actual = (String) field.get(object);
					if (expect == null || actual == null
							|| !expect.equals(actual)) {
						result = false;
						logger.info("objects[" + xPosition + "]" + ":"
								+ field.getName() + "  actual:" + actual
								+ "  but expected:" + expect);
					} else {
						logger.info("objects[" + xPosition + "]" + ":"
								+ field.getName() + "  actual:" + actual
								+ "  expected:" + expect);
					}
				} catch (Exception e) {
					logger.error(e);
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * expectVerify：用于根据用例应该执行的次数判断用例是否按预期执行
	 * @param invocatTimes 用例应该执行的次数
	 * @param invocatTimes - 正数，代表该接口需验证的调用次数; 负数，代表除该调用次数以外的其他调用次数都需要验证.
	 * 
	 * @return true -- 验证，false -- 不验证
	 */
	public static boolean expectVerify(int[] invocatTimes) {
		// A null or empty list means verify on every invocation.
		if (invocatTimes == null || invocatTimes.length == 0) {
			return true;
		}

		// All entries must share the sign of the first. Mixing signs logs a warning and turns
		// verification off.
		boolean exclude = invocatTimes[0] < 0;
		boolean error = false;
		for (int invocatTime : invocatTimes) {
			if (exclude != (invocatTime < 0)) {
				error = true;
				break;
			}
		}

		List<Integer> list = new ArrayList<Integer>();
		List<Integer> srcList = new ArrayList<Integer>();
		// Absolute values are kept so that an entry such as -2 matches invocation 2 in exclude
		// mode.
		for (int invocatTime : invocatTimes) {
			list.add(Math.abs(invocatTime));
			srcList.add(invocatTime);
		}

		if (error) {
			logger.warn("skip all verification due to invalid invocatTimes: " + srcList);
			return false;
		}

		// The legacy runtime keeps its count in GlobalParam, the new one in RunTime.
		int invocatTime = GlobalParam.isLegacyRuntime() ? GlobalParam.getInvocatTime() : RunTime.getInvocatTime();
		// Example: {-1,-3} verifies every invocation except 1 and 3, while {2} verifies only
		// invocation 2.
		if (exclude) {
			return !list.contains(invocatTime);
		} else {
			return list.contains(invocatTime);
		}
	}
}
