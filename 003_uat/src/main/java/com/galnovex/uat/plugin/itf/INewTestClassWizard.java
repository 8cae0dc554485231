/*
 * Contract for starting a test-class wizard from a Java file path.
 */
package com.galnovex.uat.plugin.itf;

public interface INewTestClassWizard {

	void wizardFromJavaFile(String javaFilePath);
	
}
