/* Stand-in for RSE's IRemoteCommandShell: a command shell of a command subsystem, with an id, its output lines, and active until it ends or is cancelled. */
package org.eclipse.rse.subsystems.shells.core.subsystems;

public interface IRemoteCommandShell {
	String getId();

	boolean isActive();

	Object[] listOutput();
}
