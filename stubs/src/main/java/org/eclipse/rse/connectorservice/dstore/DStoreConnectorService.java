/* Stand-in for RSE's DStoreConnectorService: the DStore connection of a host, and the provider of its DataStore. The host name is the catalog folder of the z/OS stand-in; connecting opens an in-process DataStore on it for the user id. Listeners are told, in order, 1 before connect, 2 after connect, 3 before disconnect, 4 after disconnect, 5 when the connection fails; a listener that throws is logged and the others still run. Subsystems are initialized after connecting and uninitialized before disconnecting. It never reconnects by itself and saves no passwords. */
package org.eclipse.rse.connectorservice.dstore;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.dstore.core.model.IDataStoreProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.CommonMessages;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.SystemBasePlugin;

public class DStoreConnectorService implements IConnectorService, IDataStoreProvider {
	private final IHost host;
	private final int port;
	private volatile String userId;
	private volatile DataStore dataStore;
	private final List<ICommunicationsListener> listeners = new CopyOnWriteArrayList<>();

	public DStoreConnectorService(IHost host, int port) {
		this.host = host;
		this.port = port;
		this.userId = host.getDefaultUserId();
	}

	public int getPort() {
		return port;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public DataStore getDataStore() {
		return dataStore;
	}

	public boolean isConnected() {
		return dataStore != null;
	}

	public boolean autoReconnect() {
		return false;
	}

	public int setDenyPasswordSave(boolean deny) {
		return 0;
	}

	public synchronized void connect(IProgressMonitor monitor) throws Exception {
		if (isConnected())
			return;
		fire(CommunicationsEvent.BEFORE_CONNECT);
		File folder = new File(host.getHostName());
		if (!folder.isDirectory()) {
			fire(CommunicationsEvent.CONNECTION_ERROR);
			throw new SystemMessageException(new SimpleSystemMessage("org.eclipse.rse.connectorservice.dstore", "RSEG1056",
					IStatus.ERROR, NLS.bind(CommonMessages.MSG_CONNECT_FAILED, host.getHostName(), "no such system")));
		}
		// The port is never used here; RSE's DStore connector opens a network connection to the
		// server on the host at that port.
		dataStore = new DataStore(folder, userId);
		fire(CommunicationsEvent.AFTER_CONNECT);
		for (ISubSystem ss : subSystems())
			ss.initializeSubSystem(monitor);
	}

	public synchronized void disconnect(IProgressMonitor monitor) {
		if (!isConnected())
			return;
		fire(CommunicationsEvent.BEFORE_DISCONNECT);
		for (ISubSystem ss : subSystems())
			ss.uninitializeSubSystem(monitor);
		dataStore = null;
		fire(CommunicationsEvent.AFTER_DISCONNECT);
	}

	private List<ISubSystem> subSystems() {
		return List.of(host.getSubSystems()).stream().filter(ss -> ss.getConnectorService() == this).toList();
	}

	private void fire(int state) {
		CommunicationsEvent event = new CommunicationsEvent(this, state);
		for (ICommunicationsListener listener : listeners) {
			try {
				listener.communicationsStateChange(event);
			} catch (RuntimeException e) {
				SystemBasePlugin.logError("Communications listener failed on state " + state, e);
			}
		}
	}

	public void addCommunicationsListener(ICommunicationsListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeCommunicationsListener(ICommunicationsListener listener) {
		listeners.remove(listener);
	}
}
