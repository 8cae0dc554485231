/*
 * Runs the new-unit-test wizard. It reads the current Java selection, classifies it as one or more
 * packages or classes, and adds the matching wizard page. On finish it takes the chosen
 * construction rules and checked elements from that page and stores the rules through Utils. It
 * then sets the module name from the first selected element, converts the selection into a
 * parameter bean, and feeds a TestCodeGenService that generates the tests. The elements list is
 * shared: addPages fills it, the page constructors may reorder it, and doFinish and getModulelName
 * read it afterwards.
 */
package com.galnovex.uat.plugin.wizard;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.bean.ClassParamBean;
import com.galnovex.uat.plugin.bean.ClassesParamBean;
import com.galnovex.uat.plugin.bean.PackageParamBean;
import com.galnovex.uat.plugin.util.EclipseContextUtil;
import com.galnovex.uat.plugin.util.ElementSelector;
import com.galnovex.uat.plugin.util.JavaElement;
import com.galnovex.uat.plugin.util.Utils;
import com.galnovex.uat.testcode.TestCodeGenService;
import com.galnovex.uat.testcode.conf.GlobalParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * 生成JUNIT测试向导
 *
 */
public class NewTestClassWizard extends Wizard implements INewWizard {
	
	//向导页

	private AbstractGenerateTestWizardPage wizardPage = null;

	/**
	 * Set in addPages and reused at finish. The classes and package pages sort this same list in
	 * place, so its first element is the first after that sort.
	 */
	List<JavaElement> elements = null;
	
	private  ILog log=Activator.getDefault().getLog();
	
	/**
	 * 默认构造函数
	 */
	public NewTestClassWizard() {
		//显示向导进度监视器 
		setNeedsProgressMonitor(true);
	}

	/**
	 * 初始化，无操作
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	/**
	 * 添加自定义向导页面
	 */
	public void addPages() {

		log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "NewTestClassWizard.addPages().......", null));
		// The selection is read here rather than in init, which ignores the workbench selection it
		// receives.
		elements = ElementSelector.getSelectedJavaElements();
		String check = checkElementType(elements);
		// Codes "1" and "2" both open the package page, "4" the classes page and "3" the
		// single-class page. "0", an empty selection, adds no page.
		if ("2".equals(check) || "1".equals(check)) {
			wizardPage = new GeneratePackageTestWizardPage(elements);
		}
		else if ("4".equals(check)) {
			wizardPage = new GenerateClassesTestWizardPage(elements);
		}
		else if ("3".equals(check)) {
			wizardPage = new GenerateClassTestWizardPage(elements);
		}
		// With no page the wizard has nothing to show, and performFinish returns early.
		if (wizardPage != null) {

			addPage(wizardPage);

		} else {
			log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "wizardPage is  null.....", null));
			
		}
		
		log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "NewTestClassWizard.addPages() end", null));
	}

	/**
	 * 向导完成事件
	 */
	public boolean performFinish() {

		log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "NewTestClassWizard.performFinish().......", null));
		
		// No page was added (nothing selected), so there is nothing to generate.
		if (wizardPage == null) {
			return true;
		}
		// Rules and checked rows are read from the page and the rules stored before doFinish, so
		// generation runs with the current choices.
		Map<String, String> constructionRules = wizardPage.getGenRoleComboSelect();
		List<Object> elementSelected = wizardPage.getTableSelect();
		Utils.setTestCodeRule(constructionRules);
		
		doFinish(elementSelected);
		
		log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "NewTestClassWizard.performFinish() end.", null));
		
		return true;
	}


	/**
	 * 0: 未选择; 1: 单个包; 2: 多个包; 3: 单个类; 4: 多个类
	 */
	private String checkElementType(List<JavaElement> elements) {
		
		log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "NewTestClassWizard.checkElementType().......", null));
		
		// Only the first element is checked. Three elements whose first has a class name give "4",
		// while one element with a null class name gives "1".
		String checkResult = "0";
		if ((elements != null) && (elements.size() != 0)) {
			JavaElement elementTem = elements.get(0);
			if (elementTem.getClassName() !=null) {
				if (1 == elements.size()) {
					checkResult = "3";
				}
				else {
					checkResult = "4";
				}
			} else if(1 == elements.size()) {
				checkResult = "1";
			} 
			else {
				checkResult = "2";
			}
		}
		
		log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "NewTestClassWizard.checkElementType()end.", null));
		
		return checkResult;
	}

	/**
	 * 完成处理，直接完成。
	 * 
	 * @param objectSelected
	 */
	private void doFinish(List<Object> objectSelected) {
		
		log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "NewTestClassWizard.doFinish()........", null));

		TestCodeGenService testCodeGenService = null;
		// elements is non-empty here, because a page, and so a finish past the early return,
		// exists only when checkElementType saw at least one element.
		String moduleName = getModulelName();
		GlobalParam.setModule_Name(moduleName);
		// The page type picks the bean converter; only the single-class path also passes the
		// chosen methods.
		if (wizardPage instanceof GenerateClassTestWizardPage) {
			ClassParamBean classParamBean = ParamConverter.getGenClassParam(elements, objectSelected);
			testCodeGenService = new TestCodeGenService(classParamBean.getPackagePath(), classParamBean.getCompilationUnit(), classParamBean.getMethods());
		}
		else if (wizardPage instanceof GenerateClassesTestWizardPage) {
			ClassesParamBean classesParamBean = ParamConverter.getGenClassesParam(elements, objectSelected);
			testCodeGenService = new TestCodeGenService(classesParamBean.getPackagePath(), classesParamBean.getCompilationUnit());
		}
		else if (wizardPage instanceof GeneratePackageTestWizardPage) {
			PackageParamBean packageParamBean = ParamConverter.getGenPackageParam(elements, objectSelected);
			Map<String, CompilationUnit[]>  packageMap = packageParamBean.getPackageMap();
			// All packages' units are merged into one array for a single service.
			CompilationUnit[] compilationUnits = getPackageCompilationUnit(packageMap);
			testCodeGenService = new TestCodeGenService(packageParamBean.getPackagePath(), compilationUnits);
		} 
		else {
			log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "wizardPage is wrong.... ", null));
		}

		// The service stays null only when the page matches none of the three types, and then
		// nothing is generated.
		if (testCodeGenService != null) {
			testCodeGenService.genTestCode();
		} else {
			log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "testCodeGenService is null......", null));
			
		}
		
		log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "NewTestClassWizard.doFinish() end.", null));

	}
	
	
	/**
	 * 合并所有包中的编译单元
	 */
	private CompilationUnit[] getPackageCompilationUnit(Map<String, CompilationUnit[]>  packageMap) {
			 List<CompilationUnit>  compilationUnitList = new ArrayList<CompilationUnit>();
			 // Units are appended in map iteration order; an empty map yields an empty array.
			 for (Map.Entry<String, CompilationUnit[]> entry : packageMap.entrySet()) {
				 compilationUnitList.addAll(Arrays.asList(entry.getValue()));
			}
			 CompilationUnit[] compilationUnits = new CompilationUnit[compilationUnitList.size()];
		     // The array is presized to the list's size, so toArray fills it and returns that same
		     // array.
		     compilationUnits = compilationUnitList.toArray(compilationUnits);
		return compilationUnits;
	}

	private String getModulelName() {
	    // The module name is worked out from the first element's project and full path alone.
	    JavaElement javaElement = elements.get(0);
    	IProject project = javaElement.getProject().getProject();
    	String filePath = javaElement.getFullPath();
    	return EclipseContextUtil.getModuleName(project, filePath);
	}
}
