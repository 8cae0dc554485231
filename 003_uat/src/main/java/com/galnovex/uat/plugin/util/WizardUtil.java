/*
 * Static entry point that creates a new NewTestClassWizardImpl on each call and passes it the
 * given Java file path.
 */
package com.galnovex.uat.plugin.util;

import com.galnovex.uat.plugin.impl.NewTestClassWizardImpl;
import com.galnovex.uat.plugin.itf.INewTestClassWizard;

public class WizardUtil {
	public static void wizardFromJavaFile(String javaFilePath){
		INewTestClassWizard newTestClassWizard = new NewTestClassWizardImpl();
		newTestClassWizard.wizardFromJavaFile(javaFilePath);
	}
}
