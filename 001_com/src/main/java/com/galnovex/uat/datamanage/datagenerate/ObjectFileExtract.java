/*
 * Saves recorded service invocations (Round objects) one per file and reads them back to replay
 * their arguments. writeToFile serializes each Round to its own timestamped file under extractDir.
 * getObject deserializes every object in one file, and getFunctionParameters uses it to return the
 * arguments of the first recorded call that matches a method name and the receiving object's
 * class. I/O and class-loading errors are logged, not thrown.
 */
package com.galnovex.uat.datamanage.datagenerate;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import nc.bs.framework.common.InvocationInfo;
import nc.bs.framework.comn.cdr.Round;

import org.apache.log4j.Logger;

/**
 * 从文件中提取出序列化之后的对象
 */
public class ObjectFileExtract {

	private static final Logger logger = Logger
			.getLogger(ObjectFileExtract.class);

	/**
	 * This is a relative path, so it resolves against the process working directory.
	 */
	private String extractDir = "resources/datafile/extract";

	/**
	 * 从文件中提取出序列化存入的对象
	 * 
	 * @param file
	 *            - 提取对象的文件
	 * @return ArrayList< Object > - 提取出来的对象集合
	 */
	public ArrayList<Object> getObject(File file) {

		ArrayList<Object> result = new ArrayList<Object>();

		Object obj = null;

		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			obj = ois.readObject();
			// Reading stops on a null object or at the end of the stream. The EOFException that
			// marks the end is not logged, and after any other error the objects read so far are
			// returned.
			while (obj != null) {
				result.add(obj);
				obj = ois.readObject();

			}

		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			if (!(e instanceof EOFException)) {
				logger.error(e);
			}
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
		return result;
	}

	/**
	 * 将list中每个调用记录的参数序列化存放到单独的文件中去
	 * 
	 * @param list
	 */
	public void writeToFile(ArrayList<Object> list) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		String date = sdf.format(new Date());
		// Numbers the files within one call, so files sharing a service, method and second still
		// get distinct names, such as <service>_<method>.<timestamp>_000002 for the third element.
		int index = 0;
		for (Object obj : list) {
			Round round = (Round) obj;
			InvocationInfo invocationInfo = round.getInvocationInfo();
			String serviceName = invocationInfo.getServiceName();
			String methodName = invocationInfo.getMethodName();

			ObjectOutputStream oos = null;
			try {
				new File(this.extractDir).mkdirs();
				String fileName = this.extractDir + File.separator
						+ serviceName + "_" + methodName + "." + date + "_"
						+ String.format("%06d", index);
				// The counter is incremented before the file is created, so a skipped element
				// still uses up its number.
				index++;
				File file = new File(fileName);
				boolean createFlag = file.createNewFile();
				// createNewFile returns false when the file already exists, and that element is
				// then skipped rather than overwritten.
				if (!createFlag) {
					logger.error("create file error! file: " + fileName);
					continue;
				}
				oos = new ObjectOutputStream(new FileOutputStream(fileName));
				// The whole Round is written, as getObject and getFunctionParameters read it back.
				oos.writeObject(round);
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
	}
	
	/**
	 * 通过对象和方法名字获取到参数 主要是针对业务层
	 * @param object - 对象实例
	 * @param methodName - 方法名字
	 * @param fileName - 存放路径
	 * @return 返回参数
	 */
	public Object[] getFunctionParameters(Object object, String methodName,
			String fileName) {
		ArrayList<Object> list = this.getObject(new File(fileName));
		for (Object obj : list) {
			Round round = (Round) obj;
			InvocationInfo invocationInfo = round.getInvocationInfo();
			String serviceName = invocationInfo.getServiceName();
			String invokedMethodName = invocationInfo.getMethodName();
			Object[] parameters = invocationInfo.getParameters();
			try {
				// The recorded service name must load as a class that object is an instance of. A
				// name that cannot be loaded is logged, and the search continues.
				if (methodName.equals(invokedMethodName)
						&& Class.forName(serviceName).isInstance(object)) {
					return parameters;
				}

			} catch (ClassNotFoundException e) {
				logger.error(e);
			}
		}
		return null;
	}

	
	/**
	 * 通过对象和方法名字获取参数，未实现，始终返回null
	 */
	public Object[] getFunctionParameters(Object object, String methodName){
		return null;
	}
	
}
