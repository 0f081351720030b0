/* Stand-in for RSE's SimpleCommandOperation: runs a command in a new shell of a command subsystem (in a working directory) and reads the shell's output back line by line; without runAsShell, or when asked to exit, the shell ends after the command. */
package org.eclipse.rse.subsystems.shells.core.model;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteOutput;

public class SimpleCommandOperation {
	private final IRemoteCmdSubSystem subsystem;
	private final IRemoteFile workingDirectory;
	private final boolean runAsShell;
	private IRemoteCommandShell shell;
	private int nextLine;

	public SimpleCommandOperation(IRemoteCmdSubSystem subsystem, IRemoteFile workingDirectory, boolean runAsShell) {
		this.subsystem = subsystem;
		this.workingDirectory = workingDirectory;
		this.runAsShell = runAsShell;
	}

	public void runCommand(String command, boolean exitShell) throws Exception {
		shell = subsystem.runShell(workingDirectory, null);
		subsystem.sendCommandToShell(command, shell, null);
		if (exitShell || !runAsShell) {
			subsystem.sendCommandToShell("exit", shell, null);
		}
	}

	public String readLine(boolean waitForOutput) throws InterruptedException {
		Object[] output = shell.listOutput();
		while (waitForOutput && nextLine >= output.length && shell.isActive()) {
			Thread.sleep(50);
			output = shell.listOutput();
		}
		return nextLine < output.length ? ((IRemoteOutput) output[nextLine++]).getText() : null;
	}

	public void removeShell() throws Exception {
		subsystem.removeShell(shell);
	}
}
