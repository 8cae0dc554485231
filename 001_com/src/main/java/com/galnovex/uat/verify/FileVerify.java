package com.galnovex.uat.verify;

import com.galnovex.uat.context.FileStatusSingleton;
import com.galnovex.uat.context.bean.LogFileStatusBean;
import com.galnovex.uat.context.impl.LogFileManagerImpl;
import com.galnovex.uat.context.itf.ILogFileManager;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.testng.Assert;

/**
 * Function:用于日志验证。
 *
 */
public class FileVerify extends BaseVerify {
	private static Logger logger = Logger.getLogger(FileVerify.class);
	/**
	 * 校验字符串
	 * @param logFPath
	 * @param verifyStringList
	 */
	public static void verifyString(String logFPath,List<String> verifyStringList){
		ILogFileManager logFileManager=new LogFileManagerImpl();
		LogFileStatusBean logFileStatusBean=FileStatusSingleton.getInstance();
		Map<String,Long> positionMap =  logFileStatusBean.getPositionMap();
		String resultString=new String();
		boolean resultBooleanTem=true;
		boolean resultBoolen=true;
		int result=1;
		// When no read position is recorded for the path, checks run against an empty string.
		if(positionMap==null || positionMap.size()==0){
			logger.info("logFilePath does not exits");
		}else{
			if(positionMap.containsKey(logFPath)){
				resultString=logFileManager.getFileContentByPosition(logFPath,positionMap.get(logFPath));
			}else{
				logger.info("logFilePath does not exits");
			}
		}
		for(String string:verifyStringList){
			// Strings containing "not in" assert absence; all others assert presence.
			if(string.contains("not in")){
				// Arguments are the searched-for text first and the log content second, matching
				// contains(actual, expected).
				resultBooleanTem = verifyStringNotIn(string.trim().replace("not in", ""), resultString);
				if(!resultBooleanTem){
					resultBoolen=false;
				}
			}else{
				// replace removes every "in" in the text, including inside words, e.g. "login ok
				// in" becomes "log ok".
				resultBooleanTem = verifyStringIn(string.trim().replace("in", ""), resultString);
				if(!resultBooleanTem){
					resultBoolen=false;
				}
			}
		}
		if(resultBoolen){
			result=1;
		}else{
			result=0;
		}
		Assert.assertEquals(result, 1);
	}

	/**
	 * verifyStringIn：用于校验实参是否在期望参数内
	 * @param actual
	 * @param expected
	 * @return
	 */
	private static boolean verifyStringIn(String actual, String expected){
		boolean result=false;
		result=BaseVerify.contains(actual, expected);
		if(!result){
			logger.info("validation failure:"+actual+" in");
		}
		return result;
	}

	/**
	 * verifyStringNotIn：用于校验实参是否不在期望参数内
	 * @param actual
	 * @param expected
	 * @return
	 */
	private static boolean verifyStringNotIn(String actual, String expected){
		boolean result=true;
		result=BaseVerify.contains(actual, expected);
		if(result){
			logger.info("validation failure:"+actual+" not in");
		}
		// Inverted because the search text must not appear in the content.
		return !result;
	}


}
