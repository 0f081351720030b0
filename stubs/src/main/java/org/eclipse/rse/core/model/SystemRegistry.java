/* Stand-in for RSE's SystemRegistry: keeps profiles and their hosts in memory; a new host gets one DStore connector service and a subsystem from each configuration. */
package org.eclipse.rse.core.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystem;

public class SystemRegistry implements ISystemRegistry {
	private final Map<String, SystemProfile> profiles = Collections.synchronizedMap(new LinkedHashMap<>());
	private final List<ISystemResourceChangeListener> listeners = new CopyOnWriteArrayList<>();
	private final List<ISystemRemoteChangeListener> remoteListeners = new CopyOnWriteArrayList<>();

	public ISystemProfile createSystemProfile(String name) {
		return profiles.computeIfAbsent(name, SystemProfile::new);
	}

	public ISystemProfile[] getActiveSystemProfiles() {
		return profiles.values().toArray(new ISystemProfile[0]);
	}

	public IHost createHost(Host host, int port, ISubSystemConfiguration... configurations) {
		DStoreConnectorService cs = new DStoreConnectorService(host, port);
		for (ISubSystemConfiguration config : configurations) {
			SubSystem ss = config.createSubSystem(host, cs);
			ss.setSubSystemConfiguration(config);
			host.subSystems.add(ss);
		}
		((SystemProfile) host.getSystemProfile()).hosts.add(host);
		return host;
	}

	public void renameHost(IHost host, String newName) {
		for (ISubSystem ss : host.getSubSystems())
			ss.renamingConnection(newName);
		((Host) host).setAliasName(newName);
	}

	public void deleteHost(IHost host) {
		for (ISubSystem ss : host.getSubSystems()) {
			ss.getConnectorService().disconnect(new NullProgressMonitor());
			ss.deletingConnection();
		}
		((SystemProfile) host.getSystemProfile()).hosts.remove(host);
	}

	public IHost[] getHosts() {
		List<IHost> hosts = new ArrayList<>();
		for (ISystemProfile profile : getActiveSystemProfiles())
			hosts.addAll(List.of(profile.getHosts()));
		return hosts.toArray(new IHost[0]);
	}

	public IHost[] getHostsBySystemType(IRSESystemType systemType) {
		return List.of(getHosts()).stream().filter(h -> h.getSystemType() == systemType).toArray(IHost[]::new);
	}

	public ISubSystem[] getSubSystems(IHost host) {
		return host.getSubSystems();
	}

	public void addSystemResourceChangeListener(ISystemResourceChangeListener listener) {
		listeners.add(listener);
	}

	public void fireEvent(SystemResourceChangeEvent event) {
		for (ISystemResourceChangeListener listener : listeners)
			listener.systemResourceChanged(event);
	}

	public void addSystemRemoteChangeListener(ISystemRemoteChangeListener listener) {
		remoteListeners.add(listener);
	}

	public void fireRemoteResourceChangeEvent(SystemRemoteChangeEvent event) {
		for (ISystemRemoteChangeListener listener : remoteListeners)
			listener.systemRemoteResourceChanged(event);
	}
}
