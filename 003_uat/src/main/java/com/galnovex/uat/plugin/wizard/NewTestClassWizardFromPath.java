/*
 * Builds a one-page wizard that generates test code for a single Java file given by its
 * file-system path. addPages maps the path to a workspace compilation unit and, on success, adds a
 * GenerateClassTestWizardPage for it. performFinish then reads the rule choices and selected
 * methods from that page, and doFinish passes the methods, the parsed unit and the file's folder
 * to TestCodeGenService. The page and unit fields are filled by addPages and read by the later
 * steps, so addPages must run first.
 */
package com.galnovex.uat.plugin.wizard;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.bean.ClassParamBean;
import com.galnovex.uat.plugin.util.Utils;
import com.galnovex.uat.testcode.TestCodeGenService;
import com.galnovex.uat.testcode.func.UtilTools;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/*
 * 右键根据文件生成代码
 */

public class NewTestClassWizardFromPath extends Wizard implements INewWizard {
	/**
	 * Stays null when the file cannot be mapped to a compilation unit; then no page is added, and
	 * performFinish generates nothing.
	 */
	private	AbstractGenerateTestWizardPage wizardPage=null; 
	/**
	 * Absolute file-system path of the source file; only the second constructor sets it, so the
	 * no-argument constructor leaves it null.
	 */
	String javaFilePath = null;
	private ILog log=Activator.getDefault().getLog();

	private ICompilationUnit  icompilationUnit = null;
	
	public NewTestClassWizardFromPath() {
		setNeedsProgressMonitor(true); 
	}
	
	public NewTestClassWizardFromPath(String javaFilePath) {
		setNeedsProgressMonitor(true); 
		this.javaFilePath = javaFilePath;
	}

	/**
	 * Ignores the workbench selection; the target file comes from the constructor argument
	 * instead.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}
	

	public void addPages() {
		log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "NewTestClassWizardFromPath.addPages().......", null));
	
		// Any exception from the lookup, such as a path outside every open project, is logged and
		// leaves icompilationUnit null, so the wizard gets no page.
		try {
			icompilationUnit = getCompilationUnit(this.javaFilePath);
			
		} catch (Exception e) {
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1,e.getMessage(), null));
		}

		if(icompilationUnit != null){
			wizardPage = new GenerateClassTestWizardPage(icompilationUnit);
		}else{
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "compilationUnit is  null.....", null));
		}
		
		if(wizardPage != null){
			addPage(wizardPage);
		}else{
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "wizardPage is  null.....", null));
		}
		log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "NewTestClassWizard.addPages() end", null));

	}

	/*
	 * 生成测试类代码
	 */
	public boolean performFinish() {
		log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "NewTestClassWizard.performFinish().......", null));
		
		if (wizardPage == null) {
			return true;
		}
		//获取用户页面设置的用例规则
		Map<String,String> constructionRules = wizardPage.getGenRoleComboSelect();
		//获取用户页面选择的方法列表
		List<Object> elementSelected = wizardPage.getTableSelect();
		Utils.setTestCodeRule(constructionRules);
		//生成测试代码
		doFinish(elementSelected);
		
		log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "NewTestClassWizard.performFinish() end.", null));

		// Returns true in every case, including when no page exists, so the wizard always closes.
		return true;
	}
	
	/*
	 * 将待生成的类和方法代码转换为测试类代码生成规范数据格式，传递给测试程序生成器
	 */
	private void doFinish(List<Object> objectSelected) {
		log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "NewTestClassWizard.doFinish()........", null));
	
		TestCodeGenService testCodeGenService = null;
		//生成测试类
		if(wizardPage instanceof GenerateClassTestWizardPage){
			if(javaFilePath != null && !"".equals(javaFilePath)) {
				// The single-argument converter casts each selected table row to MethodDeclaration
				// and fills only the methods of the bean.
				ClassParamBean classParamBean = ParamConverter.getGenClassParam(objectSelected);	
				// For /ws/proj/src/com/a/B.java this yields /ws/proj/src/com/a; TestCodeGenService
				// later cuts that at its first "src".
				String parentFolder = getParentFolder (javaFilePath);
				CompilationUnit compilationUnit = UtilTools.parse(icompilationUnit);
				testCodeGenService = new TestCodeGenService(parentFolder, compilationUnit, classParamBean.getMethods());
			}
		}else{
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "wizardPage is wrong.... ", null));
		}
		
		if(testCodeGenService != null){
			testCodeGenService.genTestCode();
		}else{
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "testCodeGenService is null......", null));
		}
		log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", 1, "NewTestClassWizard.doFinish() end.", null));
	}

	private String getParentFolder (String filePath) {
		File file = new File(filePath);
		String folderPath = file.getParent();
		return folderPath;
	}
	
	public ICompilationUnit getCompilationUnit(String path) throws Exception {
		String srcpath = path;
        IJavaProject project = null;
		IPath genSourceFolderPath = new Path(srcpath);
        // There is no break, so if several open projects have locations that are prefixes of the
        // path, the last one in the workspace's order wins.
        for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            if (p.isOpen() && p.getLocation().isPrefixOf(genSourceFolderPath)) {
            	project = JavaCore.create(p);
            }
        }
        if(project == null){
        	throw new Exception ("无法生成源码文件:"+srcpath);
        }

        // Example: with project location /ws/proj and path /ws/proj/src/com/a/B.java, the relative
        // path src/com/a/B.java resolves to the project's IFile.
        IPath javaFilePath = new Path(path).makeRelativeTo(project.getProject().getLocation());
        
        IFile javaFile = project.getProject().getFile(javaFilePath);
        IJavaElement element = JavaCore.create(javaFile);
        // The cast expects the file to map to a Java compilation unit; addPages treats a null
        // result as no page.
        ICompilationUnit compilationUnit = (ICompilationUnit) element;
        return compilationUnit;
    }
	
}
