/* Stand-in for RSE's ShellServiceSubSystem: the host's shell subsystem. Here the host is this machine: its environment variables are this process's environment, and each shell is a local "sh" process (started in the working directory given as an IRemoteFile context), fed commands line by line, whose output lines become the shell's output; the shell is active until the process ends. */
package org.eclipse.rse.subsystems.shells.core.subsystems.servicesubsystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.shells.core.model.RemoteOutput;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell;
import org.eclipse.rse.subsystems.shells.core.subsystems.RemoteCmdSubSystem;

public class ShellServiceSubSystem extends RemoteCmdSubSystem {
	public ShellServiceSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}

	public List<String> getHostEnvironmentVariables() {
		List<String> variables = new ArrayList<>();
		System.getenv().forEach((name, value) -> variables.add(name + "=" + value));
		return variables;
	}

	protected IRemoteCommandShell internalRunShell(Object context, IProgressMonitor monitor) throws InvocationTargetException {
		// Each shell here is a local sh process, unlike RSE, whose shell service subsystem runs
		// its shells on the connected host. Error output is merged in, so error lines also come
		// back typed "stdout".
		ProcessBuilder builder = new ProcessBuilder("sh").redirectErrorStream(true);
		if (context instanceof IRemoteFile directory) {
			builder.directory(new File(directory.getAbsolutePath()));
		}
		try {
			LocalShell shell = new LocalShell(builder.start());
			_cmdShells.add(shell);
			return shell;
		} catch (IOException e) {
			throw new InvocationTargetException(e);
		}
	}

	protected void internalSendCommandToShell(String command, Object shell, IProgressMonitor monitor) throws InvocationTargetException {
		try {
			Writer in = ((LocalShell) shell).in;
			in.write(command + "\n");
			in.flush();
		} catch (IOException e) {
			throw new InvocationTargetException(e);
		}
	}

	protected void internalCancelShell(Object shell, IProgressMonitor monitor) {
		((LocalShell) shell).process.destroy();
	}

	private static class LocalShell implements IRemoteCommandShell {
		final Process process;
		final Writer in;
		final List<Object> output = new Vector<>();
		volatile boolean active = true;

		LocalShell(Process process) {
			this.process = process;
			in = process.outputWriter();
			Thread reader = new Thread(() -> {
				try (BufferedReader out = process.inputReader()) {
					for (String line = out.readLine(); line != null; line = out.readLine()) {
						RemoteOutput remoteOutput = new RemoteOutput(this, "stdout");
						remoteOutput.setText(line);
						output.add(remoteOutput);
					}
				} catch (IOException e) {
					// the process was destroyed
				}
				active = false;
			}, getId());
			reader.setDaemon(true);
			reader.start();
		}

		public String getId() {
			return "Shell " + process.pid();
		}

		public boolean isActive() {
			return active;
		}

		public Object[] listOutput() {
			return output.toArray();
		}
	}
}
