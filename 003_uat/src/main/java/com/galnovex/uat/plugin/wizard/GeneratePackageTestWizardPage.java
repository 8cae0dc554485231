/*
 * Builds a wizard page that lists the chosen packages in a checkbox table, sorted by package name.
 * Select all and Deselect all buttons sit beside the table, and construction-rule combos sit below
 * it. Each row stores its JavaElement, so getTableSelect hands back the checked elements and
 * getSelectedMethods hands back their packageFragment values. The combos come from the inherited
 * rule map and are put into the inherited combos keyed by rule name, for the wizard to read when
 * it finishes. createControl must have run first, because package_Table is only assigned there.
 */
package com.galnovex.uat.plugin.wizard;

import com.google.common.collect.Lists;
import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.util.JavaElement;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class GeneratePackageTestWizardPage extends  AbstractGenerateTestWizardPage{
	
	private Table package_Table;
	private  ILog log=Activator.getDefault().getLog();
	/**
	 * Replaced in the constructor by the caller's list, which the page then sorts and displays.
	 */
	private List<JavaElement> elements = Lists.newArrayList();
	
	protected GeneratePackageTestWizardPage(List<JavaElement> elements) {
		super(" New Unit Test Class");
		super.setConstructionRules();
		setTitle(" New Unit Test Class");
		setDescription("Select Which Package You'd Like To Test.");
		this.elements = elements;
		// The sort works on the caller's own list, so its order changes for the caller as well.
		// getPackageName must not return null for any element. Uppercase sorts first, so "Util"
		// precedes "api".
		Collections.sort(elements, new Comparator<JavaElement>() {
			public int compare(JavaElement o1, JavaElement o2) {
				return o1.getPackageName().compareTo(o2.getPackageName());
			}
		});
	}
	
	 /**
	  * Labels show just the package name; a null element gives an empty label.
	  */
	 private String toSignature(JavaElement element) {
		 StringBuilder result = new StringBuilder();
		 if (element != null) {
			 
			 result.append(element.getPackageName());
		 }
		 return result.toString();
	 }
	
	/**
	 * 构建生成packages测试的向导页面
	 */
	public void createControl(Composite parent) {
		
		log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "GeneratePackageTestWizardPage.createControl() .......", null));
		
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		container.setLayout(layout);

		// The CHECK style puts a checkbox on each row, and that state is what the selection
		// methods collect.
		package_Table = new Table(container, SWT.BORDER
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.CHECK);

		for (JavaElement element : elements) {
			TableItem item = new TableItem(package_Table, SWT.NONE);
			item.setText(toSignature(element));
			// Attaching the element to its row lets later reads go from a checked row to its
			// JavaElement directly.
			item.setData(element);
		}

		// The table fills the first column and grabs spare room; the buttons keep their own width
		// in the second.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.verticalSpan = 1;
		package_Table.setLayoutData(gridData);

		Composite composite = new Composite(container, SWT.NULL);
		GridLayout buttonLayout = new GridLayout();
		composite.setLayout(buttonLayout);

		Button selectAll = new Button(composite, SWT.NONE);
		selectAll.setText("Select all");
		selectAll.setLayoutData(new GridData(SWT.FILL,
				SWT.TOP, true, true));
		
		//增加选择“全选”按钮的监听器
		selectAll.addSelectionListener(new Listener(true));

		Button deselectAll = new Button(composite, SWT.NONE);
		deselectAll.setText("Deselect all");
		deselectAll.setLayoutData(new GridData(SWT.FILL,
				SWT.TOP, true, true));
		
	   //增加选择“不全选”按钮的监听器
		deselectAll.addSelectionListener(new Listener(false));
		
		//增加下拉列表
		setConstructionRulesCombo(container);

		// The rule grid is the container's third child, so in two columns it starts a new row
		// under the table.
		setControl(container);
		
		log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "GeneratePackageTestWizardPage.createControl() end", null));
}


	/**
	 * Both buttons use this class; the flag fixed at creation is the checked state applied to all
	 * rows.
	 */
	class Listener implements SelectionListener{
		
		private boolean package_select;
		
		
		public Listener(boolean select) {
			this.package_select = select;
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			selectAll(package_select);
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			
		}
		
	}

	/**
	 * Applies one state to every row; an empty table is left as it is.
	 */
	private void selectAll(boolean select) {
		
		for(TableItem ti : package_Table.getItems()){
			
			ti.setChecked(select);
		}
	}
	
	/**
	 * get selected packages
	 * @return
	 */
	public List<IPackageFragment> getSelectedMethods(){
		
		// Uses each element's stored packageFragment directly, in table order, one entry per
		// checked row.
		List<IPackageFragment> result = Lists.newArrayList();
		for(TableItem ti : package_Table.getItems()){
			
			if(ti.getChecked()){
				
				result.add(((JavaElement) ti.getData()).packageFragment);
			}
		}
		return result;
	}


	/*
	 * @see com.galnovex.uat.plugin.wizard.AbstractGenerateTestWizardPage#setConstructionRulesCombo(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void setConstructionRulesCombo(Composite parent) {
		
		log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "GeneratePackageTestWizardPage.setConstructionRulesCombo() .......", null));
		
		Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // A label and a combo per rule means three rules fit on each row of six columns.
        layout.numColumns=6;
        composite.setLayout(layout);
        
        Map<String, String[]>  constructionRules=super.getConstructionRules();
        
        // Rule order follows the iteration order of the map from the superclass.
        for (Map.Entry<String, String[]> entry : constructionRules.entrySet()) {
			
		        Label  label = new Label(composite, SWT.SHADOW_OUT);
		        label.setText(entry.getKey());
		        
		        String[] roleTypes=entry.getValue();
		        Combo combo=new Combo(composite, SWT.NONE);
		        for (int i = 0; i < roleTypes.length; i++) {
					combo.add(roleTypes[i], i);
					// Keeps each option text under its index as a string, so index 1 is stored
					// under "1".
					combo.setData(i + "", roleTypes[i]);
					// Repeated for every option with the same key and combo; a rule whose option
					// array is empty is never put into combos.
					combos.put(entry.getKey(), combo);
				}
		        
		        //默认选择第一项
		        combo.select(0);
		        
		        //Set/Get IOC 置灰
		        if("Set/Get IOC".equals(label.getText())){
		        	 // The label text equals the map key, so this test matches on the rule name.
		        	 combo.setEnabled(false);
		        }
		        
		        //Param Constructor添加事件监听
		        if("Param Constructor".equals(label.getText())){
		        	 combo.addSelectionListener(new AbstractGenerateTestWizardPage.ParamConstructComboListener());
		        }
		       
		}
        
           log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "GeneratePackageTestWizardPage.setConstructionRulesCombo() end", null));
      
	}

	@Override
	public List<Object> getTableSelect(){
		
		log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "GeneratePackageTestWizardPage.getTableSelect() .......", null));
		
		// Collects the checked rows' JavaElements in table order; nothing checked gives an empty
		// list.
		List<Object> result = Lists.newArrayList();
		for(TableItem ti : package_Table.getItems()){
			
			if(ti.getChecked()){
				
				result.add(ti.getData());
			}
		}
		
		log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", Status.INFO, "GeneratePackageTestWizardPage.getTableSelect() .......", null));
		return result;
	}

	/*
	 * @see com.galnovex.uat.plugin.wizard.AbstractGenerateTestWizardPage#setConstructionRulesRadio(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void setConstructionRulesRadio(Composite parent) {
		super.setConstructionRulesRadio(parent);
	}
}
