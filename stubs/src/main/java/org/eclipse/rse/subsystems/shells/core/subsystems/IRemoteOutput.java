/* Stand-in for RSE's IRemoteOutput: one line of output of a command shell. */
package org.eclipse.rse.subsystems.shells.core.subsystems;

public interface IRemoteOutput {
	String getText();
}
