/* Stand-in for DStore's ConnectionStatus: whether a connection was made, and the exception when it was not. */
package org.eclipse.dstore.core.client;

public class ConnectionStatus {
	private final boolean _connected;
	private final Throwable _exception;

	public ConnectionStatus(boolean connected, Throwable exception) {
		_connected = connected;
		_exception = exception;
	}

	public boolean isConnected() {
		return _connected;
	}

	public Throwable getException() {
		return _exception;
	}
}
