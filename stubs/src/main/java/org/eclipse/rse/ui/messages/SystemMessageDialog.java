/* Stand-in for RSE's SystemMessageDialog: a JFace message dialog for a SystemMessage (its id as title, first-level text as message, severity as icon), showing the second-level text and the exception, if any, below; openQuestion asks Yes/No. */
package org.eclipse.rse.ui.messages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SystemMessageDialog extends MessageDialog {
	private final SystemMessage message;
	private Throwable exception;

	public SystemMessageDialog(Shell shell, SystemMessage message) {
		super(shell, message.getFullMessageID(), null, message.getLevelOneText(),
				message.getSeverity() == IStatus.ERROR ? ERROR : message.getSeverity() == IStatus.WARNING ? WARNING : INFORMATION,
				0, IDialogConstants.OK_LABEL);
		this.message = message;
	}

	public void setException(Throwable exception) {
		this.exception = exception;
	}

	public boolean openQuestion() {
		setButtonLabels(IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL);
		return open() == 0;
	}

	protected Control createCustomArea(Composite parent) {
		String details = (message.getLevelTwoText() == null ? "" : message.getLevelTwoText() + "\n")
				+ (exception == null ? "" : exception.toString());
		if (details.isEmpty())
			return null;
		Text text = new Text(parent, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP | SWT.BORDER);
		text.setText(details);
		text.setLayoutData(new GridData(GridData.FILL_BOTH));
		return text;
	}
}
