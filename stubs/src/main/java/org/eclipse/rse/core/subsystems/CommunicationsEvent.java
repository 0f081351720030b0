/* Stand-in for RSE's CommunicationsEvent: a connection state change of a connector service: 1 before connect, 2 after connect, 3 before disconnect, 4 after disconnect, 5 connection error. */
package org.eclipse.rse.core.subsystems;

import java.util.EventObject;

public class CommunicationsEvent extends EventObject {
	public static final int BEFORE_CONNECT = 1;
	public static final int AFTER_CONNECT = 2;
	public static final int BEFORE_DISCONNECT = 3;
	public static final int AFTER_DISCONNECT = 4;
	public static final int CONNECTION_ERROR = 5;
	private final int state;

	public CommunicationsEvent(IConnectorService source, int state) {
		super(source);
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
