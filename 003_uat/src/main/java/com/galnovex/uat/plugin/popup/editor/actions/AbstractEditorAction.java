/*
 * Base for Java editor popup actions. Eclipse hands it the active editor through setActiveEditor
 * and the current selection through selectionChanged. run resolves the Java elements at the editor
 * position into editorElements, calls the subclass's runHandler, then refreshes the workspace, so
 * setActiveEditor must come first. A JavaModelException from code resolution is logged as an
 * error, not rethrown.
 */
package com.galnovex.uat.plugin.popup.editor.actions;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.util.FileUtils;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.core.JarPackageFragmentRoot;
import org.eclipse.jdt.internal.core.PackageFragment;
import org.eclipse.jdt.internal.ui.actions.SelectionConverter;
import org.eclipse.jdt.internal.ui.javaeditor.JavaEditor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public abstract class AbstractEditorAction implements IEditorActionDelegate 
{

	// 当前的编辑对象
	protected JavaEditor targetEditor = null;
	
	/**
	 * May hold an IResource, a jar File, the result of getAdapter (possibly null) or the string
	 * "unknown", so readers must check its type.
	 */
	protected Object selected = null;
	
	protected Shell shell = null;
	
	/**
	 * Set by run just before runHandler, which is where subclasses read it.
	 */
	IJavaElement[] editorElements;

    private ILog log = Activator.getDefault().getLog();

	/**
	 * Default constructor
	 */
	public AbstractEditorAction() 
	{
		super();
	}

	/* (非 Javadoc)
	 * @see org.eclipse.ui.IEditorActionDelegate#setActiveEditor(org.eclipse.jface.action.IAction, org.eclipse.ui.IEditorPart)
	 */
	public void setActiveEditor(IAction action, IEditorPart targetEditor) 
	{
		// Both fields are cleared first so that switching to a non-Java editor leaves no stale
		// editor or shell behind.
		this.targetEditor = null;
		this.shell = null;
		
		if ( targetEditor instanceof JavaEditor )
		{
			this.targetEditor = (JavaEditor) targetEditor;
			this.shell = targetEditor.getSite().getShell();
		}
		

	}
	

	
	public void run( IAction action ) 
	{
		try {
			// A JavaModelException here skips both runHandler and the workspace refresh.
			editorElements = SelectionConverter.codeResolve(this.targetEditor);
			runHandler();
			refreshWorkSpace();
		} catch (JavaModelException e) {
            log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin", IStatus.ERROR, e.getMessage(), null));
		}
		
	}
	

	
	public void selectionChanged( IAction action, ISelection selection )
	{
		try {

			IAdaptable adaptable = null;
			// Reset on every call so that an unrecognised selection does not keep the previous
			// value.
			this.selected = "unknown";

			if ( selection instanceof IStructuredSelection && selection != null)
			{
				adaptable = (IAdaptable)((IStructuredSelection)selection).getFirstElement();
				if ( adaptable != null)
				{
				
				// A package inside a jar is mapped to the file of its jar root, so clicking a
				// class within a jar also works.
				if ( adaptable instanceof IResource) //projectfile
					this.selected = (IResource)adaptable;
				else if ( adaptable instanceof PackageFragment && ((PackageFragment)adaptable).getPackageFragmentRoot() instanceof JarPackageFragmentRoot) //jarfile in a project
					this.selected = getJarFile(((PackageFragment) adaptable).getPackageFragmentRoot()); // 添加点击jar中的class也有效的支持
				else if ( adaptable instanceof JarPackageFragmentRoot) // jarfilenode
					this.selected = getJarFile(adaptable); 
				else
					this.selected = adaptable.getAdapter(IResource.class);
				
				}
			}
		} catch (Throwable e) {
		  log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin", IStatus.ERROR, e.getMessage(), null));
		}
	}

	/**
	 * sometimes the selection can be a jarfile
	 * @param adaptable
	 * @return
	 */
	protected File getJarFile(IAdaptable adaptable)
	{
		// Callers must pass a JarPackageFragmentRoot, otherwise this cast throws
		// ClassCastException.
		JarPackageFragmentRoot jpfr = (JarPackageFragmentRoot)adaptable;
		File selected = jpfr.getPath().makeAbsolute().toFile();
		// If the absolute path is not on disk, it is resolved against the parent of the project
		// location. For example, a project at /ws/p and a path /p/lib/a.jar give /ws/p/lib/a.jar.
		if ( !selected.exists() )
		{
			File projectFile = new File(jpfr.getJavaProject().getProject().getLocation().toOSString());
			selected = new File(projectFile.getParent()+selected.toString());
		}
		
		return selected;
	}
	

	/**
	 * Called by run once editorElements is set; a workspace refresh follows.
	 */
	protected abstract void runHandler();
	
	//刷新工作区
    private void refreshWorkSpace() {
        FileUtils.refreshWorkSpace();
    }
	
	
}
