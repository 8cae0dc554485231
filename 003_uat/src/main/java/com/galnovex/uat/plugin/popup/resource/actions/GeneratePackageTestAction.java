/*
 * Opens the same test-class wizard as the class action and passes no package to it. It logs before
 * and after the dialog and returns the constant 4.
 */
package com.galnovex.uat.plugin.popup.resource.actions;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.wizard.NewTestClassWizard;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Action that opens the test class wizard for a package.
 */
@SuppressWarnings("restriction")
public class GeneratePackageTestAction extends AbstractGenerateClassAction {

    /** Debug log. */
    private ILog log = Activator.getDefault().getLog();

    @Override
    protected int runHandler() {
        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "GeneratePackageTestAction.runHandler()...... ", null));

        // open the wizard dialog
        NewTestClassWizard wizard = new NewTestClassWizard();
        // With no parent shell the dialog has no owning window; open() blocks, so the end log
        // below is written only after the wizard is closed.
        WizardDialog dialog = new WizardDialog(null, wizard);
        dialog.open();

        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "GeneratePackageTestAction.runHandler() end. ", null));
        return 4;
    }

}
