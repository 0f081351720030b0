/* Stand-in for RSE's ShellResources: texts of the shells UI. */
package org.eclipse.rse.internal.shells.ui;

public class ShellResources {
	public static final String RESID_SHELLS_COMMAND_SHELL_LABEL = "Command Shell";
}
