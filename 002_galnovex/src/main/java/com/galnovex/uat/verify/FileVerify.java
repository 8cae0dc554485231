package com.galnovex.uat.verify;

import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.context.FileStatusSingleton;
import com.galnovex.uat.context.bean.LogFileStatusBean;
import com.galnovex.uat.context.impl.AppLogMgrImpl;
import com.galnovex.uat.context.impl.LogFileManagerImpl;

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
	 * Reads the log file from the position recorded in the shared status singleton onward, then
	 * checks every entry. An entry ending in "not in" must be absent from the content, and any
	 * other entry must be present. All entries are evaluated before the single assertion, so every
	 * failure gets logged. When the path has no recorded position, the content stays empty.
	 */
	public static void verifyString(String logFPath, List<String> verifyStringList){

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
					// The legacy runtime reads its log through LogFileManagerImpl, the new one through AppLogMgrImpl.
					resultString = GlobalParam.isLegacyRuntime()
							? new LogFileManagerImpl().getFileContentByPosition(logFPath, positionMap.get(logFPath))
							: new AppLogMgrImpl().getFileContentByPosition(logFPath, positionMap.get(logFPath));
				}else{
					logger.info("logFilePath does not exits");
				}
			}
			for(String string : verifyStringList){
			// Strings ending in "not in" assert absence; all others assert presence. Only the
			// trailing keyword is cut, so "login ok in" checks "login ok".
			if(string.trim().endsWith("not in")){	
				resultBooleanTem = verifyStringNotIn(string.trim().replaceAll("not in$", ""), resultString);
				if(!resultBooleanTem) {
					resultBoolen = false;
				}
			}else{
				resultBooleanTem = verifyStringIn(string.trim().replaceAll("\\sin$", ""), resultString);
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
	 * verifyStringIn：用于校验实参是否在期望参数内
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
	 * verifyStringNotIn：用于校验实参是否不在期望参数内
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
