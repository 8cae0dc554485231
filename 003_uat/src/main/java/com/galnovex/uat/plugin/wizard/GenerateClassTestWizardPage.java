/*
 * Page that lists the methods of one or more compilation units as checkable rows and shows the
 * construction-rule combos below them. Each constructor collects MethodDeclarations through
 * UtilTools.getMethodsNoFilter and sorts them by the text toSignature builds. createControl turns
 * each declaration into a table row that carries it as data. setConstructionRulesCombo builds one
 * label and combo per rule, storing each option's text under its index string, which
 * getGenRoleComboSelect reads back. getSelectedMethods and getTableSelect return the declarations
 * of the checked rows.
 */
package com.galnovex.uat.plugin.wizard;

import com.google.common.collect.Lists;
import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.plugin.util.JavaElement;
import com.galnovex.uat.testcode.analyze.IdentifyTestedMethod;
import com.galnovex.uat.testcode.analyze.object.Parameter;
import com.galnovex.uat.testcode.func.UtilTools;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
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

public class GenerateClassTestWizardPage extends AbstractGenerateTestWizardPage {

    private Table method_Table;
	/**
	 * Replaced by the list passed to the constructor.
	 */
	private List<JavaElement> java_Elements = Lists.newArrayList();
    private List<MethodDeclaration> method_Elements = Lists.newArrayList();
	private ILog log = Activator.getDefault().getLog();

    protected GenerateClassTestWizardPage(List<JavaElement> elements) {
        super(" New Unit Test Class");
        super.setConstructionRules();
        setTitle(" New Unit Test Class");
        setDescription("Select Which Method You'd Like To Test.");
        this.java_Elements = elements;
        // Elements without a compilation unit are skipped. An exception from one unit is
        // swallowed, so methods added before it stay and the page still builds.
        for(JavaElement javaElement : java_Elements){
        	ICompilationUnit compilationUnit = javaElement.compilationUnit;
	        if(compilationUnit != null){
	        	try {
					for (MethodDeclaration m : UtilTools
							.getMethodsNoFilter(compilationUnit)) {
						method_Elements.add(m);
					}
				} catch (Exception e) {
				}
	        }
        }
        // Plain String order on signatures, so "add(int a)" sorts before "addAll(...)" because '('
        // comes before 'A'.
        Collections.sort(method_Elements, new Comparator<MethodDeclaration>() {
            public int compare(MethodDeclaration o1,
                    MethodDeclaration o2) {
                return toSignature(o1).compareTo(
                        toSignature(o2));
            }});
    }
    
    /**
     * Single-unit form of the constructor. A null unit yields an empty table.
     */
    protected GenerateClassTestWizardPage(ICompilationUnit compilationUnit) {
        super(" New Unit Test Class");
        super.setConstructionRules();
        setTitle(" New Unit Test Class");
        setDescription("Select Which Method You'd Like To Test.");
        if(compilationUnit != null){
        	try {
				for (MethodDeclaration m : UtilTools
						.getMethodsNoFilter(compilationUnit)) {
					method_Elements.add(m);
				}
			} catch (Exception e) {
			}
        }
        Collections.sort(method_Elements, new Comparator<MethodDeclaration>() {
            public int compare(MethodDeclaration o1,
            		MethodDeclaration o2) {
                return toSignature(o1).compareTo(
                        toSignature(o2));
            }});
    }

    /**
     * Builds "name(Type1 n1, Type2 n2)"; for example, foo with int a and String b gives "foo(int
     * a, String b)", and no parameters gives "foo()". It runs on every comparison during sorting
     * and again for each row.
     */
    private String toSignature(MethodDeclaration element) {
        StringBuffer result = new StringBuffer();
        result.append(element.getName().toString());
        IdentifyTestedMethod identifyTestedMethod = new IdentifyTestedMethod();
        List<Parameter> parameterList = identifyTestedMethod.getMethodParameter(element);
        int size = parameterList.size();
        String[] types = new String[size];
        String[] names = new String[size];
        for(int i=0;i<size;i++){
        	types[i] = parameterList.get(i).getTypeName();
        	names[i] = parameterList.get(i).getName();
        }
        // Only the appending is guarded. On an exception the message is logged and the partial
        // text is returned.
        try {
            result.append("(");
            for (int i = 0 ; i<size ; i ++) {
                result.append(types[i] + " " + names[i]);
                if (i != size - 1) {
                    result.append(", ");
                }
            }
            result.append(")");
        } catch (Exception ex) {
        	log.log(new Status(IStatus.INFO, "com.galnovex.uat.plugin",
					IStatus.INFO, ex.getMessage(), null));
        }
        return result.toString();
    }

    public void createControl(Composite parent) {

        Composite container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        container.setLayout(layout);            

        // create method checkboxes
        method_Table = new Table(container, SWT.BORDER | 0x100 | SWT.CHECK | SWT.V_SCROLL);
        for (MethodDeclaration element : method_Elements) {
            TableItem item = new TableItem(method_Table, SWT.NONE);
            item.setText(toSignature(element));
            item.setData(element);
        }

        // The table fills and grows in the first column, and the button composite takes the
        // second.
        GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
        gridData.verticalSpan = 1;
        method_Table.setLayoutData(gridData);

        // create buttons
        Composite composite = new Composite(container, SWT.NONE);
        GridLayout layout2 = new GridLayout();
        composite.setLayout(layout2);

        Button selectAll = new Button(composite, SWT.NONE);
        selectAll.setText("Select all");
        selectAll.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, true));
        // Listener(true) checks every row and Listener(false) clears them.
        selectAll.addSelectionListener(new Listener(true));

        Button deselectAll = new Button(composite, SWT.NONE);
        deselectAll.setText("Deselect all");
        deselectAll.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, true));
        deselectAll.addSelectionListener(new Listener(false));
        
        /* create method comboboxes*/
        setConstructionRulesCombo(container);
        
        setControl(container);
    }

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

    /**
     * Each item holds a MethodDeclaration.
     */
    public List<MethodDeclaration> getSelectedMethods() {
        List<MethodDeclaration> result = Lists.newArrayList();
        // method_Table exists only after createControl; before that this loop throws.
        for (TableItem ti : method_Table.getItems()) {
            if (ti.getChecked()) {
                result.add((MethodDeclaration) ti.getData());
             }
        }
        return result;
    }


	@Override
	public void setConstructionRulesCombo(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 6;
		composite.setLayout(layout);

		// Already filled by setConstructionRules in the constructor, and iterated in insertion
		// order.
		Map<String, String[]> constructionRules = super.getConstructionRules();

		Entry<String, String[]> entry = null;
		String[] roleTypes = null;
		Combo combo = null;
		Label label = null;
		for (Iterator<Entry<String, String[]>> iterator = constructionRules
				.entrySet().iterator(); iterator.hasNext();) {
			entry = iterator.next();
			/*
			 * 每一种构造对象的规则作为一行
			 */
			label = new Label(composite, SWT.SHADOW_OUT);
			label.setText(entry.getKey());
           

			/*
			 * 创建combo信息
			 */
			roleTypes = entry.getValue();

			combo = new Combo(composite, SWT.NORMAL);
			for (int i = 0; i < roleTypes.length; i++) {
				// Each option is stored under its index string. For example, choosing "Mock" at
				// index 3 gives key "3", which getGenRoleComboSelect resolves back to "Mock". The
				// put inside the loop re-registers the same combo, and a rule with no options
				// would leave its combo unregistered.
				combo.add(roleTypes[i],i);
				combo.setData(i+"", roleTypes[i]);
				combos.put(entry.getKey(), combo);
			}
			// The first option is the default, which is why the base arrays put the preferred
			// value first.
			combo.select(0);
			// Starts disabled to match the default Param Constructor choice.
			// ParamConstructComboListener enables it when "Spring IOC" is picked.
			if ("Set/Get IOC".equals(label.getText()))
				combo.setEnabled(false);

			if ("Param Constructor".equals(label.getText())) {
				combo.addSelectionListener(new ParamConstructComboListener());
			}

		}
	}

	@Override
	public List<Object> getTableSelect(){
		List<Object> result = Lists.newArrayList();
        for (TableItem ti : method_Table.getItems()) {
            if (ti.getChecked()) {
                result.add(ti.getData());
             }
        }
        return result;
	}

	@Override
	public void setConstructionRulesRadio(Composite parent) {
		super.setConstructionRulesRadio(parent);
	}

	
}
