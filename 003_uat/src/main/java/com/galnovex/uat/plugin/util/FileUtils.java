/*
 * Copies files and directory trees on the local file system and rewrites Java sources along the
 * way. copyDirectory walks a source tree recursively, sends .java files to copyJavaFile and
 * everything else to copyFile, and stops at the first copy that fails. copyJavaFile reparses each
 * source through UtilTools, puts a module name taken from moduleSrc in front of its package, and
 * moves the output into a matching subfolder. These writes go through java.io, so the refresh
 * methods are what make them visible to the workspace. Copy failures come back as false, mostly
 * with a log entry.
 */
package com.galnovex.uat.plugin.util;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.testcode.func.UtilTools;
import com.galnovex.uat.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.dom4j.io.SAXWriter;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Name;
import org.eclipse.jdt.core.dom.PackageDeclaration;

public class FileUtils {
	private static ILog log = Activator.getDefault().getLog(); 
	/**
	 * Text of the latest failure, shared by all calls; it is only used to build the log entry
	 * written right after it is set.
	 */
	private static String message = "";
	/***
	 * Copy file
	 * 
	 * @param srcFileName
	 *            source file path
	 * @param destFileName
	 *            the target file path
	 * @param overlay
	 *            Cover if there is the target file
	 * @return If the copy succeeded the returns TRUE, otherwise it returns FALSE
	 */

	public static boolean copyFile(String srcFileName, String destFileName, boolean overlay) {
		// 判断原文件是否存在
		File srcFile = new File(srcFileName);
		if (!srcFile.exists()) {
			message = "srcFile："+ srcFileName+" does not exist！";
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, message, null));
			return false;
		} else if (!srcFile.isFile()) {
			message = "Failed to copy files，srcFile："+ srcFileName+"！";
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, message, null));
			return false;
		}
		// delete the target file
		File destFile = new File(destFileName);
		if (destFile.exists()) {
			// 如果目标文件存在并允许覆盖
			if (overlay) {
				new File(destFileName).delete();
			}
		} else {
			// 如果目标文件所在目录不存在，则创建目录
			if (!destFile.getParentFile().exists()) {
				// 目标文件所在目录不存在
				if (!destFile.getParentFile().mkdirs()) {
					// 复制文件失败：创建目标文件所在目录失败
					return false;
				}
			}
		}
		// Copy the file
		int byteread = 0; 
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(srcFile);
			out = new FileOutputStream(destFile);
			// Copies in 1024-byte chunks and writes only the count actually read, because the last
			// chunk is usually short: a 2500-byte file is read as 1024, 1024 and 452 bytes, and
			// read then returns -1.
			byte[] buffer = new byte[1024];
			while ((byteread = in.read(buffer)) != -1) {
				out.write(buffer, 0, byteread);
			}
			return true;
		} catch (FileNotFoundException e) {
			log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",IStatus.ERROR, e.getMessage(), null));
			return false;
		} catch (IOException e) {
			log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",IStatus.ERROR, e.getMessage(), null));
			return false;
		} finally {
			IOUtil.close(out);
			IOUtil.close(in);
		}
	}

	/***
	 * Copy the directories
	 * 
	 * @param srcDirName
	 *            source directories
	 * @param destDirName
	 *            Copy to the target directory
	 * @param overlay
	 *            If the target directories exist, then overr the directories
	 * @return If the copy succeeds then return true
	 */

	public static boolean copyDirectory(URI srcDirName, String destDirName, String moduleSrc, boolean overlay) {
		// File(URI) accepts only absolute file: URIs, so the caller must pass a location on the
		// local file system.
		File srcDir = new File(srcDirName);
		log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, srcDir.getAbsolutePath(), null));
		// 判断源目录是否存在
		if (!srcDir.exists()) {
			message ="Copy the directory failed ："+"srcDir:" + srcDirName +"does not exist！";
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, message, null));
			return false;
		} else if (!srcDir.isDirectory()) {
			message = "Copy the directory failed："+srcDirName +"！";
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, message , null));
			return false;
		}
		// 如果目标文件夹名不以文件分隔符结尾，自动添加文件分隔符
		if (!destDirName.endsWith(File.separator)) {
			// The separator is appended so that child names can be concatenated directly: out/test
			// becomes out/test/, and adding A.java gives out/test/A.java.
			destDirName = destDirName + File.separator;
		}
		File destDir = new File(destDirName);
		// 如果目标文件夹存在
		if (destDir.exists()) {
			// 如果允许覆盖则删除已存在的目标目录
			if (overlay) {
				new File(destDirName).delete();
				message = "delete the directory ："+destDirName +"！";
				log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, message , null));
			} else {
				// Without overlay, an existing target directory counts as a failure, and nothing
				// is copied into it.
				message = "Copy the directory failed："+"destDir"+destDirName +"already exists！";
				log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, message, null));
				return false;
			}
		} else {
			// 创建目的目录
			// 目的目录不存在
			if (!destDir.mkdirs()) {
				// 复制目录失败：创建目的目录失败
				message="Copy the directory failed: Failed to create destination directory！";
				log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, message, null));
				return false;
			}
		}
		boolean copied = true;
		File[] files = srcDir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				// 复制文件
				if (files[i].getName().endsWith(".java")) {
					// Java sources go through copyJavaFile so that their package and location are
					// rewritten; all other files are copied byte for byte.
					copied = copyJavaFile(files[i].getAbsolutePath(), destDirName + files[i].getName(), moduleSrc, overlay);}
				else {
					copied = copyFile(files[i].getAbsolutePath(), destDirName + files[i].getName(), overlay);}
				if (!copied)
					break;
			} else if (files[i].isDirectory()) {
				// Subdirectories recurse with the same moduleSrc and overlay, and a failure
				// anywhere below ends the whole walk.
				copied = copyDirectory(files[i].toURI(), destDirName + files[i].getName(), moduleSrc, overlay);
				if (!copied)
					break;
			}
		}
		if (!copied) {
			message = "Copy the directory "+srcDirName+"to"+destDirName+"failed！";
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, message, null));
			return false;
		} else {
			return true;
		}
	}

	public static boolean copyJavaFile(String srcFileName, String destFileName, String moduleSrc, boolean overlay) {
		// The module name is the segment just before the first src segment that is not at index 0.
		// With ws/Orders/src/test the split gives ws, Orders, src, test, and the name is Orders.
		// Only forward slashes are split, and a moduleSrc that starts with src or lacks it leaves
		// the name null, so the file keeps its package and destination.
		String[] moduleSrcSplit = moduleSrc.split("/");
		String moduleName  = null ;
		for(int i=0; i< moduleSrcSplit.length;i++){
			if(i!=0&&"src".equals(moduleSrcSplit[i])){
				moduleName = moduleSrcSplit[i-1];
				break;
			}
		}
		CompilationUnit compilationUnit = UtilTools.getCompilationUnitFromFile(srcFileName);
		AST ast = compilationUnit.getAST();
		PackageDeclaration packageDeclaration = ast.newPackageDeclaration();
		// A source in the default package has no package declaration.
		String packageName = compilationUnit.getPackage() == null ? null : compilationUnit.getPackage().getName().toString();
		Name packageNameNew = packageName == null ? null : ast.newName(packageName);
		String temFileName = destFileName;
		if(moduleName!=null){
			// The lower-cased module name becomes the leading package segment: Orders with package
			// com.x gives orders.com.x, and a default-package source gets package orders.
			// AST.newName rejects anything that is not a valid identifier, so module names must be
			// valid once lower-cased.
			packageNameNew = ast.newName(moduleName.toLowerCase()+(packageName == null ? "" : "."+packageName));
			IPath destFilePath = Path.fromOSString(destFileName);
			destFileName = destFilePath.toOSString();
			// The path is first normalized to OS separators so that the src/test match works on
			// any platform. The file then moves one level down, from
			// /ws/Orders/src/test/com/x/A.java to /ws/Orders/src/test/orders/com/x/A.java.
			destFileName = destFileName.replace("src"+File.separator+"test","src"+File.separator+"test"+File.separator+moduleName.toLowerCase());
		}
		if (packageNameNew != null) {
			packageDeclaration.setName(packageNameNew);
			compilationUnit.setPackage(packageDeclaration);
		}
		UtilTools.writeFile(compilationUnit, destFileName);
		File temFile = new File(temFileName);
		if(moduleName!=null){
			// The folder that copyDirectory made for the unredirected path may now be empty.
			// File.delete removes a directory only when it is empty, so a folder that still holds
			// other files stays.
			File parentFile = temFile.getParentFile();
			if(parentFile != null && parentFile.exists()){
				parentFile.delete();
			}
		}
		return true;
		
	}
	/**
	 * 刷新整个工作区，保证资源状态与文件系统一致
	 */
	public static void refreshWorkSpace() {
		try {
			// Refreshing at infinite depth makes files written through java.io, such as the copies
			// above, visible to Eclipse; a CoreException is logged and not rethrown.
			ResourcesPlugin.getWorkspace().getRoot()
					.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		} catch (CoreException e) {
			log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",IStatus.ERROR, e.getMessage(), null));
		}
	}
	public static void refreshProjectWorkSpace(IProject project) {
		try {
			project.refreshLocal(IResource.DEPTH_INFINITE,
					new NullProgressMonitor());
		} catch (CoreException e) {
            log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",IStatus.ERROR, e.getMessage(), null));
		}
	}

	public static void updateClasspath(File classpath){
		OutputStream out = null;
		try {
			SAXReader reader = new SAXReader();
			// 不解析外部实体和外部 DTD
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document document = reader.read(classpath);
			document.getRootElement();
			
		    SAXWriter writer = new SAXWriter();
		    writer.write(document);
		}catch(Exception e){
			// Every exception is only logged, including a SAXException from a parser that lacks
			// one of the features above, and the method then returns normally.
			log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",IStatus.ERROR, e.getMessage(), null));
		}finally{
			IOUtil.close(out);
		}
	}
}
