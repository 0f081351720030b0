/* Stand-in for RSE's RemoteCmdSubSystem: the base of command subsystems. It keeps the shells (the first one run is the default shell); running, feeding and cancelling a shell call the internal... methods of the subclass; after a disconnect or a connection error the active shells are cancelled. */
package org.eclipse.rse.subsystems.shells.core.subsystems;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public abstract class RemoteCmdSubSystem extends SubSystem implements IRemoteCmdSubSystem, ICommunicationsListener {
	protected List _cmdShells = new Vector();
	protected IRemoteCommandShell _defaultShell;

	protected RemoteCmdSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}

	public IRemoteCommandShell[] getShells() {
		return (IRemoteCommandShell[]) _cmdShells.toArray(new IRemoteCommandShell[0]);
	}

	public IRemoteCommandShell runShell(Object context, IProgressMonitor monitor) throws Exception {
		IRemoteCommandShell shell = internalRunShell(context, monitor);
		if (_defaultShell == null) {
			_defaultShell = shell;
		}
		return shell;
	}

	public void sendCommandToShell(String command, Object shell, IProgressMonitor monitor) throws Exception {
		internalSendCommandToShell(command, shell, monitor);
	}

	public void cancelShell(Object shell, IProgressMonitor monitor) throws Exception {
		internalCancelShell(shell, monitor);
	}

	public void removeShell(Object shell) throws Exception {
		cancelShell(shell, null);
		_cmdShells.remove(shell);
		if (_defaultShell == shell) {
			_defaultShell = null;
		}
	}

	protected abstract IRemoteCommandShell internalRunShell(Object context, IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException, SystemMessageException;

	protected abstract void internalSendCommandToShell(String command, Object shell, IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException;

	protected abstract void internalCancelShell(Object shell, IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException;

	public void communicationsStateChange(CommunicationsEvent e) {
		if (e.getState() == CommunicationsEvent.AFTER_DISCONNECT || e.getState() == CommunicationsEvent.CONNECTION_ERROR) {
			for (IRemoteCommandShell shell : getShells()) {
				if (shell.isActive()) {
					try {
						cancelShell(shell, null);
					} catch (Exception ex) {
						// the shell is gone with the connection either way
					}
				}
			}
		}
	}
}
