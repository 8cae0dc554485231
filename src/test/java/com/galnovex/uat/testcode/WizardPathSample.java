package com.galnovex.uat.testcode;

import org.eclipse.jface.wizard.WizardDialog;
import org.powermock.api.mockito.PowerMockito;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.powermock.modules.testng.PowerMockTestCase;
import org.testng.annotations.Test;

import com.galnovex.uat.plugin.impl.NewTestClassWizardImpl;
import com.galnovex.uat.plugin.util.WizardUtil;
import com.galnovex.uat.plugin.wizard.NewTestClassWizardFromPath;

/** Generate a test from a file path, up to the wizard dialog, which needs a display. */
@PrepareForTest(NewTestClassWizardImpl.class)
public class WizardPathSample extends PowerMockTestCase {

	@Test
	public void wizardOnThePath() throws Exception {
		// The plug-in is started in this JVM too, as the wizard needs it.
		TestCodeGenTest.startPlugin();
		// whenNew acts only on constructor calls inside classes named in @PrepareForTest.
		PowerMockito.whenNew(NewTestClassWizardFromPath.class).withAnyArguments().thenReturn(PowerMockito.mock(NewTestClassWizardFromPath.class));
		// Building the dialog throws, as it would without a display.
		PowerMockito.whenNew(WizardDialog.class).withAnyArguments().thenThrow(new IllegalStateException("no display"));
		try {
			WizardUtil.wizardFromJavaFile("/work/shop/src/demo/shop/Calc.java");
		} catch (IllegalStateException | UnsatisfiedLinkError e) {
			// the dialog (without GTK, SWT's library fails to load as its Shell class is named)
		}
		// The wizard got the path exactly as passed.
		PowerMockito.verifyNew(NewTestClassWizardFromPath.class).withArguments("/work/shop/src/demo/shop/Calc.java");
	}
}
