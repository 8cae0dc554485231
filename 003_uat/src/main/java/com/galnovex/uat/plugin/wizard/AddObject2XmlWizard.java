/*
 * Wizard that takes a type binding and, on finish, writes a Spring XML description of that type
 * through AST2XML. addPages installs a single AddObject2XmlWizardPage. performFinish reads that
 * page's level combo and radio buttons, maps the buttons onto AST2XML switches, derives the target
 * XML path from the type's file location, and calls class2SpringXML. The page's controls must
 * exist before finish, because doFinish reads them directly.
 */
package com.galnovex.uat.plugin.wizard;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.util.JavaElement;
import com.galnovex.uat.plugin.util.ProjecInfo;
import com.galnovex.uat.testcode.spring.AST2XML;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Button;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

@SuppressWarnings("restriction")
public class AddObject2XmlWizard extends Wizard implements INewWizard {

    private AddObject2XmlWizardPage wizardPage = null;
    ITypeBinding typeBinding = null;
    List<JavaElement> elements = null;
	private ILog log = Activator.getDefault().getLog();

    /**
     * The binding is supplied here rather than through init; doFinish later reads the file
     * location of its Java element.
     */
    public AddObject2XmlWizard(ITypeBinding typeBinding) {
    	this.setNeedsProgressMonitor(true);
    	this.typeBinding  = typeBinding;
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    }

    @Override
    public void addPages() {
    	log.log(new Status(
				IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO,
				"AddObject2XmlWizard.addPages() .......", null));
        wizardPage = new AddObject2XmlWizardPage();
        if (wizardPage != null)
            addPage(wizardPage);
        else
        	log.log(new Status(
					IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO,
					"wizardPage is null .....", null));
        log.log(new Status(
				IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO,
				"AddObject2XmlWizard.addPages() end.", null));
        
    }

    /**
     * Returns true unless doFinish throws, so the wizard closes after a single attempt.
     */
    @Override
    public boolean performFinish() {
        doFinish();
        return true;
    }


    private void doFinish() {
    	log.log(new Status(
				IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO,
				"AddObject2XmlWizard.doFinish() .......", null));
    	AST2XML ast2XML = new AST2XML();
    	String maxLayer = wizardPage.getComboSelect();
    	Map<String, Button> buttonMap = wizardPage.getRadioSelect();
    	setSpringXMLRule(ast2XML,buttonMap);
    	IResource resource = typeBinding.getJavaElement().getResource();
    	
    	String resourcePath = resource.getLocation().toOSString();
    	// Cuts the path just after the first "src". For example,
    	// "/ws/proj/src/main/java/a/Foo.java" gives "/ws/proj/src", and the XML path becomes that
    	// prefix plus "test" and ProjecInfo.SpringXML_Path. If there is no "src", the index is -1
    	// and only the first two characters remain.
    	int index = resourcePath.indexOf("src");
    	String resourcePath_front = resourcePath.substring(0, index+3);
    	String SpringXMLPath = resourcePath_front+File.separator+"test"+File.separator+ProjecInfo.SpringXML_Path;
    	// The level text "1" to "5" becomes the maximum layer. A non-numeric value typed into the
    	// combo makes parseInt throw.
    	ast2XML.setMaxLayer(Integer.parseInt(maxLayer));
    	ast2XML.class2SpringXML(SpringXMLPath, typeBinding);
    	log.log(new Status(
				IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO,
				"AddObject2XmlWizard.doFinish() end", null));
    	
}
    /**
     * Only selected buttons change a setting. If neither construction radio is chosen, setSimple
     * is never called and AST2XML keeps its own value. Each group allows one selection, so the
     * map's iteration order does not affect the result.
     */
    private void setSpringXMLRule(AST2XML ast2XML,Map<String, Button> buttonMap) {
    	for(Entry<String, Button> entry: buttonMap.entrySet()){
    		if("SimpleConstructor".equals(entry.getKey())){
    			if(entry.getValue().getSelection()){
    				ast2XML.setSimple(true);
    			}
    		}else if("ComplexConstructor".equals(entry.getKey())){
    			if(entry.getValue().getSelection()){
    				ast2XML.setSimple(false);
    			}
    		}else if("SetIOCNo".equals(entry.getKey())){
    			if(entry.getValue().getSelection()){
    				ast2XML.setSetProperty(false);
    			}
    		}else if("SetIOCYes".equals(entry.getKey())){
    			if(entry.getValue().getSelection()){
    				ast2XML.setSetProperty(true);
    			}
    		}
    	}
    	
    }

}
