/*
 * Shows the test-class wizard for a given Java file path: it builds a NewTestClassWizardFromPath
 * for that path and opens it in a WizardDialog. A null or empty path only logs an INFO status and
 * opens nothing.
 */
package com.galnovex.uat.plugin.impl;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.itf.INewTestClassWizard;
import com.galnovex.uat.plugin.wizard.NewTestClassWizardFromPath;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.WizardDialog;

public class NewTestClassWizardImpl implements INewTestClassWizard {

	private ILog log = Activator.getDefault().getLog();

	@Override
	public void wizardFromJavaFile(String javaFilePath) {
		if (javaFilePath == null || "".equals(javaFilePath)) {
			log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO, "javaFilePath error", null));
			return;
		}
		
		NewTestClassWizardFromPath newTestClassWizard = new NewTestClassWizardFromPath(javaFilePath);
		
		// No parent shell is passed, so the dialog is not parented to any workbench window.
		WizardDialog wizard = new WizardDialog(null, newTestClassWizard);
		wizard.open();
		
		
	}

}
