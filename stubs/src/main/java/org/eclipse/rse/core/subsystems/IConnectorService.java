/* Stand-in for RSE's IConnectorService: the connection of a host, shared by its subsystems: connect, disconnect, user id, port, communications listeners. */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IConnectorService {
	void connect(IProgressMonitor monitor) throws Exception;

	void disconnect(IProgressMonitor monitor);

	boolean isConnected();

	String getUserId();

	void setUserId(String userId);

	int getPort();

	int setDenyPasswordSave(boolean deny);

	void addCommunicationsListener(ICommunicationsListener listener);

	void removeCommunicationsListener(ICommunicationsListener listener);
}
