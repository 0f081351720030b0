/* Stand-in for RSE's SystemBasePlugin: the base of RSE UI plug-ins: the active workbench shell and error logging (to standard error here). */
package org.eclipse.rse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public abstract class SystemBasePlugin extends AbstractUIPlugin {
	public static Shell getActiveWorkbenchShell() {
		Display display = Display.getCurrent();
		return display == null ? null : display.getActiveShell();
	}

	public static void logError(String message) {
		logError(message, null);
	}

	public static void logError(String message, Throwable exception) {
		System.err.println("ERROR " + message);
		if (exception != null)
			exception.printStackTrace();
	}
}
