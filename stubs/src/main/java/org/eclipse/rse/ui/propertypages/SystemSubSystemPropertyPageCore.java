/* Stand-in for RSE's SystemSubSystemPropertyPageCore: the property page of a subsystem, showing its name, connection and user id. */
package org.eclipse.rse.ui.propertypages;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PropertyPage;

public class SystemSubSystemPropertyPageCore extends PropertyPage {
	protected Control createContents(Composite parent) {
		ISubSystem ss = Adapters.adapt(getElement(), ISubSystem.class);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		String[][] rows = { { "Name:", ss.getName() }, { "Connection:", ss.getHostAliasName() }, { "User ID:", ss.getUserId() } };
		for (String[] row : rows) {
			new Label(composite, SWT.NONE).setText(row[0]);
			new Label(composite, SWT.NONE).setText(row[1]);
		}
		return composite;
	}
}
