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
	 */
	public static void singleObjectVerify(Object object,Map<String,String> expects){
		int result = 1;
		for(Map.Entry<String,String> entity:expects.entrySet()){
			String attrName=entity.getKey();
			String expect=entity.getValue();
			String actual=null;
			try {
				Field file = object.getClass().getDeclaredField( attrName);
				file.setAccessible(true);
				actual=(String) file.get(object);
				if(actual!=null && expect!=null &&actual.equals(expect)){
					logger.info("validation success:: expected:" + expect + " actual:" + actual);
				}else{
					result=0;
					logger.info("validation failure:: expected:" + expect + " but was:" + actual);
				}
			} catch (Exception e) {
				logger.error(e);
			}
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
		int result=1;
		//空值验证
		if(expects==null||expects.size()==0){
			logger.info("data is error!");
			Assert.assertEquals(result, 1);
			return;
		}
		for(Map.Entry<String,Object> entity:expects.entrySet()){
			// Keys must be decimal array indexes given as strings; equality uses the element's
			// equals.
			int position=Integer.valueOf((String)entity.getKey());
			Object actual=objects[position];
			Object expect=entity.getValue();
			if(actual!=null && expect!=null &&actual.equals(expect)){
				logger.info("validation success:: expected:" + expect + " actual:" + actual);
			}else{
				result=0;
				logger.info("validation failure:: expected:" + expect + " but was:" + actual);
			} 
		}
		Assert.assertEquals(result, 1);
	} 

	/**
	 * DoubleDimVerify：用于验证二维数组中指定位置的元素是否与期望值相等.
	 * @param objects 返回参数对象
	 * @param expects 期望值，key为"行,列"
	 */
	public static void DoubleDimVerify(Object[][] objects, Map<String,Object>  expects){
		int result=1;
		//空值验证
		if(objects==null||objects.length==0||expects==null||expects.size()==0){
			logger.info("testData is error!");
			Assert.assertEquals(result, 1);
			return;
		}		    
		//指定位置元素验证
		for(Map.Entry<String,Object> entity:expects.entrySet()){
			String position=entity.getKey();
			int xPositon =Integer.valueOf(position.split(",")[0]) ;
			int yPositon =Integer.valueOf(position.split(",")[1]) ;
			// Elements at the addressed positions must be Strings or the cast throws.
			String actual=(String) objects[xPositon][yPositon];
			String expect=(String) entity.getValue();
			if(actual!=null && expect!=null &&actual.equals(expect)){
				logger.info("validation success:: expected:" + expect + " actual:" + actual);
			}else{
				result=0;
				logger.info("validation failure:: expected:" + expect + " but was:" + actual);
			} 
		}
		Assert.assertEquals(result, 1);
	}

	/**
	 * DoubleDimRowEqlVerify:横向比较二维数组相应元素，注意二维数组中每个一维数组长度相等
	 * @param objects  参数对象
	 * @param expects  二维数组期望值
	 * @param attrs  返回值对象中需要验证的成员变量
	 */
	public static void DoubleDimRowEqlVerify(Object[][] objects, Map<String,Object>  expects,Map<String,String> attrs){
		//attrs为空则退出.
		if(attrs==null || attrs.size()==0){
			// Returns without asserting, so an empty attrs map never fails.
			logger.info("attrs is null!");
			return;
		}
		//指定成员变量验证
		for(Map.Entry<String,String> entry:attrs.entrySet()){
			String position=entry.getKey();
			// Each attrs key selects a whole row; every element of that row is checked against the
			// same expected value.
			Object[] objectTem=objects[Integer.valueOf(entry.getKey())];
			Map<String,Object> expectsTemMap=new HashMap<String,Object>();
			Map<String,String> attrsTemMap=new HashMap<String,String>();
			// A null attribute name compares the elements themselves; otherwise the named field of
			// each element is compared.
			if(entry.getValue()==null){
				for(int i=0;i<objectTem.length;i++){
					expectsTemMap.put(String.valueOf(i), expects.get(position));
				}
				ArrayVerfiy(objectTem, expectsTemMap);
			}else{
				for(int i=0;i<objectTem.length;i++){
					expectsTemMap.put(String.valueOf(i), expects.get(position));
					attrsTemMap.put(String.valueOf(i), attrs.get(position));
				}
				// This calls the asserting overload, so the first failing row ends the loop with
				// an assertion error.
				SingleDimVerify(objectTem, expectsTemMap, attrsTemMap);
			} 
		}
	}
	/**
	 * DoubleDimVerify：用于验证二维数组返回参数中的指定成员变量是否与期望值相等.
	 * @param objects 返回参数对象
	 * @param expects 期望参数对象
	 * @param attrs 期望参数中，指定成员变量
	 */
	public static void DoubleDimVerify(Object[][] objects, Map<String,Object>  expects, Map<String,String> attrs){
		int result=1;
		boolean resultBoolean=BaseVerify.DoubleDimVerify(objects, expects, attrs);
		if(!resultBoolean){
			result=0;
		}else{
			result=1;
		}
		Assert.assertEquals(result, 1);
	}
	/**
	 * SingleDimVerify：用于验证一维数组返回参数中的指定成员变量是否与期望值相等
	 * @param objects 返回参数对象
	 * @param expects 期望参数对象
	 * @param attrs 期望参数中，指定成员变量
	 */
	public static void SingleDimVerify(Object[] objects, Map<String,Object>  expects, Map<String,String> attrs){
		int result=1;
		boolean resultBoolean=BaseVerify.SingleDimVerify(objects, expects, attrs);
		if(!resultBoolean){
			result=0;
		}else{
			result=1;
		}
		Assert.assertEquals(result, 1);
	}

	/**
	 * sortVerify:验证数组元素是否按结果预期排序。
	 * @param targetVerify 需要验证的数据元素。
	 * @param sortFlag   排序方式 true：升序 false：降序。
	 */
	public static void sortVerify(String[] targetVerify,boolean sortFlag){
		boolean result=true;
		if(targetVerify==null || targetVerify.length==0){
			logger.info("targetVerify is null");
			// An empty or null array returns without asserting.
			return;
		}
		int length=targetVerify.length;
		String originString;
		String targetString;
		// Stops at the first out-of-order pair; equal neighbours are allowed in either direction.
		for(int i=0;i<length-1;i++){
			originString=targetVerify[i];
			targetString=targetVerify[i+1];
			result=compareString(originString,targetString,sortFlag);
			if(!result){
				break;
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
	private static boolean compareString(String originString,String targetString,boolean sortFlag){
		boolean result=true;
		// Each string must be a valid decimal number, otherwise NumberFormatException is thrown;
		// numeric comparison orders "10" after "9".
		BigDecimal bigDecimalOrigin=new BigDecimal(originString);
		BigDecimal bigDecimalTarget=new BigDecimal(targetString);
		int resultInt=bigDecimalOrigin.compareTo(bigDecimalTarget);	
		// compareTo returns only -1, 0 or 1, so ascending fails only on 1 and descending only on
		// -1.
		if(sortFlag && (resultInt!=-1 && resultInt!=0)){
			result=false;
		}
		if(!sortFlag && (resultInt!=1 && resultInt!=0)){
			result=false;
		}
		return result;
	} 
}
