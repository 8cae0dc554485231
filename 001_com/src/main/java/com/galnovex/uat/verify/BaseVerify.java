package com.galnovex.uat.verify;

import com.galnovex.uat.conf.GlobalParam;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.testng.Assert;

/**
 * Function:用于方法出参出参反射验证。
 */
public class BaseVerify  extends Assert {
	private static Logger logger = Logger.getLogger(BaseVerify.class);
	/**
	 *  contains：用于校验实参是否在期望参数内.
	 * @param actual
	 * @param expected
	 * @return true：实参在期望参数内，  false：实参不在期望参数内.
	 */
	public static boolean contains(String actual, String expected){
		boolean result=true;
		// A null on either side is always false, never an exception.
		if(actual!=null&&expected!=null){
			// The check is expected containing actual after trimming both, so an actual that trims
			// to "" is always found in any non-null expected.
			if(expected.trim().contains(actual.toString().trim())){
				result=true;
			}else{
				result=false;
			}
		}else{
			result=false;
		}

		return result;
	}

	/**
	 * equals：用于校验实参和期望参数是否相等.
	 * @param actual
	 * @param expected
	 * @return true：实参和期望参数相等，  false：实参和期望参数不相等.
	 */
	public static boolean equals(String actual, String expected){
		boolean result=true;
		if(actual!=null && expected!=null){
			// Surrounding whitespace is ignored; " a" equals "a ".
			if(expected.trim().equals(actual.trim())){
				result=true;
			}else{
				result=false;
			}
		}else{
			result=false;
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
	 */
	public static boolean equals(Object actual, Object expected, List<String> args) throws RuntimeException, IllegalAccessException{
		boolean result=true;
		Field[] actualFields = actual.getClass().getDeclaredFields();
		Field[] expectedFields = expected.getClass().getDeclaredFields();
		// Fields are paired by declaration index, which is valid only because both objects are of
		// the same class.
		if(!actual.getClass().equals(expected.getClass())||actualFields==null||expectedFields==null||actualFields.length!=expectedFields.length){
			logger.info("testDate is error!");
			// A class mismatch or a differing field count skips every comparison and still returns
			// true.
			return result;
		}
		int length=actualFields.length;
		// An empty args list runs no comparison and returns true.
		for(String arg :args){
			for(int i=0;i<length;i++){
				Field  actualField =actualFields[i] ;
				Field  expectedField = expectedFields[i];
				actualField.setAccessible(true);
				expectedField.setAccessible(true);
				// Names are matched ignoring case, and a field whose generic signature contains
				// "static" is skipped, so class constants are never compared.
				if(arg.toLowerCase().equals(actualField.getName().toLowerCase()) &&!actualField.toGenericString().contains("static")){
					// Every matched field must be declared as String; any other type throws
					// ClassCastException out of this method.
					String actualString = (String) actualField.get(actual);
					String expectedString = (String) expectedField.get(expected);
					// Two null values count as a mismatch, not as equal.
					if(actualString!=null && expectedString!=null &&actualString.equals(expectedString)){
						logger.info(actualFields[i].getName()+"  actual:"+actualString+"  expected:"+expectedString);
					}else{
						result=false;
						logger.info(actualFields[i].getName()+"  actual:"+actualString+"  but expected:"+expectedString);
					}
				}
			}
		}
		return result;
	}
	/**
	 * equalsCaseSensitive：用于验证返回参数中的指定成员变量是否与期望值相等
	 * 不忽略大小写
	 * @param actual 返回参数对象
	 * @param expected 期望参数对象
	 * @param args 期望参数中，指定成员变量
	 * @return true：指定成员变量间相等，  false：指定成员变量间不相等.
	 * @throws RuntimeException
	 * @throws IllegalAccessException
	 */
	public static boolean equalsCaseSensitive(Object actual, Object expected, List<String> args) throws RuntimeException, IllegalAccessException{
		boolean result=true;
		Field[] actualFields = actual.getClass().getDeclaredFields();
		Field[] expectedFields = expected.getClass().getDeclaredFields();
		if(!actual.getClass().equals(expected.getClass())||actualFields==null||expectedFields==null||actualFields.length!=expectedFields.length){
			logger.info("testDate is error!");
			return result;
		}
		int length=actualFields.length;
		for(String arg :args){
			for(int i=0;i<length;i++){
				Field  actualField =actualFields[i] ;
				Field  expectedField = expectedFields[i];
				actualField.setAccessible(true);
				expectedField.setAccessible(true);
				// Unlike equals, names must match exactly and static fields are not excluded.
				if(arg.equals(actualField.getName())){
					String actualString = (String) actualField.get(actual);
					String expectedString = (String) expectedField.get(expected);
					if(actualString!=null && expectedString!=null &&actualString.equals(expectedString)){
						logger.info(actualFields[i].getName()+"  actual:"+actualString+"  expected:"+expectedString);
					}else{
						result=false;
						logger.info(actualFields[i].getName()+"  actual:"+actualString+"  but expected:"+expectedString);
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
	public static boolean DoubleDimVerify(Object[][] objects, Map<String,Object>  expects, Map<String,String> attrs){
		boolean result=true;
		//attrs为空则退出.
		if(attrs==null || attrs.size()==0){
			logger.info("attrs is null!");
			return false;
		}
		//指定成员变量验证
		for(Map.Entry<String,String> entry:attrs.entrySet()){
			String position=entry.getKey();
			// Keys must be "row,column", e.g. "1,2" reads objects[1][2]; a key without a comma
			// throws ArrayIndexOutOfBoundsException, which is not caught.
			String xPosition=position.split(",")[0];
			String yPosition=position.split(",")[1];
			String attrName=entry.getValue();

			// A bad index or non-numeric key fails here, outside the try block, and propagates to
			// the caller.
			Object object=objects[Integer.valueOf(xPosition)][Integer.valueOf(yPosition)];
			// The expected value is looked up by the same position key, not by attribute name.
			String expect=(String) expects.get(position);
			String actual=null;
			try {
				Field file = object.getClass().getDeclaredField( attrName);
				file.setAccessible(true);
				actual=(String) file.get(object);
				if(expect!=null && actual!=null &&expect.equals(actual)){
					logger.info("objects[" + xPosition + "][" + yPosition +"]:" + file.getName() + "  actual:" + actual +"  expected:" + expect);
				}else{
					result=false;
					logger.info("objects[" + xPosition + "][" + yPosition +"]:" + file.getName() + "  actual:" + actual +"  but expected:" + expect);
				}
			} catch (Exception e) {
				// A missing field or a non-String value is only logged and leaves result
				// unchanged, so that entry counts as passing.
				logger.error(e);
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
	public static boolean SingleDimVerify(Object[] objects, Map<String,Object>  expects, Map<String,String> attrs){
		boolean result=true;
		if(attrs==null || attrs.size()==0){
			logger.info("attrs is null!");
			return false;
		}
		//指定成员变量验证
		for(Map.Entry<String,String> entry:attrs.entrySet()){
			String xPosition=entry.getKey();
			String attrName=entry.getValue();

			// Each key is an index into the one-dimensional array, e.g. "3" reads objects[3].
			Object object=objects[Integer.valueOf(xPosition)];
			String expect=(String) expects.get(xPosition);
			String actual=null;
			try {
				Field file = object.getClass().getDeclaredField( attrName);
				file.setAccessible(true);
				actual=(String) file.get(object);
				if(expect!=null && actual!=null &&expect.equals(actual)){
					logger.info("objects[" + xPosition  + "]:" + file.getName() + "  actual:" + actual +"  expected:" + expect);
				}else{
					result=false;
					logger.info("objects[" + xPosition  + "]:" + file.getName() + "  actual:" + actual +"  but expected:" + expect);
				}
			} catch (Exception e) {
				// Reflection errors are logged and do not set result to false.
				logger.error(e);
			} 

		}
		return result;
	}

	/**
	 * expectVerify：用于根据用例应该执行的次数判断用例是否按预期执行
	 * @param invocatTimes 用例应该执行的次数
	 * @return true：按预期执行  false:未按预期执行
	 */
	public static boolean expectVerify(int[] invocatTimes){
		boolean result=false;
		int invocatTime=GlobalParam.getInvocatTime();	
		// Result is overwritten by each negative entry but only ever set true by non-negative
		// ones, so the outcome depends on entry order; an empty array returns false.
		for (int expectInvocat : invocatTimes) {
			// A non-negative entry n passes when the case ran exactly n times; 0 always passes.
			if(expectInvocat>=0){
				logger.info("expectInvocat>0 ");
				logger.info("expectInvocat: "+expectInvocat);
				if(expectInvocat==invocatTime || expectInvocat==0){
					result=true;
					logger.info("expectVerify:  "+result);
				}
			}else{
				logger.info("expectInvocat<0 ");
				logger.info("expectInvocat: "+expectInvocat);
				if(-expectInvocat==invocatTime){
					result=false;
				}else{
					result=true;
				}
				logger.info("expectVerify:  "+result);
			} 
		}		
		return result;
	}
}
