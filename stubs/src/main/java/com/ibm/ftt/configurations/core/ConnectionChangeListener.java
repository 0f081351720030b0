/* Stand-in for the configurations plug-in's ConnectionChangeListener: its shared listener of connection events; the stand-in keeps no remote configuration files, so it has nothing to refresh on them. */
package com.ibm.ftt.configurations.core;

import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;

public class ConnectionChangeListener implements ICommunicationsListener {
	private static final ConnectionChangeListener LISTENER = new ConnectionChangeListener();

	public static ConnectionChangeListener getListener() {
		return LISTENER;
	}

	public void communicationsStateChange(CommunicationsEvent e) {
	}
}
