package com.galnovex.uat.context.impl;

import com.galnovex.uat.context.FileStatusSingleton;
import com.galnovex.uat.context.bean.DataSourceBaseInfoBean;
import com.galnovex.uat.context.bean.DataSourceInfoBean;
import com.galnovex.uat.context.bean.LogFileStatusBean;
import com.galnovex.uat.context.bean.OSInfoBean;
import com.galnovex.uat.context.bean.TestCaseInfoBean;
import com.galnovex.uat.context.bean.TestCaseResultBean;
import com.galnovex.uat.context.bean.TestInfoBean;
import com.galnovex.uat.context.itf.IDataSourceInfoReader;
import com.galnovex.uat.context.itf.ILogFileManager;
import com.galnovex.uat.context.itf.ITestResultLogger;
import com.galnovex.uat.context.itf.ITestResultWriter;
import com.galnovex.uat.util.MiddlewareUtils;
import com.galnovex.uat.util.Status;
import com.galnovex.uat.util.SystemInfoUtils;
import com.galnovex.uat.util.UtilTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Builds the test result report as lists of lines and writes them through TestResultLoggerImpl.
 * The application log excerpts come from the offsets kept in FileStatusSingleton.
 */
public class TestResultWriterImpl implements ITestResultWriter {

	private static final Logger logger = Logger
			.getLogger(TestResultWriterImpl.class);

	IDataSourceInfoReader dataSourceInfoReader = new DataSourceInfoReaderImpl();
	ITestResultLogger uatLogger = new TestResultLoggerImpl();
	/**
	 * Creating this field opens a channel on the first application log path as soon as the writer
	 * is constructed.
	 */
	ILogFileManager logFileManager = new LogFileManagerImpl();
	private String partLineBig = "==============================================================================================================================================";
	private String partLineMiddle = "----------------------------------------------------------------------------------------------------------------------------------------------";

	/**
	 * TestResult起始部分
	 */
	@Override
	public void writeResultHeader(TestInfoBean testInfoBean) {
		// This only logs a debug message; no file is copied.
		backupResultFile();

		logger.info("writeLogBeforeSuit begin.....");
		List<String> logInfoList = new ArrayList<String>();
		String propPathString = MiddlewareUtils.getPropPath();
		OSInfoBean osInfoBean = SystemInfoUtils.getOSInfo();
		// Reads the data source entries at the path "./root/dataSource" in the properties file.
		List<DataSourceBaseInfoBean> dataSourceBaseInfoBeanList = dataSourceInfoReader
				.getDataSourceBaseInfo(propPathString, "./root/dataSource");

		List<String> dataBaseLogList = getDataBaseOriginalLogList(dataSourceBaseInfoBeanList);

		String projectNameLog = new StringBuilder().append("Project Name: ")
				.append(testInfoBean.getProjectName()).toString();
		String appVerLog = new StringBuilder().append("Application Version: ")
				.append(testInfoBean.getAppVersion()).toString();
		String testSummaryLog = new StringBuilder().append("Test Summary: ")
				.append(testInfoBean.getTestSummayr()).toString();
		String testDateLog = new StringBuilder()
				.append("Test Date: ")
				.append(UtilTools.getNowDateString()).toString();
		String systemInfoLog = "System information:";
		String systemTypeLog = new StringBuilder().append("   Test Machine System=")
				.append(osInfoBean.getOsName()).toString();
		String systemVerLog = new StringBuilder().append("   Test Machine System Version=")
				.append(osInfoBean.getOsVer()).toString();
		String dataBaseInfo = "Test DataSourceInfo:(DataSourceName:DBType:DBURL:UserName)";

		logInfoList.add(projectNameLog);
		logInfoList.add(appVerLog);
		logInfoList.add(testSummaryLog);
		logInfoList.add(testDateLog);
		logInfoList.add(partLineBig);
		logInfoList.add(systemInfoLog);
		logInfoList.add(systemTypeLog);
		logInfoList.add(systemVerLog);
		logInfoList.add(dataBaseInfo);
		// Data source lines go last; that list already ends with its own separator line.
		logInfoList.addAll(dataBaseLogList);
		uatLogger.writeTestResultLog(logInfoList);
		logger.info("writeLogBeforeSuit end.....");
	}

	/**
	 * 每一TestCase之前
	 */
	@Override
	public void writeCaseInfo(TestCaseInfoBean testCaseInfoBean) {
		logger.info("writeLogBeforeCase begin.....");
		List<String> logInfoList = new ArrayList<String>();
		String testCaseInfoLogString = "Test Case:";
		String caseNameLogString = new StringBuilder()
				.append("   Case Name: ")
				.append(testCaseInfoBean.getCaseName()).toString();
		String caseSummaryLogString = new StringBuilder()
				.append("   Test Case Summary: ")
				.append(testCaseInfoBean.getCaseSummary()).toString();
		String caseDateLogString = new StringBuilder().append("   TestData: ")
				.append(testCaseInfoBean.getCaseData()).toString();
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
	public void writeCaseResult(TestCaseResultBean testCaseResultBean) {
		logger.info("writeLogAfterCase begin.....");

		LogFileStatusBean logFileStatus = FileStatusSingleton.getInstance();
		List<String> logInfoList = new ArrayList<String>();

		String testResultLog = new StringBuilder().append("   TestResult: ")
				.append(testCaseResultBean.getTestResult()).toString();
		String testStatusLog = new StringBuilder()
				.append("   Test Status: ")
				.append(testCaseResultBean.getTestStatus()).toString();
		// The offsets must have been recorded, for example by setPosition before the case ran, or
		// the excerpt shows text from wherever the last snapshot was taken.
		Map<String, Long> positionMap = logFileStatus.getPositionMap();
		logInfoList.add(testResultLog);
		logInfoList.add(testStatusLog);

		// 特别处理UAT日志相关的内容
		String uatLogSwitch = MiddlewareUtils
				.getUATLogSwitch();
		// With the ALL setting every case gets its log excerpt. With the FAIL setting only failed
		// cases do, and they also get a leading separator line.
		if (Status.NCLOGSWITCH_ALL
				.equals(uatLogSwitch)) {

			String applicationLog = "Application Log: ";
			logInfoList.add(applicationLog);
			if (positionMap != null) {
				for (java.util.Map.Entry<String, Long> entry : positionMap
						.entrySet()) {
					// Each file contributes at most 3072 bytes starting at its recorded offset,
					// followed by a middle separator line.
					logInfoList.add(logFileManager.getFileContentByPosition(
							entry.getKey(), entry.getValue()));
					logInfoList.add(partLineMiddle);
				}
			}
		} else if (Status.NCLOGSWITCH_FAIL
				.equals(uatLogSwitch)
				&& Status.TESTCASE_FAIL
						.equals(testCaseResultBean.getTestStatus())) {
			logInfoList.add(partLineBig);

			String applicationLog = "Application Log: ";
			logInfoList.add(applicationLog);
			if (positionMap != null) {
				for (java.util.Map.Entry<String, Long> entry : positionMap
						.entrySet()) {
					logInfoList.add(logFileManager.getFileContentByPosition(
							entry.getKey(), entry.getValue()));
					logInfoList.add(partLineMiddle);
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
	private List<String> getDataBaseLogList(
			List<DataSourceInfoBean> dataSourceInfoBeanList) {
		List<String> dataBaseLogList = new ArrayList<String>();
		if (dataSourceInfoBeanList == null || dataSourceInfoBeanList.size() == 0) {
			return dataBaseLogList;
		}

		for (DataSourceInfoBean dataSourceInfoBean : dataSourceInfoBeanList) {
			String dataBaseNameLog = new StringBuilder().append("   Test Database Name = ")
					.append(dataSourceInfoBean.getDataBaseName()).toString();
			String dataBaseVerLog = new StringBuilder().append("   Test Database Version = ")
					.append(dataSourceInfoBean.getDataBaseVer()).toString();
			String dataBaseIPLog = new StringBuilder().append("   Test Database IP = ")
					.append(dataSourceInfoBean.getDataBaseIP()).toString();
			String dataBasePortLog = new StringBuilder().append("   Test Database Port = ")
					.append(dataSourceInfoBean.getDataBasePort()).toString();
			String dataBaseIDLog = new StringBuilder().append("   Test Database ID = ")
					.append(dataSourceInfoBean.getDataBaseID()).toString();

			String dataSourceNameLog = new StringBuilder().append("   Test DataSource Name = ")
					.append(dataSourceInfoBean.getDataSourceName()).toString();
			String userNameLog = new StringBuilder().append("   Test Database userName = ")
					.append(dataSourceInfoBean.getUserName()).toString();

			dataBaseLogList.add(dataSourceNameLog);
			dataBaseLogList.add(dataBaseNameLog);
			dataBaseLogList.add(dataBaseIDLog);
			dataBaseLogList.add(dataBaseVerLog);
			dataBaseLogList.add(dataBaseIPLog);
			dataBaseLogList.add(dataBasePortLog);
			dataBaseLogList.add(userNameLog);
		}
		return dataBaseLogList;
	}

	/**
	 * 功能描述：getDataBaseOriginalLogList
	 * 
	 * @param dataSourceBaseInfoBeanList
	 * @return List<String>
	 */
	private List<String> getDataBaseOriginalLogList(
			List<DataSourceBaseInfoBean> dataSourceBaseInfoBeanList) {
		List<String> dataBaseLogList = new ArrayList<String>();
		if (dataSourceBaseInfoBeanList != null
				&& dataSourceBaseInfoBeanList.size() != 0) {
			for (DataSourceBaseInfoBean dataSourceBaseInfoBean : dataSourceBaseInfoBeanList) {
				String logInfoString = new StringBuilder()
						.append("   ")
						.append(dataSourceBaseInfoBean.getDataSourceName())
						.append(":")
						.append(dataSourceBaseInfoBean.getDatabaseType())
						.append(":")
						.append(dataSourceBaseInfoBean.getDataBaseUrl())
						.append(":").append(dataSourceBaseInfoBean.getUserName())
						.toString();
				dataBaseLogList.add(logInfoString);
			}
		}
		// The separator is added even when there are no data sources, so the header always closes
		// with it.
		dataBaseLogList.add(partLineBig);
		return dataBaseLogList;
	}

	public static void backupResultFile() {
		logger.debug("backup begin...");
	}

}
