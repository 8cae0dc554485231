/*
 * TestNG base class that gives subclasses an Excel-backed data provider, Spring-bean and table-row
 * lookups, serialized expected results and a check on log contents. The log manager and result
 * writer are static: they are built once in the before-suite hook and shared by every subclass for
 * the whole suite, and the same hook starts the context servers when SERVER_START is "on". Each
 * before-method hook stores the method name, which names the result files, so the save and load
 * helpers work only inside a test method.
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

import org.apache.commons.lang.StringUtils;
import org.testng.Assert;
import org.testng.ITestResult;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.AfterSuite;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.BeforeSuite;
import org.testng.annotations.DataProvider;

public class BaseTestCase {
	private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Built once in baseBeforeSuite and shared by all test classes; baseBeforeMethod calls it, so
     * it must be set before any test method runs.
     */
    protected static IAppLogFileMgr logFileManager = null;

    /**
     * No method in this class calls it, so only subclasses use it.
     */
    protected static ITestResultWriter testResultWriter = null;

    private DataGenerate dataGen = new DataGenerate();

    /**
     * Set by baseBeforeMethod, and used to build the result file names.
     */
    protected String methodName;

    /**
     * Scratch list that getSpringObj clears and refills on every call.
     */
    protected List<String> condArray = new ArrayList<String>();

    protected ContextServerMgr contextServerMgr;

    public BaseTestCase() {
        // Every test class's constructor writes the same RunTime slot, so beforeClass sets it
        // again when this class actually starts.
        RunTime.setRunTimeTestClass(this.getClass());
    }

    @BeforeSuite
    protected void baseBeforeSuite() {

        // Created before the server check, so both exist even when no servers are started.
        logFileManager = new AppLogMgrImpl();
        testResultWriter = new TestResultWriterImpl();
        // Nothing starts unless SERVER_START is "on", in any case, and RunTime does not already
        // report the servers as on.
        if ("on".equalsIgnoreCase(UATProperties.getUATProperty(UATProperties.SERVER_START))
                && !Status.UATSERVERS_ON.equals(RunTime.getServerStatus())) {
            contextServerMgr = new ContextServerMgr();
            contextServerMgr.StartServer();
        }
    }

    @AfterSuite
    protected void baseTearDown() {
        // Only the instance whose before-suite hook started the servers has contextServerMgr set,
        // and only it stops them; servers already on before the suite are left running.
        if ("on".equalsIgnoreCase(UATProperties.getUATProperty(UATProperties.SERVER_START))
                && RunTime.getServerStatus().equals(Status.UATSERVERS_ON) && contextServerMgr != null) {
            contextServerMgr.stopServer();
        }
    }

    @BeforeClass
    public void beforeClass() {
        RunTime.setRunTimeTestClass(this.getClass());
    }
  
    @BeforeMethod
    protected void baseBeforeMethod(Method m) {
        this.methodName = m.getName();
        // Marks the log manager's position before every test method; verifyLog later reads
        // getContains from the same manager.
        logFileManager.setPosition();
        RunTime.setInvocatTime(m.getName());
    }

    @AfterMethod
    protected void baseAfterMethod(ITestResult r) {

    }

    @DataProvider(name = "dp")
    public Iterator<Object[]> dataForTestMethod(Method method)
            throws IOException, BiffException {
        // A method that names the provider "dp" gets its parameter arrays from an
        // ExcelDataProvider keyed by the fully qualified class name and the method name.
        return new ExcelDataProvider(this.getClass().getName(),
                method.getName());
    }

    protected Object getSpringObj(String objname) {
        condArray.clear();
        condArray.add(objname);
        // The bean name is the only condition, and no target class is given.
        return dataGen.get(DataConstructFactory.DataConstructType.SPRING, null,
                condArray.toArray());
    }

    @SuppressWarnings("rawtypes")
	protected List<Object> getDBObject(Class clazz, ArrayList<String> conds) {
        return (List) dataGen
                .get(DataConstructFactory.DataConstructType.TABLE, clazz, conds.toArray());
    }

    protected List<Object> getDBObjectClass(Class<?> clazz,
            QueryInfoVO queryInfo) {
        Object retobj = null;
        IDataConstruct dataConstruct = new DataTableConstruct();
        // With no table name, the TABLE construct is given only clazz; a set name goes to a new
        // DataTableConstruct. Both get the data source followed by the condition.
        if (queryInfo.getTableName() == null) {            
            retobj = dataGen.get(DataConstructFactory.DataConstructType.TABLE, clazz, new Object[] {queryInfo.getDatasource(), queryInfo.getCondition() });
        } else {
            retobj = dataConstruct.get(clazz, queryInfo.getTableName(),new Object[] {queryInfo.getDatasource(), queryInfo.getCondition()});
        }
        return (List<Object>) retobj;
    }

    @SuppressWarnings("rawtypes")
	protected List<Object> getDBObject(Class<?> clazz, String tableName,
            ArrayList<String> conds) {
        IDataConstruct dataConstruct = new DataTableConstruct();
        return (List) dataConstruct.get(clazz, tableName, conds.toArray());
    }

    protected void saveResultObject(Serializable obj, String caseName) {
        File srcResourceObjectDir = UATResources.getSrcResourceDataObjectDir();
        File resourceObjectDir = UATResources.getResourceDir(3);

        // For example, FooTest.testAdd with case "c1" gives "Result.FooTest.testAdd.c1.obj"; a
        // null or empty case drops that part.
        String fileName = "Result." + this.getClass().getSimpleName() + "."
                + this.methodName;
        if (StringUtils.isEmpty(caseName)) {
            fileName = fileName + ".obj";
        } else {
            fileName = fileName + "." + caseName + ".obj";
        }

        File srcObjFile = new File(srcResourceObjectDir, fileName);
        File objFile = new File(resourceObjectDir, fileName);

        // The source-tree copy is backed up before it is overwritten; the getResourceDir(3) copy
        // is not.
        if (srcObjFile.exists()) {
            UtilTools.fileBackup(srcObjFile);
        }

        ObjectOutputStream srcOos = null;
        ObjectOutputStream oos = null;
        try {
            // Writes the object to both files. An IOException is only logged, so the first file
            // can be written while the second is not; both streams are closed in finally.
            srcOos = new ObjectOutputStream(new FileOutputStream(srcObjFile));
            oos = new ObjectOutputStream(new FileOutputStream(objFile));

            srcOos.writeObject(obj);
            srcOos.flush();

            oos.writeObject(obj);
            oos.flush();
        } catch (IOException e) {
            logger.error(e.getMessage());
        } finally {
            OutputStreamUtil.close(srcOos);
            OutputStreamUtil.close(oos);
        }
    }

    protected Object getExpectResultObject(String caseName) {
        Object retObj = null;
        // Only the getResourceDir(3) copy is read back.
        File resourceObjectDir = UATResources.getResourceDir(3);

        String fileName = "Result." + this.getClass().getSimpleName() + "."
                + this.methodName;

        if (StringUtils.isEmpty(caseName)) {
            fileName = fileName + ".obj";
        } else {
            fileName = fileName + "." + caseName + ".obj";
        }

        File file = new File(resourceObjectDir, fileName);

        File existFile = null;
        if (file.exists()) {
            existFile = file;
        } 
		// A missing file or a read failure leaves retObj null; read errors are logged, not thrown.
		if (existFile != null) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(existFile));
                retObj = ois.readObject();
            } catch (Exception e) {
                logger.error(e.getMessage());
            } finally {
                InputStreamUtil.close(ois);
            }
        }

        return retObj;
    }

    protected void verifyLog(String errInfo) {
        // Passes only when errInfo is absent from getContains.
        Assert.assertEquals(-1, logFileManager.getContains().indexOf(errInfo));
    }
    
}
