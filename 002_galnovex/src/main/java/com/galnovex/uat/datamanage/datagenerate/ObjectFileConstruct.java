/*
 * Supplies test data by deserializing objects from files. get reads a properties file from the
 * config directory, looks up the requested class's fully qualified name to find a data file name,
 * then reads one object from that file in the objects directory. saveObjectToFile goes the other
 * way, serializing an object into the objects directory. Both directories must be set through the
 * setters before use, and failures are logged rather than thrown.
 */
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
 * 文件对象构造器
 * 
 * Test data source that returns a serialized object from a file, picked by class name from a
 * properties file.
 */
public class ObjectFileConstruct implements IDataConstruct{
	private static final Logger logger = Logger.getLogger(ObjectFileConstruct.class);
	private String objectfileconfigDir;
	private String objectfilesDir;
	@Override
	public Object get(Class<?> clazz, Object[] condition) {
		// Exactly one String is accepted: the properties file name, resolved against
		// objectfileconfigDir.
		if(condition == null || condition.length != 1 || !(condition[0] instanceof String)){
			logger.error("parameter is not proper");
			return null;
		}
		String configFile = (String)condition[0];
		Properties prop = new Properties();
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(objectfileconfigDir+File.separator+configFile);
			prop.load(fileReader);
		} catch (FileNotFoundException e1) {
			logger.error(e1);
			return null;
		} catch (IOException e1) {
			logger.error(e1);
			return null;
		}finally{
			if(fileReader != null){
				try {
					fileReader.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}
		String className = clazz.getName();
		// Keys are fully qualified class names, so an entry such as com.example.Order=order.obj
		// sends requests for that class to order.obj.
		String fileName = prop.getProperty(className);
		if(fileName == null){
			logger.error(configFile+" no key "+className);
			return null;
		}
		File file = new File(objectfilesDir+File.separator+fileName);
		Object obj = null;
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			// Only the first object in the file is read, and its type is not checked against
			// clazz; any read failure leaves obj null.
			obj = ois.readObject();
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} catch (ClassNotFoundException e) {
			logger.error(e);
		}
		finally{
			if(ois != null){
				try {
					ois.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}
		return obj;
	}

	@Override
	public Object get(Class<?> clazz, String tableName, Object[] condition) {
		// Table-based lookup is not offered by this source, so this overload returns null.
		return null;
	}
	
	public void saveObjectToFile(Serializable obj,String fileName){
		File file = new File(objectfilesDir+File.separator+fileName);
		ObjectOutputStream oos = null;
		try {
			// An existing file with this name is overwritten, and get finds it only if a
			// properties file maps a class name to it.
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(obj);
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		}
		finally{
			if(oos != null){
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

}
