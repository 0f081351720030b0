/* Stand-in for RSE's IRemoteCmdSubSystem: a subsystem running command shells on a host, which also knows the host's environment variables ("NAME=value"). */
package org.eclipse.rse.subsystems.shells.core.subsystems;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IRemoteCmdSubSystem {
	List getHostEnvironmentVariables();

	IRemoteCommandShell runShell(Object context, IProgressMonitor monitor) throws Exception;

	void sendCommandToShell(String command, Object shell, IProgressMonitor monitor) throws Exception;

	void removeShell(Object shell) throws Exception;
}
