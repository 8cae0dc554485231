/*
 * Adds the two test library containers to the .classpath of each workspace project, one project
 * after another. It then shows a success or failure message and returns the constant 6.
 */
package com.galnovex.uat.plugin.popup.resource.actions;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.util.EclipseContextUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Action that adds the test library containers to the classpath of every project in the workspace.
 */
@SuppressWarnings("restriction")
public class UpdateWorkspaceClasspathAction extends AbstractGenerateClassAction {

    /** Debug log. */
    private ILog log = Activator.getDefault().getLog();

    @Override
    protected int runHandler() {

        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "UpdateWorkspaceClasspathAction.runHandler()...... ", null));

        IProject[] projects = EclipseContextUtil.getAllProject();
        boolean initLibResult = true;

        // A null or empty project array counts as success, so an empty workspace still shows the
        // success message.
        if (projects == null || projects.length == 0) {
            initLibResult = true;
        } else {
            for (IProject project : projects) {

                // Each call checks that project's entries and appends only the containers it
                // lacks, so running the action twice adds nothing new.
                initLibResult = EclipseContextUtil.initLibPath(project);
            }
        }

        if (initLibResult) {

            MessageDialog.openInformation(shell, "Plugin", "Update Workspace Successfully!");
        } else {
            MessageDialog.openInformation(shell, "Plugin", "Update Workspace Failed!");
        }

        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "UpdateWorkspaceClasspathAction.runHandler() end. ", null));
        return 6;
    }

}
