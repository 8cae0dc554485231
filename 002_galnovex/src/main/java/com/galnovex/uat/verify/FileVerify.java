package com.galnovex.uat.verify;

import com.galnovex.uat.context.FileStatusSingleton;
import com.galnovex.uat.context.bean.LogFileStatusBean;
import com.galnovex.uat.context.impl.AppLogMgrImpl;
import com.galnovex.uat.context.itf.IAppLogFileMgr;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.testng.Assert;

public class FileVerify extends BaseVerify {

	private static Logger logger = Logger.getLogger(FileVerify.class);

	/**
	 * Reads the log file from the position recorded in the shared status singleton onward, then
	 * checks every entry. An entry containing "not in" must be absent from the content, and any
	 * other entry must be present. All entries are evaluated before the single assertion, so every
	 * failure gets logged. When the path has no recorded position, the content stays empty.
	 */
	public static void verifyString(String logFPath, List<String> verifyStringList){

			IAppLogFileMgr logFileManager = new AppLogMgrImpl();
			LogFileStatusBean logFileStatusBean = FileStatusSingleton.getInstance();
			Map<String, Long> positionMap = logFileStatusBean.getPositionMap();
			String resultString = new String();
	        boolean resultBooleanTem = true;
	        boolean resultBoolen = true;
	        int result = 1;
			if(positionMap == null || positionMap.size() == 0){
				logger.info("logFilePath does not exits");
			}else{
				if(positionMap.containsKey(logFPath)){
					resultString = logFileManager.getFileContentByPosition(logFPath, positionMap.get(logFPath));
				}else{
					logger.info("logFilePath does not exits");
				}
			}
			for(String string : verifyStringList){
			if(string.contains("not in")){	
				resultBooleanTem = verifyStringNotIn(string.trim().replace("not in", ""), resultString);
				if(!resultBooleanTem) {
					resultBoolen = false;
				}
			}else{
				resultBooleanTem = verifyStringIn(string.trim().replace("in", ""), resultString);
				if(!resultBooleanTem) {
					resultBoolen = false;
				}
			}
			}
			if(resultBoolen){
				result = 1;
			}else {
				result =0;
			}
			Assert.assertEquals(result, 1);
		}

	/**
	 * @description包含字符串核查
	 * @param actual
	 * @return boolean
	 */
	private static boolean verifyStringIn(String actual, String expected) {
		if(expected==null){
			return false;
		}
		boolean result = false;
		result = contains(actual, expected);
		if (!result) {
			logger.info("validation failure:" + actual + " in");
		}
		return result;
	}

	/**
	 * @description不包含字符串核查
	 * @param actual
	 * @return boolean
	 */
	private static boolean verifyStringNotIn(String actual, String expected) {
		// This passes when contains is false. Null content makes contains false, so a "not in"
		// check on null content passes.
		boolean result = true;
		result = contains(actual, expected);
		if (result) {
			logger.info("validation failure:" + actual + " not in");
		}
		return !result;
	}
}
