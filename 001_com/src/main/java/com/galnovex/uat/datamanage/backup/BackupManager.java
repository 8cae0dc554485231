/*
 * Backs up and restores test data. It can copy a configured directory into a timestamped folder
 * under backupfilesDir, copy a table into a new timestamped table, or start an exp export on a
 * remote machine through STAF. backup() first validates the request with checkParameter, which
 * uses checkFile and checkBackupOK for directory types and argument counts for table types, then
 * dispatches on TestDataBackupType. restore() copies a given directory back over one of the three
 * configured directories. The directory paths arrive through the setters and must be set before
 * backup or restore uses them.
 */
package com.galnovex.uat.datamanage.backup;

import com.ibm.staf.STAFException;
import com.ibm.staf.STAFHandle;
import com.ibm.staf.STAFResult;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import nc.bs.dao.BaseDAO;
import nc.bs.dao.DAOException;
import nc.bs.framework.ds.DataSourceMeta;
import nc.bs.framework.ds.DataSourceMetaMgr;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * 测试数据备份类<br>
 * <br>
 * 涉及的备份有：<br>
 * 包括：<br>
 * <dl>
 * <dt>Spring配置的bean文件<dt>
 * <dd>copy文件夹{@link #springconfigDir}的内容到文件夹{@link #backupfilesDir}/原文件夹名.备份时间</dd>
 * <dt>自定义载入对象的配置文件<dt>
 * <dd>copy文件夹{@link #objectfileconfigDir}的内容到文件夹{@link #backupfilesDir}/原文件夹名.备份时间</dd>
 * <dt>载入的对象文件<dt>
 * <dd>copy文件夹{@link #objectfilesDir}的内容到文件夹{@link #backupfilesDir}/原文件夹名.备份时间</dd>
 * <dt>载入某个数据源中的表<dt>
 * <dd>在数据源{@code dataSource}中，将表{@code tableName}，复制到以{@code tableName}+系统当前时间命名的表中</dd>
 * </dl>
 * 
 * <br>
 * 配置的项有：<br>
 * <dl>
 * <dt>backupFlag</dt>
 * <dd>备份日志标志</dd>
 * <dt>springconfigDir</dt>
 * <dd>spring文件夹---{@link #backup(TestDataBackupType, String[])}中的{@link TestDataBackupType#SPRING}备份</dd>
 * <dt>objectfileconfigDir</dt>
 * <dd>objectFileLoader配置文件--{@link #backup(TestDataBackupType, String[])}中的{@link TestDataBackupType#FILE_CONFIG}备份</dd>
 * <dt>objectfilesDir</dt>
 * <dd>测试数据文件夹---{@link #backup(TestDataBackupType, String[])}中的{@link TestDataBackupType#FILE_OBJECT}备份</dd>
 * <dt>backupfilesDir</dt>
 * <dd>备份结果文件夹</dd>
 * </dl>
 * <br>
 * 备份相关内容：<br>
 * <ul>
 * <li>通过spring工厂获得—{@link #getSpringconfigDir()}，{@link #getObjectfileconfigDir()},{@link #getObjectfilesDir()}</li>
 * <li>backup()-根据备份类型进行备份，文件夹命名规则---原文件夹名.备份时间 yyyy-MM-dd_HH-mm-ss</li>
 * <li>backupTable()-进行表的备份</li>
 * <li>backupDB()-进行数据库的备份</li>
 * </ul>
 * 
 * 
 */
public class BackupManager {

	/**
	 * 日志记录类
	 */
	private static final Logger logger = Logger.getLogger(BackupManager.class);

	/**
	 * 备份时Spring文件夹基本位置
	 */
	private String springconfigDir;
	
	/**
	 *  objectfileconfigDir配置文件基本位置
	 */
	private String objectfileconfigDir;
	
	/**
	 *  备份时objectfilesDir基本位置
	 */
	private String objectfilesDir;
	
	/**
	 * 备份文件基本位置
	 */
	private String backupfilesDir;

	/**
	 * 配置文件名
	 */
	private String config = "resources/configure/uat.properties";

	/**
	 * 备份标志<br>
	 * 未设置时使用默认值
	 */
	private String backupFlag = "<<backupFlag>>";

	/**
	 * 恢复标志
	 */
	private String restoreFlag = "<<restoreFlag>>";

	/**
	 * 测试数据备份配置类型
	 * 
	 */
	public enum TestDataBackupType {
		/**
		 * 备份Spring
		 */
		SPRING,

		/**
		 * 备份对象文件配置
		 */
		FILE_CONFIG,

		/**
		 * 备份对象文件
		 */
		FILE_OBJECT,

		/**
		 * 备份表
		 */
		TABLE_TB,

		/**
		 * 备份数据库
		 */
		TABLE_DB
	}

	/**
	 * 判断文件是否正常
	 * 
	 * @param filePath
	 * @param name
	 * @return
	 */
	private boolean checkFile(String filePath, String name) {
		File file = null;

		// The name argument only labels the log message, e.g. "springconfigDir can't be null".
		if (filePath == null) {
			logger.error(name + " can't be null");
			return false;
		}

		file = new File(filePath);
		// Only existence is checked, so a plain file passes as well as a directory.
		if (!file.exists()) {
			logger.error("file " + filePath + " is not exists!");
			return false;
		}

		return true;
	}

	/**
	 * 判断是否可以备份
	 * 
	 * @param srcPath
	 * @param destPath
	 * @return
	 */
	private boolean checkBackupOK(String srcPath, String destPath) {
		File src = new File(srcPath);
		File dest = new File(destPath);

		// 备份文件夹不能是sourcePath 或其子文件夹
		// 从destPath的 路径开始向上查找，若dest的路径有sourceDir的路径，则不复制
		// 如:/tmpdir-->/tmp-->/-->null
		do {
			// dest is walked up through its parents. With src /data/spring, dest /data/spring/bak
			// reaches /data/spring and is refused, while /data/bak climbs to / without a match and
			// is accepted. File.equals compares the paths as written, so both paths must use the
			// same form to be matched.
			if (src.equals(dest)) {
				logger.error("backupfilesDir can't equals or in srcDir\n"
						+ "backupfilesDir : " + destPath + "\n" + "srcDir : "
						+ srcPath);
				return false;
			}
		} while ((dest = dest.getParentFile()) != null);

		return true;
	}

	/**
	 * 判断备份时参数是否正常
	 * 
	 * @param type
	 * @param args
	 * @return
	 */
	private boolean checkParameter(TestDataBackupType type, String[] args) {
		// Stays false for a null type, the default branch, and any failed check, so backup() does
		// nothing in those cases.
		boolean flag = false;

		if (type == null) {
			return flag;
		}

		switch (type) {
		case SPRING:
			// && short-circuits: if the source directory fails, backupfilesDir is neither checked
			// nor logged, and checkBackupOK runs only when both paths exist.
			flag = checkFile(springconfigDir, "springconfigDir")
					&& checkFile(backupfilesDir, "backupfilesDir");
			if (flag) {
				flag = checkBackupOK(springconfigDir, backupfilesDir);
			}
			break;
		case FILE_CONFIG:
			flag = checkFile(objectfileconfigDir, "objectfileconfigDir")
					&& checkFile(backupfilesDir, "backupfilesDir");
			if (flag) {
				flag = checkBackupOK(objectfileconfigDir, backupfilesDir);
			}
			break;
		case FILE_OBJECT:
			flag = checkFile(objectfilesDir, "objectfilesDir")
					&& checkFile(backupfilesDir, "backupfilesDir");
			if (flag) {
				flag = checkBackupOK(objectfilesDir, backupfilesDir);
			}
			break;
		case TABLE_TB:
			// TABLE_TB needs exactly two non-null strings, the data source first and the table
			// second.
			if (args == null || args.length != 2 || args[0] == null
					|| args[1] == null) {
				logger.error("backup " + type
						+ " args must be two String");
				break;
			}
			flag = true;
			break;
		case TABLE_DB:
			// Only the count of five is checked; backup() reads the elements as ip, username,
			// password, dbName and file, in that order.
			flag = args != null && args.length == 5;
			break;
		default:
			break;
		}
		return flag;
	}

	/**
	 * 备份测试数据相关内容 参数<br>
	 * {@link TestDataBackupType#SPRING}--备份Spring配置文件,args无意义<br>
	 * {@link TestDataBackupType#FILE_CONFIG}--备份对象文件载入的配置文件,args无意义<br>
	 * {@link TestDataBackupType#FILE_OBJECT}--备份对象文件,args无意义<br>
	 * {@link TestDataBackupType#TABLE_TB}--备份某个数据源中的某个表,args两个字符串 第一个是数据源，第二个是表<br>
	 * {@link TestDataBackupType#TABLE_DB}--备份某个数据源，未实现<br>
	 * 
	 * @param type
	 *            测试数据备份配置类型 参见{@link TestDataBackupType}
	 * @return 备份是否成功 0-成功 -1-失败
	 */
	public Integer backup(TestDataBackupType type, String[] args) {
		Integer result = -1;

		boolean dirIsOk = checkParameter(type, args);
		// Validation failure logs the flag with "not do" and returns -1 before anything is copied
		// or created.
		if (!dirIsOk) {
			logger.info(backupFlag + " not do");
			return result;
		}

		logger.info(backupFlag + " " + type + " : start");

		// type is non-null here because checkParameter returns false for null.
		switch (type) {
		case SPRING:
			// 复制springconfigDir到backupfilesDir/{文件夹名}.{当前时间}
			result = backupDir(new File(springconfigDir));
			break;
		case FILE_CONFIG:
			// 复制objectfileconfigDir到backupfilesDir/{文件夹名}.{当前时间}
			result = backupDir(new File(objectfileconfigDir));
			break;
		case FILE_OBJECT:
			// 复制objectfilesDir到backupfilesDir/{文件夹名}.{当前时间}
			result = backupDir(new File(objectfilesDir));
			break;
		case TABLE_TB:
			// 复制args[1]在args[0]数据源中到以args[1]+系统当前时间{表}
			String dataSource = args[0];
			String tableName = args[1];
			result = backupTable(dataSource, tableName);
			break;
		case TABLE_DB:
			// 导出数据库args[3]到文件args[4]
			String ip = args[0];
			String username = args[1];
			String password = args[2];
			String dbName = args[3];
			String file = args[4];
			// The argument order must match what checkParameter counted: ip, username, password,
			// dbName, file.
			result = backupDB(ip, username, password, dbName, file);
			break;
		default:
			break;
		}

		logger.info(backupFlag + " " + type + " : end " + result);

		return result;
	}

	/**
	 * 恢复测试数据相关内容<br>
	 * 
	 * @param type
	 * @param args
	 * @return
	 */
	public Integer restore(TestDataBackupType type, String[] args) {
		Integer result = -1;

		// Only args[0], the directory to restore from, is used; any further elements are ignored.
		if (args == null || args.length < 1) {
			return result;
		}
		String filePath = args[0];

		logger.info(restoreFlag + " " + type + " : start");

		// TABLE_TB and TABLE_DB fall through to default, so they log an end result of -1 and
		// restore nothing.
		switch (type) {
		case SPRING:
			// 复制filePath到springconfigDir
			result = restoreFile(new File(filePath), new File(springconfigDir));
			break;
		case FILE_CONFIG:
			// 复制filePath到objectfileconfigDir
			result = restoreFile(new File(filePath), new File(
					objectfileconfigDir));
			break;
		case FILE_OBJECT:
			// 复制filePath到objectfilesDir
			result = restoreFile(new File(filePath), new File(objectfilesDir));
			break;
		default:
			break;
		}

		logger.info(restoreFlag + " " + type + " : end " + result);

		return result;
	}

	/**
	 * 将srcdir中的内容恢复到destDir
	 * 
	 * @param srcDir
	 * @param destDir
	 * @return
	 */
	private Integer restoreFile(File srcDir, File destDir) {
		Integer result = -1;

		try {
			// Emptied only for a readable source, so a missing backup loses nothing.
			if (destDir.exists() && srcDir.isDirectory() && srcDir.canRead()) {
				FileUtils.cleanDirectory(destDir);
			}

			// copyDirectory merges into destDir and creates it if needed; an IOException, such as
			// one for a missing source, leaves the result at -1.
			FileUtils.copyDirectory(srcDir, destDir);
			result = 0;
		} catch (IOException e) {
			logger.error(e);
		}

		return result;
	}

	/**
	 * 备份spring的文件夹----springconfigDir
	 */
	public Integer backupSpringConfigs() {
		// args can be null because the three directory types never read them.
		return backup(TestDataBackupType.SPRING, null);
	}

	/**
	 * 备份数据文件的配置文件
	 */
	public Integer backupObjectFileConfigs() {
		return backup(TestDataBackupType.FILE_CONFIG, null);
	}

	/**
	 * 备份数据文件
	 */
	public Integer backupObjectFiles() {
		return backup(TestDataBackupType.FILE_OBJECT, null);
	}

	/**
	 * 备份数据源中的表<br>
	 * 
	 * @param dataSource
	 *            数据源
	 * @param tableName
	 *            表名
	 */
	public Integer backupTable(String dataSource, String tableName) {
		Integer result = -1;

		if (dataSource == null || tableName == null) {
			logger.error("dataSource and tableName can't be null");
			return result;
		}

		BaseDAO baseDao = new BaseDAO(dataSource);
		// 获取当前日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		// The copy is named after the source table plus "_" and a yyyy-MM-dd_HH-mm-ss timestamp. A
		// second backup of the same table within the same second produces the same name again.
		String newTableName = tableName + "_" + sdf.format(new java.util.Date());
		// The new name is double-quoted because the timestamp contains hyphens, which an unquoted
		// identifier cannot hold; the source table name stays unquoted.
		String sql = "create table \"" + newTableName + "\" as select * from "
				+ tableName;

		try {
			// The return value of executeUpdate is passed back as is; a DAOException leaves -1.
			result = baseDao.executeUpdate(sql);
			logger.info("backup " + dataSource + ":" + tableName + " to "
					+ newTableName);
		} catch (DAOException e) {
			logger.error(e);
		}

		return result;
	}

	/**
	 * 
	 * 用户进行备份数据库 后的内容操作，可能是整个数据库备份或表的导出。
	 */
	public void backupDB(String dataSource) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		// 获取ip username password dbName url file

		// 通过dataSource 获取用户名，密码，以及数据库名称
		DataSourceMeta dsm = DataSourceMetaMgr.getInstance()
				.getDataSourceMeta(dataSource);
		String url = dsm.getDatabaseUrl();
		String username = dsm.getUser();
		String password = dsm.getPassword();
		// The URL must contain "@" followed by host:port:database. For example,
		// "jdbc:oracle:thin:@dbhost:1521:testdb" splits into dbhost, 1521 and testdb, so ip is
		// dbhost and dbName is testdb. A URL without "@" or with fewer parts throws
		// ArrayIndexOutOfBoundsException.
		String[] urlParts = url.split("@");
		urlParts = urlParts[1].split(":");
		String ip = urlParts[0];
		String dbName = urlParts[2];

		String backupDir = "{staf/datadir}";

		// The path is wrapped in single quotes and named dbName, a dot, and the timestamp.
		String file = "'" + backupDir + "/" + dbName + "."
				+ sdf.format(new java.util.Date()) + "'";

		// The 0/-1 result of the five-argument overload is discarded here.
		backupDB(ip, username, password, dbName, file);
	}

	/**
	 * 备份数据库的内容
	 * 
	 * @param ip
	 * @param username
	 * @param password
	 * @param dbName
	 * @param file
	 */
	public Integer backupDB(String ip, String username, String password,
			String dbName, String file) {
		try {
			// Registers a STAF handle under the name "backupDB" for this one request.
			STAFHandle handler = new STAFHandle("backupDB");

			// 通过STAF在目标机器上执行exp导出
			String command = "exp " + username + "/" + password + "@" + dbName
					+ " file=" + file;
			// The exp command is sent to the process service on the host given by ip; any nonzero
			// rc makes the method return -1.
			STAFResult result = handler.submit2(ip, "process",
					"start command " + command);

			logger.info("staf result.rc = " + result.rc
					+ "\nresult.result = " + result.result);

			if (result.rc != 0) {
				return -1;
			}
			handler.unRegister();
		} catch (STAFException e) {
			logger.error(e);
			return -1;
		}
		return 0;
	}

	/**
	 * 备份文件
	 * 
	 * @param file
	 *            要备份的文件夹
	 * @return 备份结果 0-成功 -1-失败
	 */
	private Integer backupDir(File file) {
		Integer result = -1;

		// 获取备份目录的名字
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		// The folder name is the source directory's name plus "." and the timestamp, so a source
		// "spring" becomes "spring.yyyy-MM-dd_HH-mm-ss".
		String bakDirName = file.getName() + "." + sdf.format(new Date());

		// 获取备份文件路径
		File bakDir = new File(backupfilesDir + File.separator + bakDirName);

		try {
			FileUtils.copyDirectory(file, bakDir);
			result = 0;
		} catch (IOException e) {
			logger.error(e);
		}

		return result;
	}

	// //////////////////////////////////////
	// 属性操作
	// //////////////////////////////////////

	public String getSpringconfigDir() {
		return springconfigDir;
	}

	public void setSpringconfigDir(String springconfigDir) {
		this.springconfigDir = springconfigDir;
	}

	public String getObjectfileconfigDir() {
		return objectfileconfigDir;
	}

	public void setObjectfileconfigDir(String objectfileconfigDir) {
		this.objectfileconfigDir = objectfileconfigDir;
	}

	public String getObjectfilesDir() {
		return objectfilesDir;
	}

	public void setObjectfilesDir(String objectfilesDir) {
		this.objectfilesDir = objectfilesDir;
	}

	public String getBackupfilesDir() {
		return backupfilesDir;
	}

	public void setBackupfilesDir(String backupfilesDir) {
		this.backupfilesDir = backupfilesDir;
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public String getBackupFlag() {
		return backupFlag;
	}

	/**
	 * backupFlag is the prefix of every backup start, end and "not do" log line.
	 */
	public void setBackupFlag(String backupFlag) {
		this.backupFlag = backupFlag;
	}

}
