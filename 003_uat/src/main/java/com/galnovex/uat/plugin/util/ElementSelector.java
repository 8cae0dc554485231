/*
 * Converts the current workbench selection into JavaElement holders for the plugin's actions.
 * Items of a tree selection are converted one by one; for any other selection, every open editor
 * whose input is a Java compilation unit is converted instead. convertToJavaElement fills the
 * holder field that matches the object's kind, then sets a source folder path from the project's
 * raw classpath, read through getSourceFolders. Each step is logged at INFO level.
 */
package com.galnovex.uat.plugin.util;

import com.galnovex.uat.plugin.Activator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.ITypeRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public class ElementSelector {
	
	private static ILog log = Activator.getDefault().getLog(); 
	
	/**
	 * Uses the page of the active window; Eclipse reports an active window only on the UI thread,
	 * so call this from there.
	 */
	public static List<JavaElement> getSelectedJavaElements() {
		return getSelectedJavaElements(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage());
	}

	/**
	 * 获取选择的 JAVA 元素
	 * 
	 * @param page
	 * @return
	 */

	public static List<JavaElement> getSelectedJavaElements(IWorkbenchPage page) {

		log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, "ElementSelector.getSelectedJavaElements()...........", null));
		List<JavaElement> result = new ArrayList<JavaElement>();
		ISelection selection = page.getSelection();
		
		if (selection instanceof TreeSelection) {
			TreeSelection sel = (TreeSelection)selection;
			// Unrecognised items are still added, as holders with no field set, so the list holds
			// one entry per selected item.
			Iterator<?> it = sel.iterator();
			while (it.hasNext()) {
				result.add(convertToJavaElement(it.next()));
			}

		} else{
			IEditorReference[] editors=page.getEditorReferences();//返回所有编辑器
			for (IEditorReference ref : editors) {//遍历编辑器
				// Passing false makes editors that are listed but not yet restored return null
				// instead of being opened, so they are skipped.
				IEditorPart editor = ref.getEditor(false);//根据需要获取编辑器
				if (editor != null) {
					// Class files opened from libraries are type roots of another element type, so
					// they are not added.
					ITypeRoot root = JavaUI.getEditorInputTypeRoot(editor.getEditorInput());
					if (root != null && root.getElementType() == IJavaElement.COMPILATION_UNIT) {
						ICompilationUnit source = (ICompilationUnit) root;
						result.add(convertToJavaElement(source));
					}
				}

			}
		}
		log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, "ElementSelector.getSelectedJavaElements() end.", null));
		return result;

	}

	/**
	 * 将当前元素转换为 JAVA 元素
	 * 
	 * @param element
	 * @return
	 */

	private static JavaElement convertToJavaElement(Object element) {
		
		log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, "ElementSelector.convertToJavaElement .......", null));
		// At most one of the four target fields is set below; an object of any other type leaves
		// the holder empty.
		JavaElement result = new JavaElement();

		if (element instanceof IFile) {
			IJavaElement je = JavaCore.create((IFile) element);
			if (je instanceof ICompilationUnit) {
				result.compilationUnit = (ICompilationUnit) je;
			}
		} else if (element instanceof ICompilationUnit) {
			result.compilationUnit = (ICompilationUnit) element;
		} else if (element instanceof IPackageFragment) {
			result.packageFragment = (IPackageFragment) element;
		} else if (element instanceof IPackageFragmentRoot) {
			result.packageFragmentRoot = (IPackageFragmentRoot) element;
		} else if (element instanceof IJavaProject) {
			result.myProject = (IJavaProject) element;
		} else if (element instanceof IProject) {
			result.myProject = JavaCore.create((IProject) element);
		}
		IResource resource = result.getResource();
		if (resource != null) {
				// The parent folder of the resource is the fallback value. Each source entry then
				// overwrites it, so with /p/src/main/java followed by /p/src/test/java the value
				// ends as the latter, and a project without source entries keeps the parent path.
				result.sourceFolder = resource.getFullPath().removeLastSegments(1).toOSString();
				for (IClasspathEntry entry : getSourceFolders(result.getProject())) {
					String source = entry.getPath().toOSString();
					result.sourceFolder = source;
				}
		}
		log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, "ElementSelector.convertToJavaElement() end.", null));
		return result;
	}

	/**
	 * 获取当前工程下所有的 SOURCEFOLDER
	 * 
	 * @param jp 正在编辑的JAVA项目
	 * @return
	 */

	public static List<IClasspathEntry> getSourceFolders(IJavaProject jp) {
		log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, "ElementSelector.getSourceFolders() .......", null));
		List<IClasspathEntry> result = new ArrayList<IClasspathEntry>();
		try {
			// Raw entries are read as declared, without resolving containers or variables, and
			// only CPE_SOURCE entries are kept, in classpath order.
			for (IClasspathEntry entry : jp.getRawClasspath()) {
				if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
					result.add(entry);
				}
			}
		} catch (JavaModelException e) {
			// getRawClasspath throws before anything is added, for example on a closed or missing
			// project, so the caller gets an empty list once the error is logged.
			log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin",IStatus.ERROR, e.getMessage(), null));
		}
		log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",IStatus.INFO, "ElementSelector.getSourceFolders() end", null));
		return result;
	}
}
