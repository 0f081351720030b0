/* Stand-in for RSE's RemoteOutput: one output line of a command shell, of a type ("stdout", "prompt"...); only its text is read here. */
package org.eclipse.rse.subsystems.shells.core.model;

import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteOutput;

public class RemoteOutput implements IRemoteOutput {
	private String text = "";

	public RemoteOutput(IRemoteCommandShell parent, String type) {
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
