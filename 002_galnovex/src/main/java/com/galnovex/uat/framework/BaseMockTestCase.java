/*
 * Base class for TestNG tests run under PowerMock. It gives subclasses an Excel-backed data
 * provider, Spring-bean and table-row lookups through DataGenerate or DataTableConstruct,
 * serialized expected results, and a check on log contents. The constructor and beforeClass record
 * the test class in RunTime, and beforeClass also builds the log-file manager and result writer.
 * Before each test method the method name is stored, the log position is marked and the invocation
 * is recorded in RunTime. The stored method name is part of every result file name, so the save
 * and load helpers work only inside a test method.
 */
package com.galnovex.uat.framework;

import com.galnovex.uapunit.conf.UATProperties;
import com.galnovex.uapunit.conf.UATResources;
import com.galnovex.uapunit.slf4j.Logger;
import com.galnovex.uapunit.slf4j.LoggerFactory;
import com.galnovex.uapunit.util.InputStreamUtil;
import com.galnovex.uapunit.util.OutputStreamUtil;
import com.galnovex.uat.conf.RunTime;
import com.galnovex.uat.context.ContextServerMgr;
import com.galnovex.uat.context.impl.AppLogMgrImpl;
import com.galnovex.uat.context.impl.TestResultWriterImpl;
import com.galnovex.uat.context.itf.IAppLogFileMgr;
import com.galnovex.uat.context.itf.ITestResultWriter;
import com.galnovex.uat.datamanage.datagenerate.DataConstructFactory;
import com.galnovex.uat.datamanage.datagenerate.DataGenerate;
import com.galnovex.uat.datamanage.datagenerate.DataTableConstruct;
import com.galnovex.uat.datamanage.datagenerate.IDataConstruct;
import com.galnovex.uat.dbmanagement.QueryInfoVO;
import com.galnovex.uat.util.ExcelDataProvider;
import com.galnovex.uat.util.Status;
import com.galnovex.uat.util.UtilTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jxl.read.biff.BiffException;

import nc.bs.framework.common.NCLocator;
import nc.bs.framework.comn.NetStreamContext;
import nc.bs.framework.core.service.IFwLogin;

import org.apache.commons.lang.StringUtils;
import org.powermock.core.classloader.annotations.PowerMockIgnore;
import org.powermock.modules.testng.PowerMockTestCase;
import org.testng.Assert;
import org.testng.ITestResult;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.AfterSuite;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.BeforeSuite;
import org.testng.annotations.DataProvider;

/**
 * TestNG base class run under PowerMock. It starts the context servers once per suite and gives
 * tests data lookup, stored expected results and log checks.
 */
// log4j and the JDK's XML parsers come from the system loader, not from PowerMock's loader, so
// log4j's appenders and Spring's XML parsing work in @PrepareForTest classes.
@PowerMockIgnore({"org.apache.log4j.*", "javax.xml.*", "org.xml.*", "org.w3c.*", "com.sun.org.apache.*"})
public class BaseMockTestCase extends PowerMockTestCase
{
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Set in beforeClass: each @PrepareForTest class has its own copy of this class and its statics.
     */
    protected static IAppLogFileMgr logFileManager = null;

    // Rebuilt in beforeClass next to logFileManager; no method in this class calls it, so only
    // subclasses use it.
    protected static ITestResultWriter testResultWriter = null;

    private DataGenerate dataGen = new DataGenerate();

    // Set by baseBeforeMethod before each test body runs, and used to build the result file names.
    protected String methodName;

    // Scratch list that getSpringObj clears and refills on every call, so whatever it holds lasts
    // only until the next call.
    protected List<String> condArray = new ArrayList<String>();

    protected ContextServerMgr contextServerMgr;

    public BaseMockTestCase()
    {
        // Registers the class as soon as TestNG builds the instance; beforeClass registers it
        // again when the class actually starts.
        RunTime.setRunTimeTestClass(this.getClass());
    }

    @BeforeSuite
    protected void baseBeforeSuite()
    {

        // Servers start only when SERVER_START is "on", in any case, and RunTime does not already
        // report them as on, so a server that is already running is not started again.
        if ("on".equalsIgnoreCase(UATProperties.getUATProperty(UATProperties.SERVER_START))
            && !Status.UATSERVERS_ON.equals(RunTime.getServerStatus())) {
            // Spring loads the server bean through the context class loader: PowerMock's, as
            // for this class, so the bean is the type that ContextServerMgr casts it to.
            Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
            contextServerMgr = new ContextServerMgr();
            contextServerMgr.StartServer();
        }
    }

    @AfterSuite
    protected void baseTearDown()
    {

        // contextServerMgr is set only in the instance whose before-suite hook started the
        // servers, and only it stops them; servers already on before the suite are left running.
        if ("on".equalsIgnoreCase(UATProperties.getUATProperty(UATProperties.SERVER_START))
            && RunTime.getServerStatus().equals(Status.UATSERVERS_ON) && contextServerMgr != null) {
            contextServerMgr.stopServer();
        }
    }

    @BeforeClass
    public void beforeClass()
    {
        // Registers the test class again at class start: the constructors of all classes in the
        // suite ran before, so RunTime holds the last one built.
        RunTime.setRunTimeTestClass(this.getClass());
        // Both statics are replaced each time a class starts, and baseBeforeMethod calls
        // logFileManager, so a test method that runs without this hook fails with a
        // NullPointerException.
        logFileManager = new AppLogMgrImpl();
        testResultWriter = new TestResultWriterImpl();
    }
    
    @BeforeMethod
    protected void baseBeforeMethod(Method m)
    {
        this.methodName = m.getName();
        // Marks the log manager's position at the start of every test method; verifyLog later
        // reads getContains from the same manager.
        logFileManager.setPosition();
        RunTime.setInvocatTime(m.getName());
    }

    @AfterMethod
    protected void baseAfterMethod(ITestResult r)
    {

    }

    @DataProvider(name = "dp")
    public Iterator<Object[]> dataForTestMethod(Method method) throws IOException, BiffException
    {
        // A test that names the provider "dp" gets its parameter arrays from an ExcelDataProvider
        // keyed by the fully qualified test class name and the method name.
        return new ExcelDataProvider(this.getClass().getName(), method.getName());
    }
    
    protected Object getSpringObj(String objname)
    {
        condArray.clear();
        condArray.add(objname);
        // The bean name is passed as the only condition, with no target class.
        return dataGen.get(DataConstructFactory.DataConstructType.SPRING, null, condArray.toArray());
    }

    protected List<Object> getDBObject(Class clazz, ArrayList<String> conds)
    {
        // The condition strings are passed as an Object[], and the result is cast to a raw List
        // without checking its element types.
        return (List) dataGen.get(DataConstructFactory.DataConstructType.TABLE, clazz, conds.toArray());
    }

    protected List<Object> getDBObjectClass(Class<?> clazz, QueryInfoVO queryInfo)
    {
    	Object retobj = null;
    	IDataConstruct dataConstruct = new DataTableConstruct();
    	// With no table name, the lookup goes through DataGenerate's TABLE construct with only
    	// clazz; a set name goes to a new DataTableConstruct. In both cases the arguments are the
    	// data source followed by the condition.
    	if (queryInfo.getTableName() == null) {
        	retobj = dataGen.get(DataConstructFactory.DataConstructType.TABLE,clazz,new Object[]{queryInfo.getDatasource(),queryInfo.getCondition()});
		}else {
			retobj = dataConstruct.get(clazz, queryInfo.getTableName(), new Object[]{queryInfo.getDatasource(),queryInfo.getCondition()});
		}        
        return (List) retobj;
	}

    protected List<Object> getDBObject(Class<?> clazz, String tableName,
			ArrayList<String> conds) {
        IDataConstruct dataConstruct = new DataTableConstruct(); 
        return (List) dataConstruct.get(clazz, tableName, conds.toArray());
	}

    protected void saveResultObject(Serializable obj, String caseName)
    {
        File srcResourceObjectDir = UATResources.getSrcResourceDataObjectDir();
        File resourceObjectDir = UATResources.getResourceDir(3);

        // For example, class FooTest, method testAdd and case "c1" give
        // "Result.FooTest.testAdd.c1.obj"; a null or empty case gives
        // "Result.FooTest.testAdd.obj".
        String fileName = "Result." + this.getClass().getSimpleName() + "." + this.methodName;
        if (StringUtils.isEmpty(caseName)) {
            fileName = fileName + ".obj";
        }
        else {
            fileName = fileName + "." + caseName + ".obj";
        }

        File srcObjFile = new File(srcResourceObjectDir, fileName);
        File objFile = new File(resourceObjectDir, fileName);


        // An existing source-tree copy is passed to UtilTools.fileBackup before it is overwritten;
        // the copy under getResourceDir(3) is overwritten without a backup.
        if (srcObjFile.exists()) {
            UtilTools.fileBackup(srcObjFile);
        }

        ObjectOutputStream srcOos = null;
        ObjectOutputStream oos = null;
        try {
            // The same object is written to both files. If opening or writing either one throws,
            // the error is only logged, so a failure on the second file can leave the first one
            // already written; the finally block closes whichever streams were opened.
            srcOos = new ObjectOutputStream(new FileOutputStream(srcObjFile));
            oos = new ObjectOutputStream(new FileOutputStream(objFile));

            srcOos.writeObject(obj);
            srcOos.flush();

            oos.writeObject(obj);
            oos.flush();
        }
        catch (IOException e) {
        	logger.error(e.getMessage());
            return;
        }
        finally {
            OutputStreamUtil.close(srcOos);
            OutputStreamUtil.close(oos);
        }
        
    }

    protected Object getExpectResultObject(String caseName)
    {
        Object retObj = null;

        // Only the getResourceDir(3) copy is read, never the source-tree copy that
        // saveResultObject also writes.
        File resourceObjectDir = UATResources.getResourceDir(3);

        String fileName = "Result." + this.getClass().getSimpleName() + "." + this.methodName;
        if (StringUtils.isEmpty(caseName)) {
            fileName = fileName + ".obj";
        }
        else {
            fileName = fileName + "." + caseName + ".obj";
        }

        File file = new File(resourceObjectDir, fileName);

        File existFile = null;
        if (file.exists()) {
            existFile = file;
        }

        // Returns null when the file is missing or cannot be read or deserialized; the failure is
        // logged and not thrown, so callers see only null.
        if (existFile != null) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(existFile));
                retObj = ois.readObject();
            }
            catch (Exception e) {
                logger.error(e.getMessage());
            }
            finally {
                InputStreamUtil.close(ois);
            }
        }

        return retObj;
    }

    protected void verifyLog(String errInfo)
    {

        // Passes only when errInfo occurs nowhere in getContains; finding the text fails the test.
        Assert.assertEquals(-1, logFileManager.getContains().indexOf(errInfo));
    }
    
    public void uapLogin(){
		String username = UATProperties.getUATProperty(UATProperties.USERNAME);
		String password = UATProperties.getUATProperty(UATProperties.PASSWORD);
		// Logs in through the platform's IFwLogin service with the configured USERNAME and
		// PASSWORD, and hands the returned token, even a null one, to NetStreamContext.setToken.
		IFwLogin ifwLogin = (IFwLogin) NCLocator.getInstance().lookup(IFwLogin.class);
		byte[] token = ifwLogin.login(username, password, null);
		NetStreamContext.setToken(token);
		// the password is masked so it never reaches the log
		if (token == null) {
			logger.log("I0001", username,"******");
		} else {
			logger.log("W0001", username,"******");
		}
	}
}
