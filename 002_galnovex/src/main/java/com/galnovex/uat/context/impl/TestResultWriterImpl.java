/*
 * Builds a plain-text test report in three stages: a suite header, a block before each test case
 * and a result block after it. Each stage collects its lines in a list and passes the list to the
 * result logger in a single call, so the report follows the order in which these methods are
 * called. The header combines test info, OS info and data-source entries read from the runtime
 * properties XML. The result block can also append application-log excerpts, read from the file
 * positions held in the shared FileStatusSingleton. GlobalParam.isLegacyRuntime decides which
 * properties path, log-switch source and log reader are used.
 */
package com.galnovex.uat.context.impl;

import com.galnovex.uapunit.conf.UATProperties;
import com.galnovex.uapunit.util.MiddlewareUtil;
import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.context.FileStatusSingleton;
import com.galnovex.uat.context.bean.DataSourceBaseInfoBean;
import com.galnovex.uat.context.bean.DataSourceInfoBean;
import com.galnovex.uat.context.bean.LogFileStatusBean;
import com.galnovex.uat.context.bean.OSInfoBean;
import com.galnovex.uat.context.bean.TestCaseInfoBean;
import com.galnovex.uat.context.bean.TestCaseResultBean;
import com.galnovex.uat.context.bean.TestInfoBean;
import com.galnovex.uat.context.itf.IDataSourceInfoReader;
import com.galnovex.uat.context.itf.ITestResultLogger;
import com.galnovex.uat.context.itf.ITestResultWriter;
import com.galnovex.uat.util.MiddlewareUtils;
import com.galnovex.uat.util.Status;
import com.galnovex.uat.util.SystemInfoUtils;
import com.galnovex.uat.util.UtilTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import org.apache.log4j.Logger;

/**
 * 日志写入对象，该对象为一个解析层对象。
 *
 * <p>
 * 对外开放写出日志的方法，不同测试的实现都应该继承对应的接口。<br>
 * 此类同时要负责备份功能和不同级别log的写出过滤功能。<br>
 *
 * <p>
 * Builds the test result report as lists of lines and writes them through TestResultLoggerImpl.
 * The application log excerpts come from the offsets kept in FileStatusSingleton.
 */
public class TestResultWriterImpl implements ITestResultWriter
{

	/**
	 * Progress messages go to log4j and stay separate from the report lines written through
	 * uatLogger.
	 */
	private static final Logger logger = Logger.getLogger(TestResultWriterImpl.class);

	// for read the properties.xml and dataSource info.
	IDataSourceInfoReader dataSourceInfoReader = new DataSourceInfoReaderImpl();
	/**
	 * Every public write method sends its finished line list here through exactly one
	 * writeTestResultLog call.
	 */
	ITestResultLogger uatLogger = new TestResultLoggerImpl();
	// Log reader of the calling runtime, built on first use: each runtime's manager throws under the other.
	BiFunction<String, Long, String> logFileManager;

	/**
	 * Separator that closes the header groups and, in fail-only mode, opens a failed case's log
	 * excerpt.
	 */
	private String partLineBig = "==============================================================================================================================================";
	/**
	 * Separator written after each application-log excerpt.
	 */
	private String partLineMiddle = "----------------------------------------------------------------------------------------------------------------------------------------------";

	/**
	 * TestResult起始部分
	 * 写入Suit的变量头注入日志，项目名称/产品版本/系统信息/各个数据库的链接信息
	 *
	 * @param testInfoBean
	 *            测试信息，预先注入
	 */
	@Override
	public void writeResultHeader(TestInfoBean testInfoBean)
	{

		backupResultFile();

		logger.info("writeLogBeforeSuit begin.....");
		List<String> logInfoList = new ArrayList<String>();
		// get the runtime propties.
		String propPathString = GlobalParam.isLegacyRuntime() ? MiddlewareUtils.getPropPath() : MiddlewareUtil.getRuntimePropXMLPath();
		OSInfoBean osInfoBean = SystemInfoUtils.getOSInfo();
		// build dataSource object to store dataSourceInfo in the properties.
		List<DataSourceBaseInfoBean> dataSourceBaseInfoBeanList = dataSourceInfoReader.getDataSourceBaseInfo(
				propPathString, "./root/dataSource");
		// This list always ends with partLineBig, so the header is closed by a separator even when
		// no data source is configured.
		List<String> dataBaseLogList = getDataBaseOriginalLogList(dataSourceBaseInfoBeanList);
		// expained all the logMesages.

		String projectNameLog = "Project Name: " + testInfoBean.getProjectName();
		String appVerLog = "Application Version: " + testInfoBean.getAppVersion();
		String testSummaryLog = "Test Summary: " + testInfoBean.getTestSummayr();
		String testDateLog = "Test Date: " + UtilTools.getNowDateString();

		String systemInfoLog = "System information:";
		String systemTypeLog = "   Test Machine System=" + osInfoBean.getOsName();
		String systemVerLog = "   Test Machine System Version=" + osInfoBean.getOsVer();

		String dataBaseInfo = "Test DataSourceInfo:(DataSourceName:DBType:DBURL:UserName)";

		// add few logs on the start.
		logInfoList.add(projectNameLog);
		logInfoList.add(appVerLog);
		logInfoList.add(testSummaryLog);
		logInfoList.add(testDateLog);
		// Divides the project lines from the system-information lines that follow.
		logInfoList.add(partLineBig);

		logInfoList.add(systemInfoLog);
		logInfoList.add(systemTypeLog);
		logInfoList.add(systemVerLog);

		// The field order in this label matches the colon-joined lines built by
		// getDataBaseOriginalLogList.
		logInfoList.add(dataBaseInfo);
		logInfoList.addAll(dataBaseLogList);

		uatLogger.writeTestResultLog(logInfoList);
		logger.info("writeLogBeforeSuit end.....");

	}

	/**
	 * 每一TestCase之前
	 * 记录测试Case的基本内容，Case名称，数据，备注等。
	 *
	 * @param testCaseInfoBean
	 *            测试Case的基本信息内容
	 */
	@Override
	public void writeCaseInfo(TestCaseInfoBean testCaseInfoBean)
	{

		logger.info("writeLogBeforeCase begin.....");

		// Produces four lines, with the case name, summary and data indented three spaces under
		// "Test Case:".
		List<String> logInfoList = new ArrayList<String>();
		String testCaseInfoLogString = "Test Case:";
		String caseNameLogString = "   Case Name: " + testCaseInfoBean.getCaseName();
		String caseSummaryLogString = "   Test Case Summary: " + testCaseInfoBean.getCaseSummary();
		String caseDateLogString = "   TestData: " + testCaseInfoBean.getCaseData();
		// put all logs to List
		logInfoList.add(testCaseInfoLogString);
		logInfoList.add(caseNameLogString);
		logInfoList.add(caseSummaryLogString);
		logInfoList.add(caseDateLogString);

		uatLogger.writeTestResultLog(logInfoList);
		logger.info("writeLogBeforeCase end.....");

	}

	/**
	 * 每一TestCase之后
	 */
	@Override
	public void writeCaseResult(TestCaseResultBean testCaseResultBean)
	{
		logger.info("writeLogAfterCase begin.....");
		// Shared state: the position map records, for each log file name, the offset from which
		// that case's excerpt is read.
		LogFileStatusBean logFileStatus = FileStatusSingleton.getInstance();
		List<String> logInfoList = new ArrayList<String>();
		String testResultLog = "   TestResult: " + testCaseResultBean.getTestResult();
		String testStatusLog = "   Test Status: " + testCaseResultBean.getTestStatus();
		// This map may be null, so both excerpt branches check it before iterating.
		Map<String, Long> positionMap = logFileStatus.getPositionMap();

		logInfoList.add(testResultLog);
		logInfoList.add(testStatusLog);

		// The reader is created on the first result write and cached, so the runtime in effect at
		// that call applies for this writer's lifetime.
		if (logFileManager == null) {
			logFileManager = GlobalParam.isLegacyRuntime() ? new LogFileManagerImpl()::getFileContentByPosition : new AppLogMgrImpl()::getFileContentByPosition;
		}
		// 特别处理UAT日志相关的内容
		String uatLogSwitch = GlobalParam.isLegacyRuntime() ? MiddlewareUtils.getUATLogSwitch() : UATProperties.getUATProperty(UATProperties.SWITCH_LOG);
		// With the "all" switch, excerpts follow every case. With the "fail" switch, they follow
		// only cases whose status equals TESTCASE_FAIL. Any other switch value writes just the
		// result and status lines.
		if (Status.NCLOGSWITCH_ALL.equals(uatLogSwitch))
		{

			String applicationLog = "Application Log: ";
			logInfoList.add(applicationLog);
			if (null != positionMap)
			{
				for (Map.Entry<String, Long> entry : positionMap.entrySet())
				{
					// The key is the file name and the value the stored position; the returned
					// content is added as one list entry, followed by a separator.
					logInfoList.add(logFileManager.apply(entry.getKey(), entry.getValue()));
					logInfoList.add(partLineMiddle);
				}
			}
		}
		else if (Status.NCLOGSWITCH_FAIL.equals(uatLogSwitch))
		{
			// The constant is compared first, so a null test status counts as not failed instead
			// of throwing.
			if (Status.TESTCASE_FAIL.equals(testCaseResultBean.getTestStatus()))
			{
				logInfoList.add(partLineBig);
				String applicationLog = "Application Log: ";
				logInfoList.add(applicationLog);
				if (null != positionMap)
				{
					for (Map.Entry<String, Long> entry : positionMap.entrySet())
					{
						logInfoList.add(logFileManager.apply(entry.getKey(), entry.getValue()));
						logInfoList.add(partLineMiddle);
					}
				}
			}

		}

		uatLogger.writeTestResultLog(logInfoList);
		logger.info("writeLogAfterCase end.....");

	}

	/**
	 * 功能描述：getDataBaseLogList
	 * 
	 * @param dataSourceInfoBeanList
	 * @return List<String>
	 */
	private List<String> getDataBaseLogList(List<DataSourceInfoBean> dataSourceInfoBeanList)
	{
		List<String> dataBaseLogList = new ArrayList<String>();
		// A null or empty input returns an empty list, with no separator added.
		if (null == dataSourceInfoBeanList || 0 == dataSourceInfoBeanList.size())
		{
			return dataBaseLogList;
		}
		else
		{
			for (DataSourceInfoBean dataSourceInfoBean : dataSourceInfoBeanList)
			{
				String dataBaseNameLog = "   Test Database Name = " + dataSourceInfoBean.getDataBaseName();
				String dataBaseVerLog = "   Test Database Version = " + dataSourceInfoBean.getDataBaseVer();
				String dataBaseIPLog = "   Test Database IP = " + dataSourceInfoBean.getDataBaseIP();
				String dataBasePortLog = "   Test Database Port = " + dataSourceInfoBean.getDataBasePort();
				String dataBaseIDLog = "   Test Database ID = " + dataSourceInfoBean.getDataBaseID();
				String dataSourceNameLog = "   Test DataSource Name = " + dataSourceInfoBean.getDataSourceName();
				String userNameLog = "   Test Database userName = " + dataSourceInfoBean.getUserName();

				// put all logs to List
				dataBaseLogList.add(dataSourceNameLog);
				dataBaseLogList.add(dataBaseNameLog);
				dataBaseLogList.add(dataBaseIDLog);
				dataBaseLogList.add(dataBaseVerLog);
				dataBaseLogList.add(dataBaseIPLog);
				dataBaseLogList.add(dataBasePortLog);
				dataBaseLogList.add(userNameLog);

			}
		}

		return dataBaseLogList;
	}

	/**
	 * 功能描述：getDataBaseOriginalLogList
	 * 
	 * @param dataSourceBaseInfoBeanList
	 * @return List<String>
	 */
	private List<String> getDataBaseOriginalLogList(List<DataSourceBaseInfoBean> dataSourceBaseInfoBeanList)
	{
		List<String> dataBaseLogList = new ArrayList<String>();
		// A null or empty input skips the loop, so the result holds only the closing separator.
		if (null == dataSourceBaseInfoBeanList || 0 == dataSourceBaseInfoBeanList.size())
		{

		}
		else
		{
			for (DataSourceBaseInfoBean dataSourceBaseInfoBean : dataSourceBaseInfoBeanList)
			{
				// Fields are joined with colons after a three-space indent; for example, name
				// main, type T, URL u and user sa give "   main:T:u:sa".
				String logInfoString = "   ";
				logInfoString += dataSourceBaseInfoBean.getDataSourceName() + ":";
				logInfoString += dataSourceBaseInfoBean.getDatabaseType() + ":";
				logInfoString += dataSourceBaseInfoBean.getDataBaseUrl() + ":";
				logInfoString += dataSourceBaseInfoBean.getUserName();

				dataBaseLogList.add(logInfoString);
			}

		}
		// Added in every case, which is why writeResultHeader does not add its own separator after
		// the data-source lines.
		dataBaseLogList.add(partLineBig);
		return dataBaseLogList;
	}

	/**
	 * Runs first in writeResultHeader and at present only logs a debug marker.
	 */
	public static void backupResultFile()
	{
		// for backup.
		logger.debug("backup begin...");
	}

}
