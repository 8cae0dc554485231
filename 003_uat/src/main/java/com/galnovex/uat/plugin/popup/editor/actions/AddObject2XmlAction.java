/*
 * Editor action that, for each resolved element that is an IType, gets its type binding through
 * Util_Conversion and opens an AddObject2XmlWizard on it. Elements that are not types are only
 * logged as a type error. The start and end of the handler are logged at INFO.
 */
package com.galnovex.uat.plugin.popup.editor.actions;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.wizard.AddObject2XmlWizard;
import com.galnovex.uat.testcode.func.Util_Conversion;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jface.wizard.WizardDialog;

public class AddObject2XmlAction extends AbstractEditorAction {
	
    private ILog log = Activator.getDefault().getLog();
	
	@Override
	protected void runHandler() {
	    log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO, "AddObject2XmlAction.runHandler().........."
	            , null));
	    
	    // A null or empty editorElements skips the loop, so no wizard opens.
	    if (editorElements != null && editorElements.length != 0) {
        int length = editorElements.length;
        IType type = null;
        //获得选中的java文件
        for (int i = 0; i < length; i++) {
            if (editorElements[i] instanceof IType) {            
                type = (IType) editorElements[i];
                
                ITypeBinding typeBinding = Util_Conversion.getTypeBinding(type);
                
                type.getCompilationUnit();

                AddObject2XmlWizard wizard = new AddObject2XmlWizard(typeBinding);
                WizardDialog dialog = new WizardDialog(null, wizard);

                // When several types are resolved, one dialog opens per type, each after the
                // previous one is closed.
                dialog.open();
                
            } else {
                // 不是java类文件，提示出错
                log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO, "Type error", null));
            }
        }
	    }
	    
	    log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO, "AddObject2XmlAction.runHandler() end."
	            , null));
	}
	

}
