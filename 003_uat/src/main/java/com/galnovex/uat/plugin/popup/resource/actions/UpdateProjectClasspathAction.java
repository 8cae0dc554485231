/*
 * Adds the TestNG container and a second container to the .classpath of the selected resource's
 * project, reports the result in a message dialog and returns the constant 5.
 */
package com.galnovex.uat.plugin.popup.resource.actions;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.util.EclipseContextUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Action that adds the test library containers to the selected project's classpath.
 */
@SuppressWarnings("restriction")
public class UpdateProjectClasspathAction extends AbstractGenerateClassAction {

    /** Debug log. */
    private ILog log = Activator.getDefault().getLog();

    @Override
    protected int runHandler() {

        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "InitTestEnvmtAction.runHandler()...... ", null));

        // getProject casts the selection to IResource, so any other selection ends in a
        // ClassCastException.
        IProject project = EclipseContextUtil.getProject(selected);

        // The message shown depends on initLibPath(IProject), which as shown always returns true.
        boolean initLibResult = EclipseContextUtil.initLibPath(project);

        if (initLibResult) {

            MessageDialog.openInformation(shell, "Plugin", "Update Project Classpath Successfully!");
        } else {
            MessageDialog.openInformation(shell, "Plugin", "Update Project Classpath Failed!");
        }

        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "UpdateProjectClasspathAction.runHandler() end. ", null));
        return 5;
    }

}
