/*
 * Runs the project initialization for every workspace project. The bundled resource folder is
 * resolved once to a file URI. Then each project gets its test source entries, the copied resource
 * folders and the library containers. Results are combined with AND across all projects, so one
 * failure anywhere shows the failure message, while the remaining projects are still processed.
 */
package com.galnovex.uat.plugin.popup.resource.actions;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.util.EclipseContextUtil;
import com.galnovex.uat.plugin.util.FileUtils;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.osgi.framework.Bundle;

/**
 * Action that initializes the test environment of every project in the workspace.
 */
@SuppressWarnings("restriction")
public class InitWorkspaceTestEnvmtAction extends AbstractGenerateClassAction {

    /** Debug log. */
    private ILog log = Activator.getDefault().getLog();

    @Override
    protected int runHandler() {
        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "InitTestEnvmtAction.runHandler()...... ", null));
        // 复制 相关 lib plugin
        Bundle bundle = Platform.getBundle("com.galnovex.uat.plugin");
        URL url = bundle.getResource("/resource");
        URI srcDirName = null;
        try {
            URL fileUrl = FileLocator.toFileURL(url);

            // Built from its parts, so that characters such as spaces in the path are escaped.
            srcDirName = new URI(fileUrl.getProtocol(), fileUrl.getHost(), fileUrl.getPath(), fileUrl.getQuery(), null);

            if (srcDirName == null) {
                String errMsg = "srcDirName is null";
                log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin", IStatus.ERROR, errMsg, null));
                // The URI constructor never returns null, so this branch does not run in practice.
                return 0;
            }
        } catch (Exception e) {
            // Resolution errors are only logged: the run goes on with srcDirName null, so every
            // copy is skipped and counted as failed, while source entries and containers are still
            // written.
            log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin", IStatus.ERROR, e.getMessage(), null));

        }

        // With no projects, all three flags stay true and the success message is shown.
        IProject[] projects = EclipseContextUtil.getAllProject();

        boolean copyFileResult = true;
        boolean initSrcResult = true;
        boolean updateContainer = true;
        for (IProject project : projects) {
            List<String> destDirNames = EclipseContextUtil.getTestSrcPath(project);
            // 初始化工程 /src/test
            initSrcResult &= EclipseContextUtil.initSrcPath(project);

            for (String destDirName : destDirNames) {

                // 目标文件全路径
                String destDirPath = project.getLocation().toString() + File.separator + destDirName;

                // Example: with a failed URI, a project with roots "src" and "module/src" adds two
                // false terms, and the flag stays false for the rest of the run; a project with no
                // src entries adds no term.
                copyFileResult &= srcDirName != null && copyFile(srcDirName, destDirPath, destDirName, true);
            }

            // 增加 lib 引用
            updateContainer &= EclipseContextUtil.initLibPath(project);

        }

        if (copyFileResult && initSrcResult && updateContainer) {

            MessageDialog.openInformation(shell, "Plugin", "InitTestEnvmt Successfully!");
        } else {
            MessageDialog.openInformation(shell, "Plugin", "InitTestEnvmt Failed!");
        }

        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "InitTestEnvmtAction.runHandler() end. ", null));
        return 2;
    }

    /**
     * 文件复制到相关工程下
     * 
     */
    private boolean copyFile(URI srcDirName, String destDirName, String moduleSrc, boolean overlay) {

        boolean result = FileUtils.copyDirectory(srcDirName, destDirName, moduleSrc, overlay);

        return result;
    }

}
