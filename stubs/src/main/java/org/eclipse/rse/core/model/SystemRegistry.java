/* Stand-in for RSE's SystemRegistry: keeps profiles and their hosts in memory; a new host gets one DStore connector service and a subsystem from each configuration that a plugin.xml on the classpath registers for its system type on org.eclipse.rse.core.subsystemConfigurations; a z/OS host also gets the configurations subsystem and the shell subsystem of other plug-ins. */
package org.eclipse.rse.core.model;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.servicesubsystem.ShellServiceSubSystem;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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

	/**
	 * Unlike RSE's registry, whose createHost takes a profile name, system type, connection name
	 * and host name and builds the host itself, this stub takes a ready Host and a port. It gives
	 * that host a new DStore connector service that all of its subsystems share.
	 */
	public IHost createHost(Host host, int port) {
		DStoreConnectorService cs = new DStoreConnectorService(host, port);
		List<ISubSystemConfiguration> configurations = registeredConfigurations(host.getSystemType().getId());
		if (host.getSystemType().getId().equals("com.ibm.etools.zos.system")) {
			configurations.add(new Configuration("com.ibm.ftt.configurations.subsystem.ConfigurationsSubSystemFactory",
					"Configurations", (h, c) -> new SubSystem(h, c) {
						public void initializeSubSystem(org.eclipse.core.runtime.IProgressMonitor monitor) {
							((DStoreConnectorService) c).getDataStore().activateMiner("com.ibm.etools.zos.server.ZosSystemMiner");
						}
					}));
			configurations.add(new Configuration("dstore.shells", "Shells", ShellServiceSubSystem::new));
		}
		for (ISubSystemConfiguration config : configurations) {
			SubSystem ss = config.createSubSystem(host, cs);
			ss.setSubSystemConfiguration(config);
			host.subSystems.add(ss);
		}
		((SystemProfile) host.getSystemProfile()).hosts.add(host);
		return host;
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

	/**
	 * This stub finds configurations by parsing every plugin.xml the class loader can see and
	 * building each class through a constructor taking (id, name). RSE reads the same extension
	 * point through the Eclipse extension registry. Here, a class without that constructor or any
	 * unreadable file makes host creation fail with an IllegalStateException.
	 */
	private static List<ISubSystemConfiguration> registeredConfigurations(String systemTypeId) {
		List<ISubSystemConfiguration> list = new ArrayList<>();
		try {
			Enumeration<URL> urls = SystemRegistry.class.getClassLoader().getResources("plugin.xml");
			while (urls.hasMoreElements()) {
				try (InputStream in = urls.nextElement().openStream()) {
					NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("configuration");
					for (int i = 0; i < nodes.getLength(); i++) {
						Element e = (Element) nodes.item(i);
						if (((Element) e.getParentNode()).getAttribute("point").equals("org.eclipse.rse.core.subsystemConfigurations")
								&& List.of(e.getAttribute("systemTypeIds").split(";")).contains(systemTypeId))
							list.add((ISubSystemConfiguration) Class.forName(e.getAttribute("class")).getConstructor(String.class, String.class)
									.newInstance(e.getAttribute("id"), e.getAttribute("name")));
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the subsystem configurations of plugin.xml", e);
		}
		return list;
	}

	private record Configuration(String getId, String getName, BiFunction<IHost, IConnectorService, SubSystem> factory)
			implements ISubSystemConfiguration {
		public SubSystem createSubSystem(IHost host, IConnectorService connectorService) {
			return factory.apply(host, connectorService);
		}
	}
}
