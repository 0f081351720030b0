/* Stand-in for RSE's ICommunicationsListener: told of the connection state changes of a connector service. */
package org.eclipse.rse.core.subsystems;

public interface ICommunicationsListener {
	void communicationsStateChange(CommunicationsEvent e);
}
