/*
 * Reads and edits Eclipse project .classpath files and gives access to the workspace, its projects
 * and the install location. Source roots come from the kind="src" entries through getSrcPath and
 * getSrcRootPaths, and callers build "<root>/test" folders from them. initSrcPath marks roots as
 * excluding "test/" and appends missing test entries, while initLibPath appends missing "con"
 * container entries. Each edit rewrites the whole .classpath file, so entry lists read earlier may
 * no longer match the file after a write.
 */
package com.galnovex.uat.plugin.util;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.util.XmlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * The eclipse context tool class.
 */

public class EclipseContextUtil {

    /** Debug log. */
    private static ILog log = Activator.getDefault().getLog();

    /**
     *
     * Gets the location of the project that contains the selected resource.
     * 
     */
    public static String getProjectPath(Object selected) {
        // Returns the project location as a string when the selection is an IResource and null
        // otherwise; the closing log line is written on every call.
        String projecttPath = null;

        if (selected instanceof IResource) {
            projecttPath = ((IResource) selected).getProject().getLocation().toString();
        } else {
            log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "objectPath is null", null));

        }
        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "objectPath is objectPath", null));
        return projecttPath;
    }

    /**
     * Casts without a check, so the caller must pass an IResource; anything else throws
     * ClassCastException.
     */
    public static IProject getProject(Object selected) {
        return ((IResource) selected).getProject();
    }

    /**
     * This variant assumes a single "src" root, marks the "src" entry as excluding "test/", and
     * appends a "src/test" entry unless one exists.
     */
    public static boolean initSrcPath(String projectPath) {
        // Returns true on every path; failures in the folder and file steps do not change it.
        boolean result = true;
        boolean srcExist = false;

        // src/test文件是否存在
        String testSrcPath = projectPath + File.separator + "src" + File.separator + "test";
        File testSrcFolder = new File(testSrcPath);
        // mkdir makes only the last folder, so "src" must already exist for "test" to be created.
        if (!testSrcFolder.exists()) {
            testSrcFolder.mkdir();
        }

        // 处理 .classpath
        String classXmlPath = projectPath + File.separator + ".classpath";

        List<Element> elementList = XmlUtils.getElementsByXPath(classXmlPath, "./classpath/classpathentry");
        // 修改 src excluding
        if (elementList == null || elementList.size() == 0) {

        } else {
            for (Element element : elementList) {
                Attribute kindAttribute = element.attribute("kind");
                if (kindAttribute != null && "src".equals(kindAttribute.getText())) {
                    Attribute pathAttribute = element.attribute("path");
                    if (pathAttribute != null && "src".equals(pathAttribute.getText())) {
                        // Saved at once, because addElement below rereads the file from disk.
                        XmlUtils.addAttribute(classXmlPath, element, Map.of("excluding", "test/"));
                    }
                    // Set when any source entry already points at "src/test", wherever it sits in
                    // the file.
                    srcExist |= pathAttribute != null && "src/test".equals(pathAttribute.getText());
                }

            }
        }

        // An existing "src/test" entry is kept as it is.
        if (srcExist) {
            return result;
        }
        // 增加 src/test
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put("kind", "src");
        valueMap.put("path", "src/test");
        XmlUtils.addElement(classXmlPath, "./classpath", "classpathentry", valueMap);
        return result;
    }

    /**
     * Works per source root rather than a fixed "src". For each root it creates the "<root>/test"
     * folder, marks an entry whose path equals the root as excluding "test/", and queues a
     * "<root>/test" entry unless one exists. Example: entries "src" and "module/src/main/java"
     * give roots "src" and "module/src". "src" gets the exclusion, "module/src" has no entry of
     * that exact path so nothing is marked, and both test entries are added if missing.
     */
    public static boolean initSrcPath(IProject project) {
        boolean result = true;

        String projectPath = project.getLocationURI().getPath();
        List<String> srcPaths = getSrcPath(project);

        Set<String> srcRootPaths = getSrcRootPaths(srcPaths);

        // 处理 .classpath
        String classXmlPath = projectPath + File.separator + ".classpath";

        // Read once, so every root below checks the entries as they stood before this method's own
        // additions.
        List<Element> elementList = XmlUtils.getElementsByXPath(classXmlPath, "./classpath/classpathentry");

        // 增加 test/src
        List<Map<String, String>> elements = new ArrayList<Map<String, String>>();

        for (String srcRootPath : srcRootPaths) {
            boolean srcExist = false;
            String srcTestPath = projectPath + File.separator + srcRootPath + File.separator + "test";
            File srcTestFile = new File(srcTestPath);
            if (!srcTestFile.exists()) {
                // mkdir creates only the final folder, so the root folder must already exist.
                srcTestFile.mkdir();
            }

            if (elementList == null || elementList.size() == 0) {

            } else {

                for (Element element : elementList) {
                    Attribute kindAttribute = element.attribute("kind");
                    if (kindAttribute != null && "src".equals(kindAttribute.getText())) {
                        Attribute pathAttribute = element.attribute("path");
                        if (pathAttribute != null && srcRootPath.equals(pathAttribute.getText())) {
                            try {
                                // The whole document from the initial read is written back over
                                // .classpath each time a root's entry is marked.
                                element.addAttribute("excluding", "test/");
                                Document doc = element.getDocument();

                                OutputFormat format = OutputFormat.createPrettyPrint();
                                FileOutputStream fileOutputStream = new FileOutputStream(classXmlPath);

                                XMLWriter xmlWriter = new XMLWriter(fileOutputStream, format);

                                xmlWriter.write(doc);
                                xmlWriter.flush();
                                xmlWriter.close();
                            } catch (Exception e) {

                                // A write failure is only logged and leaves the result true.
                                log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "initSrcPath error", null));

                            }
                        }
                        if (pathAttribute != null && (srcRootPath + "/test").equals(pathAttribute.getText())) {
                            srcExist = true;
                        }
                    }
                }
            }
            if (srcExist) {
                continue;
            }
            Map<String, String> valueMap = new HashMap<String, String>();
            valueMap.put("kind", "src");
            valueMap.put("path", srcRootPath + "/test");
            elements.add(valueMap);
        }

        // Additions wait until the loop ends, because each exclusion write above saves the
        // document read at the start; an entry added before such a save would be written over.
        for (Map<String, String> valueMap : elements) {
            // 增加 test/src
            XmlUtils.addElement(classXmlPath, "./classpath", "classpathentry", valueMap);
        }

        try {
            // An exception from Utils.updateClasspath is the only thing that turns the result
            // false.
            Utils.updateClasspath(new File(classXmlPath));
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Ensures the TestNG container and the second container are listed, one call each. The
     * per-container results are not kept, so this returns true in every case.
     */
    public static boolean initLibPath(IProject project) {
        boolean result = true;
        String projectPath = project.getLocation().toOSString();
        List<String> containers = new ArrayList<String>();
        containers.add("org.testng.TESTNG_CONTAINER");
        containers.add("com.galnovex.UAPUnit_CONTAINER");

        for (String container : containers) {
            initLibPath(projectPath, container);

        }
        return result;

    }

    /**
     * Returns at once when a kind="con" entry with exactly this path exists; otherwise it appends
     * one. When no entries come back (null or empty list), nothing is added. Example: entries for
     * src and a JRE container, with libPath "org.testng.TESTNG_CONTAINER", find no match, so the
     * entry is appended. Returns true on every path.
     */
    public static boolean initLibPath(String projectPath, String libPath) {
        boolean result = true;

        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "libPath", null));

        // 处理 .classpath
        String classXmlPath = projectPath + File.separator + ".classpath";

        List<Element> elementList = XmlUtils.getElementsByXPath(classXmlPath, "./classpath/classpathentry");
        if (elementList == null || elementList.size() == 0) {

        } else {
            for (Element element : elementList) {
                Attribute kindAttribute = element.attribute("kind");
                if (kindAttribute != null && "con".equals(kindAttribute.getText())) {
                    Attribute pathAttribute = element.attribute("path");
                    if (pathAttribute != null && libPath.equals(pathAttribute.getText())) {
                        log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "libPath exit", null));

                        return result;
                    }
                }
            }

            // 增加 com.galnovex.UAPUnit_CONTAINER 增加 org.testng.TESTNG_CONTAINER
            Map<String, String> valueMap = new HashMap<String, String>();
            valueMap.put("kind", "con");
            valueMap.put("path", libPath);
            XmlUtils.addElement(classXmlPath, "./classpath", "classpathentry", valueMap);
        }

        return result;

    }

    /**
     * Gets the eclipse path.
     *
     * @return the eclipse path
     */
    public static String getEclipsePath() {
        // Returns only the path part of the install location's URL, without protocol or host.
        String eclipsePath = null;
        Location eclipseLocation = Platform.getInstallLocation();

        URL url = eclipseLocation.getURL();
        eclipsePath = url.getPath();

        return eclipsePath;
    }

    /**
     * Get all the project of current eclipse workspace.
     * 
     */
    public static IProject[] getAllProject() {

        IWorkspace workspace = getWorkspace();

        // getProjects on the workspace root lists every project, closed ones included, so callers
        // reach closed projects too.
        IProject[] projects = workspace.getRoot().getProjects();

        return projects;
    }

    /**
     * Get the current eclipse workspace.
     * 
     */
    public static IWorkspace getWorkspace() {

        return ResourcesPlugin.getWorkspace();
    }

    /**
     * Get /src paths in .classpath file.
     * 
     */
    public static List<String> getSrcPath(IProject project) {
        // Collects the path of every kind="src" entry in file order and keeps duplicates. Entries
        // without a path are skipped, and no entries give an empty list.
        String projectPath = project.getLocationURI().getPath();
        String classXmlPath = projectPath + File.separator + ".classpath";
        List<String> srcPaths = new ArrayList<>();
        List<Element> elementList = XmlUtils.getElementsByXPath(classXmlPath, "./classpath/classpathentry");
        if (elementList == null || elementList.size() == 0) {

        } else {
            String srcPath = null;

            for (Element element : elementList) {
                Attribute kindAttribute = element.attribute("kind");
                if (kindAttribute != null && "src".equals(kindAttribute.getText())) {
                    Attribute pathAttribute = element.attribute("path");
                    if (pathAttribute != null) {
                        srcPath = pathAttribute.getText();
                        srcPaths.add(srcPath);
                    }
                }
            }
        }

        return srcPaths;
    }

    /**
     * Cuts each source path after its first "src"; paths without "src" are skipped.
     * 
     */
    public static Set<String> getSrcRootPaths(List<String> srcPaths) {
        // The HashSet drops duplicate roots and has no fixed order. Example:
        // "module/src/main/java" has "src" at index 7, so substring(0, 10) gives "module/src", and
        // "src" stays "src". The match is on plain text, so a segment such as "mysrc" also counts.
        Set<String> srcRootPaths = new HashSet<>();

        for (String srcPath : srcPaths) {
            String srcRootPath = null;
            if (srcPath.contains("src")) {
                int index = srcPath.indexOf("src");
                srcRootPath = srcPath.substring(0, index + 3);
                srcRootPaths.add(srcRootPath);
            }
        }

        return srcRootPaths;
    }

    public static List<String> getTestSrcPath(IProject project) {
        List<String> testSrcPaths = new ArrayList<>();

        Set<String> srcRootPaths = getSrcRootPaths(project);

        for (String srcRootPath : srcRootPaths) {
            // Example: root "module/src" becomes "module/src/test"; the list order follows the
            // set's iteration order.
            String testSrcPath = srcRootPath + "/test";
            testSrcPaths.add(testSrcPath);
        }

        return testSrcPaths;
    }

    public static Set<String> getSrcRootPaths(IProject project) {
        List<String> srcPaths = getSrcPath(project);

        return getSrcRootPaths(srcPaths);
    }

    /**
     * Rereads the file and appends a child named eleName to the first node parentXpath selects.
     * Each map entry becomes an attribute, and the whole file is rewritten pretty-printed. The
     * reader rejects any document with a DOCTYPE declaration. Errors are only logged. A missing
     * parent ends in a caught exception and a null return. A failure while writing still returns
     * the child, which may not be on disk.
     */
    @SuppressWarnings("rawtypes")
    public static org.dom4j.Element addElement(String fPath, String parentXpath, String eleName, Map<String, String> attributeValueMap) {

        SAXReader saxReader = new SAXReader();
        XMLWriter xmlWriter = null;
        Document doc = null;
        FileOutputStream fileOutputStream = null;
        OutputFormat format = null;
        Element parentElement = null;
        Element childElement = null;

        try {
            saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = saxReader.read(fPath);
            parentElement = (Element) doc.selectSingleNode(parentXpath);

            childElement = parentElement.addElement(eleName);

            for (Iterator iterator = attributeValueMap.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                childElement.addAttribute(entry.getKey(), entry.getValue());
            }

            format = OutputFormat.createPrettyPrint();
            fileOutputStream = new FileOutputStream(fPath);

            xmlWriter = new XMLWriter(fileOutputStream, format);

            xmlWriter.write(doc);
            xmlWriter.flush();
        } catch (Exception e) {
            log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "addElement error", null));

        } finally {
            // The writer is closed first and the stream after, each in its own try, so a failure
            // closing one still lets the other be attempted.
            if (xmlWriter != null) {
                try {
                    xmlWriter.close();
                } catch (IOException e) {
                    log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "addElement error", null));
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "addElement error", null));
                }
            }

        }

        return childElement;
    }

    /**
     * Returns null for a null or empty filePath, for a project without source roots, and when no
     * root matches. Roots equal to "src" are skipped. For the first other root whose OS-form text
     * occurs in filePath, it returns the segment before that root's first "src" segment at index 1
     * or later, or null if there is none. Example: root "module/src" and a Windows filePath
     * containing "module\src\test\A.java" give "module". With several matching roots, the set's
     * order decides.
     */
    public static String getModuleName(IProject project, String filePath) {
        String moduleName = null;

        Object[] srcRootPaths = getSrcRootPaths(project).toArray();

        if (filePath == null || "".equals(filePath)) {
            return moduleName;
        }

        if (srcRootPaths == null || srcRootPaths.length == 0) {
            return moduleName;
        }

        for (int i = 0; i < srcRootPaths.length; i++) {
            String srcRootPath = (String) srcRootPaths[i];
            String srcRootPathTem = Path.fromOSString(srcRootPath).toOSString();
            if ("src".equals(srcRootPath)) {

            } else if (filePath.contains(srcRootPathTem)) {
                String[] stringTem = srcRootPath.split("/");
                for (int j = 0; j < stringTem.length; j++) {
                    if (j == 0) {

                    } else {
                        if ("src".equals(stringTem[j])) {
                            moduleName = stringTem[j - 1];
                            return moduleName;
                        }
                    }
                }
                return moduleName;
            }
        }

        return moduleName;
    }
}
