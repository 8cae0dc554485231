/*
 * Base page for the test-generation wizards that holds the construction-rule options and collects
 * the user's choices. setConstructionRules fills an ordered map from rule name to option texts,
 * which a subclass may render as combos registered in combos. setConstructionRulesRadio adds two
 * radio groups registered in buttonMap. getGenRoleComboSelect later reads the enabled combos back
 * into constructionRuleSelect, and getRadioSelect hands the buttons to the wizard.
 * ParamConstructComboListener ties the Set/Get IOC combo's enabled state to the Param Constructor
 * choice.
 */
package com.galnovex.uat.plugin.wizard;

import com.galnovex.uat.plugin.Activator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Layout;

public abstract class AbstractGenerateTestWizardPage extends WizardPage {
	
	/**
	 * Insertion order is kept, so rows built from this map follow the order in which
	 * setConstructionRules adds them.
	 */
	Map<String, String[]> constructionRules = new LinkedHashMap<String, String[]>();
	/**
	 * Maps a rule name to its chosen option text. Entries are added but never removed, so a value
	 * read earlier stays after its combo becomes disabled.
	 */
	protected Map<String, String> constructionRuleSelect = new HashMap<String, String>();
	/**
	 * Maps a rule name to its combo and is filled by the subclass. The listener looks up "Set/Get
	 * IOC" here.
	 */
	protected Map<String, Combo> combos = new HashMap<String, Combo>();
	private ILog log = Activator.getDefault().getLog();
	/**
	 * The keys "SimpleConstructor", "ComplexConstructor", "SetIOCYes" and "SetIOCNo" are the
	 * strings the wizard matches when it turns selections into settings.
	 */
	protected Map<String, Button> buttonMap = new HashMap<String, Button>();
	

	public Map<String, String[]> getConstructionRules() {
		return constructionRules;
	}

	/**
	 * Calling this again overwrites the same eight keys. The rule names double as lookup strings
	 * in comparisons elsewhere, so renaming one means updating those comparisons.
	 */
	public void setConstructionRules() {
		String[] objectConstructor = new String[] { "Simple Constructor","Complex Constructor", "Lookup Constructor", };
		constructionRules.put("Object Constructor", objectConstructor);

		String[] paramConstructor = new String[] { "New Or Other Instance",
			"Spring IOC", "Object file", "Mock", "DataBase Constructor" };
		constructionRules.put("Param Constructor", paramConstructor);

		String[] useDataPrivod = new String[] { "Excel Provider", "NO" };
		constructionRules.put("Use Data Provider", useDataPrivod);

		String[] saveResult = new String[] { "NO", "Yes" };
		constructionRules.put("Save Result", saveResult);

		String[] verifyLog = new String[] { "NO", "Yes" };
		constructionRules.put("Verify Log", verifyLog);

		String[] verifyResult = new String[] { "Yes", "NO" };
		constructionRules.put("Verify Result", verifyResult);

		String[] verifyDb = new String[] { "NO", "Yes" };
		constructionRules.put("Verify Db", verifyDb);

		String[] set_getIoc = new String[] { "Yes", "NO" };
		constructionRules.put("Set/Get IOC", set_getIoc);
	}

	protected AbstractGenerateTestWizardPage(String pageName) {
		super(pageName);
	}
	
	abstract void setConstructionRulesCombo(Composite parent) ;
	/**
	 * Radio buttons that share a Group exclude each other, so each group yields at most one
	 * selected button. The first group starts with neither button selected; the second starts with
	 * Yes.
	 */
	public void setConstructionRulesRadio(Composite parent){
		Display disPlay = parent.getDisplay();
		Font songFont = new Font(disPlay,"雅黑",13,SWT.NORMAL);

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		composite.setLayout(layout);
		Layout groupLayout = new FillLayout(SWT.VERTICAL);
		Group radioGroup = new Group(composite, SWT.SHADOW_ETCHED_OUT);
		radioGroup.setFont(songFont);
		radioGroup.setText("Whether is Simple");
		radioGroup.setLayout(groupLayout);
		Button yes = new Button(radioGroup, SWT.RADIO);
		Button no = new Button(radioGroup, SWT.RADIO);
		yes.setFont(songFont);
		no.setFont(songFont);
		yes.setText("Yes");
		no.setText("NO");
		buttonMap.put("SimpleConstructor", yes);
		buttonMap.put("ComplexConstructor", no);
		
		// Whether set method inject?
		Composite composite2 = new Composite(parent, SWT.NONE);
		GridLayout layout2 = new GridLayout();
		layout2.numColumns = 3;
		composite2.setLayout(layout2);
		Layout groupLayout2 = new FillLayout(SWT.VERTICAL);
		Group radioGroup2 = new Group(composite2, SWT.SHADOW_ETCHED_OUT);
		radioGroup2.setFont(songFont);
		radioGroup2.setText("Whether IOC By Set()");
		radioGroup2.setLayout(groupLayout2);
		Button yes2 = new Button(radioGroup2, SWT.RADIO);
		Button no2 = new Button(radioGroup2, SWT.RADIO);
		yes2.setFont(songFont);
		no2.setFont(songFont);
		yes2.setText("Yes");
		yes2.setSelection(true);
		no2.setText("NO");
		buttonMap.put("SetIOCYes", yes2);
		buttonMap.put("SetIOCNo", no2);
		

	}

	/**
	 * For each enabled combo, the selection index is turned into a string key, and the option text
	 * stored under that key is fetched. For example, index 1 on Param Constructor gives key "1"
	 * and the text "Spring IOC". With nothing selected the key is "-1", which the subclass never
	 * stores.
	 */
	public Map<String, String> getGenRoleComboSelect() {
		log.log(new Status(
                IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO,
                "AbstractGenerateTestWizardPage.setConstructionRulesCombo() .......", null));
		for (Entry<String, Combo> entry : combos.entrySet()) {
			String roleName = entry.getKey();
			Combo combo = entry.getValue();
			if (combo.isEnabled()) {
				String key = combo.getSelectionIndex() + "";
				String selectObject = (String) combo.getData(key);
				constructionRuleSelect.put(roleName, selectObject);
			}
		}
		
		log.log(new Status(
                IStatus.INFO, "com.galnovex.uat.plugin", IStatus.INFO,
                "AbstractGenerateTestWizardPage.setConstructionRulesCombo() end.", null));
		return constructionRuleSelect;
	}
	public Map<String, Button> getRadioSelect() {
		return buttonMap;
	}
	public abstract List<Object> getTableSelect();
	/**
	 * On every Param Constructor change, resets Set/Get IOC to its first option and enables it
	 * only for "Spring IOC". While it is disabled, getGenRoleComboSelect skips it. "Set/Get IOC"
	 * must already be in combos when the event fires.
	 */
	public class ParamConstructComboListener extends SelectionAdapter {
		public void widgetSelected(SelectionEvent e) {
			Combo combo = (Combo) e.getSource();
			Combo comboTem = combos.get("Set/Get IOC");
			if ("Spring IOC".equals(combo.getText())) {
				comboTem.select(0);
				comboTem.setEnabled(true);
			} else {
				comboTem.select(0);
				comboTem.setEnabled(false);

			}

		}
	}

}
