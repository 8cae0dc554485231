/*
 * Opens the test-class wizard in a blocking dialog, logs an info entry before it opens and another
 * after it closes, and returns the constant 3.
 */
package com.galnovex.uat.plugin.popup.resource.actions;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.wizard.NewTestClassWizard;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Action that opens the wizard for generating a test class.
 */
@SuppressWarnings("restriction")
public class GenerateClassTestAction extends AbstractGenerateClassAction {

    /** Debug log. */
    private ILog log = Activator.getDefault().getLog();

    @Override
    protected int runHandler() {
        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "GenerateClassTestAction.runHandler()...... ", null));

        // open the wizard dialog
        NewTestClassWizard wizard = new NewTestClassWizard();
        // A null parent shell leaves the dialog without an owning window; open() returns only once
        // the wizard is closed, so the end log marks its closing.
        WizardDialog dialog = new WizardDialog(null, wizard);
        dialog.open();
        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "GenerateClassTestAction.runHandler() end ", null));
        return 3;
    }

}
