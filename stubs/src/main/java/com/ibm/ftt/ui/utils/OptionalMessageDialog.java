/* Stand-in for the UI utilities plug-in's OptionalMessageDialog: a JFace message dialog with a "do not show again" check box. */
package com.ibm.ftt.ui.utils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class OptionalMessageDialog extends MessageDialog {
	private Button checkBox;
	private boolean dontShowAgain;

	public OptionalMessageDialog(Shell parent, String title, Image image, String message, int kind, String[] buttons, int defaultIndex) {
		super(parent, title, image, message, kind, buttons, defaultIndex);
	}

	protected Control createCustomArea(Composite parent) {
		checkBox = new Button(parent, SWT.CHECK);
		checkBox.setText("Do not show this message again");
		return checkBox;
	}

	protected void buttonPressed(int buttonId) {
		dontShowAgain = checkBox.getSelection();
		super.buttonPressed(buttonId);
	}

	public boolean isDontShowAgain() {
		return dontShowAgain;
	}
}
