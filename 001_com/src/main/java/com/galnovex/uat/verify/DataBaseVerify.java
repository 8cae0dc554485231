/*
 * Checks database rows against expected values inside TestNG tests. verifyVOS picks a data source,
 * loads rows of the given value-object class through BaseDAO with a where clause, and then reads
 * each item of the expectation list. Strings set the "is null", "not null" and "rownum is N"
 * checks, and Maps are compared field by field in verifyExceptMap. Every check gives a boolean,
 * and one final assertion fails the test if any of them is false.
 */
package com.galnovex.uat.verify;

import com.galnovex.uat.context.DataSourceContext;
import com.galnovex.uat.context.bean.DataSourceContextBean;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import nc.bs.dao.BaseDAO;
import nc.bs.dao.DAOException;

import org.apache.log4j.Logger;
import org.testng.Assert;

/**
 * 
 * Function:用于数据库数据验证。
 *
 */
public class DataBaseVerify extends BaseVerify{
	private static Logger logger = Logger.getLogger(DataBaseVerify.class);

	public static void verifyVOS(Class<?> clazz,String whereSQL,List<Object> expectList){
		// A null name makes the overload below use the first configured data source.
		verifyVOS(null,clazz,whereSQL,expectList);
	}
	/**
	 * 校验vos
	 * @param dataSourceName
	 * @param clazz 
	 * @param whereSQL
	 * @param expectList
	 */
	public static void verifyVOS(String dataSourceName,Class<?> clazz,String whereSQL,List<Object> expectList){
		boolean isNullResult=true;
		boolean notNullResult=true;
		boolean rowNumResult=true;
		boolean expectMapResult=true;
		int result=1;
		DataSourceContextBean dataSourceContextBean=DataSourceContext.getInstance();
		if(dataSourceName==null || "".equals(dataSourceName)){
			// This requires at least one configured data source name, otherwise get(0) throws.
			dataSourceName=dataSourceContextBean.getDataSourceNameList().get(0);
		}
		BaseDAO baseDAO=new  BaseDAO(dataSourceName);
		int vosLength=0;
		Collection<?> vos =null;
		try {
			vos = baseDAO.retrieveByClause(clazz, whereSQL);
			// vosLength stays 0 when the query returns null or an empty collection, so the count
			// checks treat both cases as no rows.
			if(vos!=null && vos.size()!=0){
				vosLength=vos.size();
			}
		} catch (DAOException e) {
			// A failed query fails the check, so "is null" cannot pass on it.
			logger.error(e);
			Assert.fail(e.getMessage(), e);
		}
		//期望值为空，退出
		if(expectList==null||expectList.size()==0){
			logger.info("testDate error!");
			// An empty or null expectation list returns without asserting, so the test passes
			// whatever the query returned.
			return;
		}
		for(Object object :expectList){
			//期望值为hashMap格式，转换后进行校验
			if(!(object instanceof String)){
				// Any Map is accepted; each must match, and one whose check throws fails.
				if(object instanceof Map){
					try {
						// verifyExceptMap is called before the && so that every Map is still
						// checked and logged after an earlier one has failed.
						expectMapResult= verifyExceptMap(vos,(Map<String ,Object>)object) && expectMapResult;
					} catch (Exception e) {
						logger.error(e);
						expectMapResult=false;
					}
				}else{
					logger.info("testData error!");
				}
				continue;
			}
			String expectString=(String) object;  
			if("is null".equals(expectString)){
				isNullResult=verifyIsNull(vosLength);
				// The break skips every expectation after "is null" in the list.
				break;
			}
			if("not null".equals(expectString)){
				notNullResult=verifyNotNull(vosLength);
				continue;
			}
			//从期望值中得到行数校验
			if(expectString.toLowerCase().contains("rownum is")){
				// This takes the third space-separated token, so "rownum is 3" gives 3. A
				// non-numeric token makes Integer.valueOf throw NumberFormatException, which
				// nothing here catches.
				String rowNum = expectString.split(" ")[2];
				rowNumResult=verifyRowNum(Integer.valueOf(rowNum),vosLength);
				continue;
			}
			logger.info("testData error!");
		}
		if(isNullResult && notNullResult && rowNumResult && expectMapResult){
			result=1;
		}else{
			result=0;
		}
		Assert.assertEquals(result, 1);
	} 

	/**
	 * verifyIsNull：用于验证查询结果是否为空
	 * @param vosLength 查询结果长度
	 */
	private static boolean verifyIsNull(int vosLength){
		boolean isNullResult=true;
		if(vosLength == 0 ){
			isNullResult=true;
			logger.info("is null!");
		}else{
			isNullResult=false;
			logger.info("is not null!");
		}
		return isNullResult;
	}
	private static boolean verifyNotNull(int vosLength){
		boolean notNullResult=true;
		if(vosLength != 0 ){
			notNullResult=true;
			logger.info("is not null");
		}else{
			notNullResult=false;
			logger.info("is null");
		}
		return notNullResult;
	}
	/**
	 * verifyRowNum：用于验证查询结果行数是否与期望值相等
	 * @param expectRowNum 期望值
	 * @param vosLength 查询结果长度
	 */
	private static boolean verifyRowNum(int expectRowNum,int vosLength){
		boolean verifyRowNumResult=true;
		if(expectRowNum==vosLength){
			verifyRowNumResult=true;
			logger.info("rowNum:"+vosLength+" is right");
		}else{
			verifyRowNumResult=false;
			logger.info(" rowNum validation failure: expected:"+expectRowNum+" but was:"+vosLength);
		}
		return verifyRowNumResult;		
	}

	/**
	 * verifyExceptMap:用于验证查询结果与期望值。
	 * @param vos 查询结果
	 * @param excepts 期望值
	 */
	public static boolean verifyExceptMap(Collection<?> vos,Map<String,Object> excepts) throws Exception{
		boolean result=true;
		if(vos==null || vos.size()==0){
			result=false;
			logger.info("testData error!");
			return result;
		}
		// Each returned row must match every expected key, so one mismatching row fails the whole
		// Map.
		for(Object vo:vos){
			// getDeclaredFields lists only fields declared by the row's own class, so fields
			// inherited from a superclass are never compared. Keys with no matching field are
			// skipped without failing.
			Field[] fields = vo.getClass().getDeclaredFields();
			for(Map.Entry<String,Object> entity:excepts.entrySet()){
				for(Field field:fields){
					if(field.getName().equals(entity.getKey())){
						field.setAccessible(true);//目的是需要操作该私有变量，所以将该属性的 accessible设置为true 
						// Matched fields must be String-typed, otherwise the cast throws and the
						// caller fails the check.
						String actual=(String) field.get(vo);
						String expect=(String) entity.getValue();
						// A null on either side counts as a mismatch, even when both are null.
						if(actual!=null && expect!=null &&actual.equals(expect)){
							logger.info(field.getName() + " validation success:" + ": expected:" + expect +" actual:" + actual);	
						}else{
							logger.info(field.getName() + " validation failure:" + ": expected:" + expect +" but was:" + actual);
							result=false;
						}
					}
				}
			}
		}
		return result;
	}
}
