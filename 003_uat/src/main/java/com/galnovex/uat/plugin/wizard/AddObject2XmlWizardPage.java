/*
 * Page for the Spring XML wizard that shows the base class's two radio groups and a Level combo
 * offering 1 to 5. The base rule map is filled but never drawn, so combos stays empty and
 * getGenRoleComboSelect returns an empty map. AddObject2XmlWizard reads getComboSelect and
 * getRadioSelect once createControl has run.
 */
package com.galnovex.uat.plugin.wizard;

import com.google.common.collect.Lists;
import com.galnovex.uat.plugin.Activator;

import java.util.List;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class AddObject2XmlWizardPage extends AbstractGenerateTestWizardPage {

    private Table method_Table;
    private Combo combo;
	private ILog log = Activator.getDefault().getLog();

    /**
     * Fills the base rule map even though no combos are built from it on this page.
     */
    protected AddObject2XmlWizardPage() {
        super(" New Spring IOC");
        super.setConstructionRules();
        setTitle(" New Spring IOC");
        setDescription("Select The Roles You Like.");
    }

    /**
     * This page never creates method_Table, so getSelectedMethods and getTableSelect return empty
     * lists, and selectAll would throw if called on it.
     */
    public void createControl(Composite parent) {

        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);

         /* create method comboboxes*/
		setConstructionRulesRadio(container);
		setConstructionRulesCombo(container);

        
        setControl(container);
    }

    /**
     * Checks or clears every table row depending on the flag it was built with. Nothing on this
     * page attaches it.
     */
    class Listener implements SelectionListener {
        private boolean method_select;

        public Listener(boolean select) {
            method_select = select;
        }

        public void widgetSelected(SelectionEvent e) {
            selectAll(method_select);
        }

        public void widgetDefaultSelected(SelectionEvent e) {
             
        }
    }

    private void selectAll(boolean select) {
        for (TableItem ti : method_Table.getItems()) {
            ti.setChecked(select);
        }
    }

    public List<IPackageFragment> getSelectedMethods() {
        List<IPackageFragment> result = Lists.newArrayList();
        for (TableItem ti : method_Table == null ? new TableItem[0] : method_Table.getItems()) {
            if (ti.getChecked()) {
                result.add((IPackageFragment) ti.getData());
             }
        }
        return result;
    }


	@Override
	public void setConstructionRulesCombo(Composite parent) {
		Display disPlay = parent.getDisplay();
		Font songFont = new Font(disPlay,"雅黑",13,SWT.NORMAL);

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 6;
		composite.setLayout(layout);
		// Produces the items "1" through "5". select(2) shows "3", which becomes the default
		// maximum layer.
		int level = 5;
		Label label = new Label(composite, SWT.SHADOW_OUT);
		label.setFont(songFont);
		label.setText("Level:  ");
		
		// Kept in a field for getComboSelect. With SWT.NORMAL the combo is editable, so its text
		// may be something the user typed.
		combo = new Combo(composite, SWT.NORMAL);
		combo.setFont(songFont);
		for(int i=0;i<level;i++){
			combo.add(String.valueOf(i+1));
		}
		combo.select(2);
		
		
	}

	/**
	 * Returns the text rather than an index. combo is null until createControl has run.
	 */
	public String getComboSelect() {
		log.log(new Status(
				IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO,
				"AddObject2XmlWizardPage.getComboSelect() .......", null));
		String comboSelect = combo.getText();
		log.log(new Status(
				IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO,
				"AddObject2XmlWizardPage.getComboSelect() end", null));
		return comboSelect;
	}
	
	
	@Override
	public List<Object> getTableSelect(){
		log.log(new Status(
				IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO,
				"AddObject2XmlWizardPage.getTableSelect() .......", null));
		List<Object> result = Lists.newArrayList();
        for (TableItem ti : method_Table == null ? new TableItem[0] : method_Table.getItems()) {
            if (ti.getChecked()) {
                result.add(ti.getData());
             }
        }
        log.log(new Status(
				IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO,
				"AddObject2XmlWizardPage.getTableSelect() end", null));
        
        return result;
	}
	
	/**
	 * Only delegates to the base groups; the keys stay as the base class defines them.
	 */
	public void setConstructionRulesRadio(Composite parent) {
		super.setConstructionRulesRadio(parent);
	}



}
