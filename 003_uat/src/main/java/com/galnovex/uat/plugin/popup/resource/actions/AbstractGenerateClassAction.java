package com.galnovex.uat.plugin.popup.resource.actions;

import com.galnovex.uat.plugin.util.FileUtils;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Base of the popup actions on resources: keeps the selected resource and the part's shell, runs the
 * subclass handler and then refreshes the workspace.
 */
public abstract class AbstractGenerateClassAction implements IObjectActionDelegate {

	/** The selected resource (a project, folder or file, also when selected as a Java element), or null. */
	protected Object selected = null;

	protected Shell shell = null;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// A null part clears the shell, so handlers must allow for a null shell.
		this.shell = targetPart == null ? null : targetPart.getSite().getShell();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Reset first, so a selection that adapts to no resource leaves null rather than the
		// previous resource.
		this.selected = null;
		if (selection instanceof IStructuredSelection) {
			// Only the first element of a multiple selection is used.
			this.selected = Adapters.adapt(((IStructuredSelection) selection).getFirstElement(), IResource.class);
		}
	}

	public void run(IAction action) {
		// The returned code is ignored here; the refresh runs whatever the handler returns, but
		// not if it throws.
		runHandler();
		FileUtils.refreshWorkSpace();
	}

	/**
	 * Does the action's work; returns the action's code (IMethodTypeInfo).
	 */
	protected abstract int runHandler();
}
