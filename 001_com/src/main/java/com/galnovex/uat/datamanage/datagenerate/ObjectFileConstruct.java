package com.galnovex.uat.datamanage.datagenerate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 
 * 文件对象构造器
 *
 */
public class ObjectFileConstruct implements IDataConstruct {

	private static final Logger logger = Logger
			.getLogger(ObjectFileConstruct.class);

	private String objectfileconfigDir;
	private String objectfilesDir;

	/* (non-Javadoc)
	 * @see com.galnovex.uat.datamanage.datagenerate.IDataConstruct#get(java.lang.Class, java.lang.Object[])
	 */
	@Override
	public Object get(Class<?> clazz, Object[] condition) {

		// condition must be a single String naming a properties file inside objectfileconfigDir.
		if (condition != null && condition.length == 1
				&& condition[0] instanceof String) {
			String confingFile = (String) condition[0];
			Properties prop = new Properties();
			try {
				prop.load(new FileReader(objectfileconfigDir + File.separator
						+ confingFile));
			} catch (FileNotFoundException e1) {
				logger.error(e1);
				return null;
			} catch (IOException e1) {
				logger.error(e1);
				return null;
			}

			String className = clazz.getName();
			// The key is the fully qualified class name, for example "com.x.Foo=foo.dat".
			String fileName = prop.getProperty(className);
			if (fileName == null) {
				logger.error(confingFile + " no key " + className);
				return null;
			}

			File file = new File(objectfilesDir + File.separator + fileName);

			Object obj = null;

			ObjectInputStream ois = null;
			// Any read failure is logged and null is returned; the stream is closed in every case.
			try {
				ois = new ObjectInputStream(new FileInputStream(file));
				obj = ois.readObject();
				
				
			} catch (FileNotFoundException e) {
				logger.error(e);
			} catch (IOException e) {
				logger.error(e);
			} catch (ClassNotFoundException e) {
				logger.error(e);
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
						logger.error(e);
					}
				}
			}
			return obj;
		} else {
			logger.error("parameter is not proper");
			return null;
		}
	}

	/**
	 * Overwrites any file already at that name; errors are only logged, so a caller cannot tell
	 * whether it worked.
	 */
	public void saveObjectToFile(Serializable obj, String fileName) {

		File file = new File(objectfilesDir + File.separator + fileName);

		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(obj);
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}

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

	/**
	 * Table lookups are not supported by this construct and always give null.
	 */
	@Override
	public Object get(Class<?> clazz, String tableName, Object[] condition) {
		return null;
	}
}
