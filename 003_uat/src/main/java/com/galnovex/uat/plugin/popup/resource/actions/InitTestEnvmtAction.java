/*
 * Prepares the selected resource's project for tests. The plugin's bundled resource folder is
 * resolved to a file URI and copied into each "<root>/test" folder derived from the project's
 * .classpath. Test source entries and library containers are added to that file, and a message
 * dialog reports the outcome. The success message appears only when copying, source setup and the
 * container step all report true.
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
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.osgi.framework.Bundle;

/**
 * Action that initializes the test environment of the selected project.
 */
@SuppressWarnings("restriction")
public class InitTestEnvmtAction extends AbstractGenerateClassAction {

    /**
     * Combined result of all directory copies for the current run.
     */
    boolean copyFileResult = true;

    /** Debug log. */
    private ILog log = Activator.getDefault().getLog();

    @Override
    protected int runHandler() {

        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "InitTestEnvmtAction.runHandler()...... ", null));
        // Reset because the field outlives a run; without this, one failed run would fail every
        // later one. The selection cast below must be an IResource, or a ClassCastException ends
        // the run.
        copyFileResult = true;

        // 获得工程
        IProject project = ((IResource) selected).getProject();

        // 复制 相关 lib plugin
        Bundle bundle = Platform.getBundle("com.galnovex.uat.plugin");
        URL url = bundle.getResource("/resource");
        URI srcDirName = null;
        try {
            // A bundle without a /resource folder ends the run here with 0, before any project
            // file is touched and with no dialog.
            if (url == null) {
                String errMsg = "resources URL is null";
                log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin", IStatus.ERROR, errMsg, null));
                return 0;
            }
            // toFileURL gives a file: URL on disk for the bundle entry, which the copy needs.
            // Building the URI from its parts escapes characters such as spaces.
            URL fileUrl = FileLocator.toFileURL(url);
            srcDirName = new URI(fileUrl.getProtocol(), fileUrl.getHost(), fileUrl.getPath(), fileUrl.getQuery(), null);
        } catch (Exception e) {
            // srcDirName stays null, so nothing is copied and the copy counts as failed.
            copyFileResult = false;
            log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin", IStatus.ERROR, e.getMessage(), null));
        }
        List<String> destDirNames = EclipseContextUtil.getTestSrcPath(project);

        // 初始化 /src/test文件。
        boolean initSrcResult = EclipseContextUtil.initSrcPath(project);

        // Any failed copy, or a failed source URI above, leaves the flag false.
        for (String destDirName : destDirNames) {
            // 目标文件全路径
            String destDirPath = project.getLocation().toString() + File.separator + destDirName;

            // Example: for root "module/src" the target is the project location, a separator and
            // "module/src/test", and that relative name is also passed as the module argument of
            // the copy.
            copyFileResult &= srcDirName != null && copyFile(srcDirName, destDirPath, destDirName, true);
        }

        // 增加 lib 引用
        boolean updateContainer = EclipseContextUtil.initLibPath(project);

        // As shown, initLibPath(IProject) always yields true, so the outcome here rests on the
        // copies and on initSrcPath.
        if (copyFileResult && initSrcResult && updateContainer) {

            MessageDialog.openInformation(shell, "Plugin", "InitTestEnvmt Successfully!");
        } else {
            MessageDialog.openInformation(shell, "Plugin", "InitTestEnvmt Failed!");
        }

        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "InitTestEnvmtAction.runHandler() end. ", null));
        return 1;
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
