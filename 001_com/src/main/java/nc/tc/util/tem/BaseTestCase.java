/*
 * Base class for TestNG tests that sets up suite-wide paths and writers, can start and stop a
 * business server through Spring, and records one result entry per test method. At suite start,
 * init() resolves the classpath root and configured directories into static fields, and then the
 * result header is written. Before each method, the per-test fields are reset and a log position
 * is marked. After each method, TestNG's status, the log captured since that mark, and the
 * subclass-filled inputData and outputData are written out. Subclasses can also save and reload
 * serialized expected results, keyed by test class and method name.
 */
package nc.tc.util.tem;

import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.context.bean.TestCaseInfoBean;
import com.galnovex.uat.context.bean.TestCaseResultBean;
import com.galnovex.uat.context.bean.TestInfoBean;
import com.galnovex.uat.context.impl.LogFileManagerImpl;
import com.galnovex.uat.context.impl.TestResultWriterImpl;
import com.galnovex.uat.context.itf.IBusinessServerManager;
import com.galnovex.uat.context.itf.ILogFileManager;
import com.galnovex.uat.context.itf.ITestResultWriter;
import com.galnovex.uat.datamanage.datagenerate.DataConstructFactory;
import com.galnovex.uat.datamanage.datagenerate.DataGenerate;
import com.galnovex.uat.util.MiddlewareUtils;
import com.galnovex.uat.util.Status;
import com.galnovex.uat.util.UtilTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.testng.Assert;
import org.testng.ITestResult;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.AfterSuite;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.BeforeSuite;

public class BaseTestCase {
	private static final Logger logger = Logger.getLogger(BaseTestCase.class);
	//结果中间参数：日志、输入数据、输入数据类名、方法名、结果数据、数据库查询条件
	protected String nclog = "";
	protected String inputData = "";
	protected String className = "";
	protected String outputData = "";
	protected String resultStatus = "";
	protected String methodName = "";
	/**
	 * Holds the arguments for dataGen; getSpringObj clears and refills it on every call.
	 */
	protected List<String> condArray = new ArrayList<String>();
	
	/**
	 * These static values stay empty until init() runs at suite start, and they are shared by
	 * every test instance in the JVM.
	 */
	protected static String APP_VERSION = "";
	protected static String APP_NAME = "";
	//运行时生成文件路径
	protected static String OBJECT_FILE_PATH = "";
	protected static String EXCEL_FILE_PATH = "";
	protected static String CONFIG_PATH = "";
	//构造测试数据所用的spring文件，默认为spring.xml
	protected static String TESTDATA_SPRING_FILE = "spring.xml";
	//加载业务Server的spring文件，默认为uat_spring_conf.xml
	protected static String BUSINESSSERVER_CONF_FILE = "uat_spring_conf.xml";
	
	//日志管理类
	protected static ILogFileManager logFileManager = null;
	//测试结果管理类
	protected static ITestResultWriter testResultWriter = null;
	//业务Server管理类
	protected static IBusinessServerManager testService = null;
	
	//包含DBRelated和SpringRelated的数据组装类
	protected static DataGenerate dataGen = new DataGenerate();
	//输出测试结果，项目信息 bean
	protected static TestInfoBean projectInfoBean = new TestInfoBean();
	//测试方法信息
	protected TestCaseInfoBean testMethodInfoBean = new TestCaseInfoBean();
	//每个测试方法的结果
	protected TestCaseResultBean testCaseResultBean = new TestCaseResultBean();
	
	//初始化
	private void init(){
		// Resolves the running test class's own .class resource so the test project's classpath
		// root can be recovered by stripping the relative path from the resource URL.
		String classNamePath = new StringBuilder(getClass().getName().replace(".", "/")).append(".class").toString();
		// The resource name matches the binary class name, so the URL's path ends with exactly
		// this string.
		URL url = getClass().getClassLoader().getResource(classNamePath);
		
		// The URL's path is the absolute filesystem path; this holds only for a directory
		// classpath, not a class loaded from a jar.
		String testClassPath = url.getPath().replace(classNamePath, "");
		// For example, class a.b.FooTest loaded from /proj/bin/a/b/FooTest.class gives
		// classNamePath "a/b/FooTest.class" and testClassPath "/proj/bin/". Every later file path
		// is built by plain concatenation onto this value.
		GlobalParam.setTestClassPath(testClassPath);
		
		APP_VERSION = MiddlewareUtils.getAppVersion();
		APP_NAME = MiddlewareUtils.getAppName();
		OBJECT_FILE_PATH = MiddlewareUtils.getObjectFileDir();
		EXCEL_FILE_PATH = MiddlewareUtils.getExcelFileDir();
		CONFIG_PATH = MiddlewareUtils.getConfFileDir();
		
		// baseBeforeMethod and baseAfterMethod use these writers, so init() must run before any
		// test method.
		logFileManager = new LogFileManagerImpl();
		testResultWriter = new TestResultWriterImpl();
		//结果写文件初始的header信息
		projectInfoBean.setAppVersion(APP_VERSION);
		projectInfoBean.setProjectName(APP_NAME);
	}
	

    /**
     * 各子类相同的初始化操作在此完成，初始化Spring，启动业务Server
     * 
     */
    @BeforeSuite
    protected void baseBeforeSuite(){
    	// init() comes first because the server config path below depends on CONFIG_PATH and the
    	// test class path set there.
    	init();
    	//若需要启动业务Server。则启动之前执行
    	if("on".equals(MiddlewareUtils.getServerStart().toLowerCase())){
	    	ApplicationContext ctx = null;
			try {
				// The path is formed as "file:" + class path + CONFIG_PATH + separator + file
				// name, for example "file:/proj/bin/" + "conf" + "/" + "uat_spring_conf.xml".
				ctx = new FileSystemXmlApplicationContext("file:" + GlobalParam.getTestClassPath()+CONFIG_PATH + File.separator + BUSINESSSERVER_CONF_FILE);
				// The bean named "businessapp" must implement IBusinessServerManager. Any failure
				// in this block is only logged, and the suite goes on without a running server.
				testService = (IBusinessServerManager)ctx.getBean("businessapp");
				//启动业务Server
				testService.StartUpServer();
			} catch (BeansException e) {
				logger.error(e);
			} catch (Exception e) {
				logger.info(e.toString());
				e.printStackTrace();
			}
    	}
		
		//建立结果文件、写header信息
		testResultWriter.writeResultHeader(projectInfoBean);
	}
    
	/**
     * 各子类相同的结束操作（关闭业务Server）在此完成
     * 
     */
    @AfterSuite
    protected void baseTearDown(){
    	// The same switch as in baseBeforeSuite is checked, so shutdown is only attempted when
    	// startup was configured.
    	if("on".equals(MiddlewareUtils.getServerStart().toLowerCase())){
			try {
				testService.ShutDownServer();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
	
    /**
     * 测试方法前的初始化操作
     * 
     */
	@BeforeMethod
	protected void baseBeforeMethod(Method method){
		//每个测试配置部分的参数清零
		nclog = "";
		// TestNG runs every test method of a class on the same instance, so values left by the
		// previous method would otherwise leak into this result.
		inputData = "";
		outputData = "";
		resultStatus = "";
		//每个test method的输入参数（传递给test method）。每次测试方法的名称
		className = method.getDeclaringClass().getName();
		methodName = method.getName();
		testMethodInfoBean.setCaseName(method.getName());
		testMethodInfoBean.setCaseSummary("");
		testMethodInfoBean.setCaseData("");
		// Marks the current end of the log, so getContains() later returns only what this method
		// logged.
		logFileManager.setPosition();
	}
	
	/**
     * 测试方法后的收尾操作
     * 
     */
	@AfterMethod
	protected void baseAfterMethod(ITestResult result){
		// get ng test result
		//1表示成功, 2表示失败, 3表示SKIP
		if(result.getStatus() == ITestResult.SUCCESS){// 判断用例的执行结果
			// The status values 1, 2 and 3 map to success, fail and SKIP. Any other status, such
			// as SUCCESS_PERCENTAGE_FAILURE, is recorded as "don't know".
			resultStatus = Status.TESTCASE_SUCCESS;
		}else if(result.getStatus() == ITestResult.FAILURE){
			resultStatus = Status.TESTCASE_FAIL;
		}else if(result.getStatus() == ITestResult.SKIP){
			resultStatus = "SKIP";
		}else{
			resultStatus = "don't know";
		}
		// A test that set nclog itself keeps its own text, and only an empty nclog is replaced by
		// the captured log.
		if(nclog.equals("")){
			
			nclog = logFileManager.getContains();// 获取日志中从setPosition()起被添加的内容
		}
		// collect alll result set
		// 用例运行结果
		testCaseResultBean.setTestResult(outputData);
		testCaseResultBean.setTestStatus(resultStatus);
	
		// write test case summary
		// 用例基本信息及结果写入文件
		testMethodInfoBean.setCaseData(inputData);
		// The case info is written before its result, and both beans are reused and overwritten
		// for every method.
		testResultWriter.writeCaseInfo(testMethodInfoBean);
		testResultWriter.writeCaseResult(testCaseResultBean);
		
	}

	/**
     * 获取spring的bean对象
     * 
     * @param objname Spring配置文件bean的名字
     * @return 返回Spring从TESTDATA_SPRING_FILE中加载的对象
     */
	protected Object getSpringObj(String objname) {
		// set parameter for spring xml file load
		condArray.clear();
		// Index 0 names the Spring file and index 1 names the bean. No class is passed for the
		// SPRING construct type.
		condArray.add(0,TESTDATA_SPRING_FILE);
		condArray.add(1,objname);
		
		return dataGen.get(DataConstructFactory.DataConstructType.SPRING, null, condArray.toArray());
	}
	
	/**
     * 根据conds从数据库中取出作为测试输入的数据
     * 
     * @param clazz 所取数据对应的Class对象
     * @param conds 从数据库中取得输入数据的条件
     * @return 取得的数据列表，出错时为null
     */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected List<Object> getDBObject(Class clazz,ArrayList<String> conds) {
		List<Object> retobjList = null;
		try {
			// Any exception is logged and null is returned, so callers must check for null before
			// using the list.
			retobjList = (List)dataGen.get(DataConstructFactory.DataConstructType.TABLE, clazz, conds.toArray());
		} catch (Exception e) {
			logger.error(e);
		}
		return retobjList;
	}

	 /**
	  * 将对象obj序列化保存，方便与后续的结果作比较。对象保存在OBJECT_FILE_PATH下
	  * 
	  * @param obj 保存作为序列化对象
	  * @param caseName 序列化对象后的名字。如果名字为空，则以方法名为名
	  */
	protected void saveResultObject(Serializable obj,String caseName){
		// save the object for next test compare
		String filePath = (GlobalParam.getTestClassPath()+OBJECT_FILE_PATH + "Result.");
		
		// caseName must not be null. For example, className "x.FooTest", methodName "testA" and
		// caseName "c1" give root + OBJECT_FILE_PATH + "Result.x.FooTest.testA.c1.obj", and an
		// empty caseName drops the ".c1" part. OBJECT_FILE_PATH must carry its own separators
		// because nothing is inserted around it.
		if(caseName.isEmpty()){
			filePath += (className + "." + methodName + ".obj");
		}else{
			filePath += (className + "." + methodName + "." + caseName + ".obj");
		}
		
		File file = new File(filePath);
		// An existing file is backed up before it is overwritten by the new result.
		if (file.exists()) {
			UtilTools.fileBackup(file);
		}
		// Write errors are only printed and not rethrown, so the test continues without a saved
		// object.
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file))) {
	    	oos.writeObject(obj);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 从OBJECT_FILE_PATH下读取已序列化保存的对象，用来进行输出结果的比较
     * 
     * @param caseName 序列化对象后的名字。如果名字为空，则以方法名为名
     */
	protected Object getExpectResultObject(String caseName){
		Object retObj = null;
		// restore the object for next test compare
		String filePath = (GlobalParam.getTestClassPath()+OBJECT_FILE_PATH + "Result.");
		
		// The naming matches saveResultObject, so a save and a load must use the same caseName
		// within the same test method.
		if(caseName.isEmpty()){
			filePath += (className + "." + methodName + ".obj");
		}else{
			filePath += (className + "." + methodName + "." + caseName + ".obj");
		}
		
		File file = new File(filePath);
		// A missing file, a read error or an unknown class all leave retObj null, and the caller
		// gets null.
		if (file.exists()) {
			try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(file))) {
		    	retObj = ois.readObject();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return retObj;
	}
	
	/**
     * 验证中间处理日志中是否包含某字符，如果包含则用例失败
     * 
     * @param errInfo 含有该字串的日志，则用例失败
     */
	protected void verifyLog(String errInfo){
		// The assertion fails if errInfo appears anywhere in the log captured since
		// baseBeforeMethod. An empty errInfo is found at index 0 and always fails.
		Assert.assertEquals(-1, logFileManager.getContains().indexOf(errInfo));
	}
	
}
