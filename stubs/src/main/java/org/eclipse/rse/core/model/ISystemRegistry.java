/* Stand-in for RSE's ISystemRegistry: the profiles, hosts and subsystems of the workspace, and the resource and remote change events sent to the views. */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemRegistry {
	ISystemProfile createSystemProfile(String name);

	ISystemProfile[] getActiveSystemProfiles();

	IHost createHost(Host host, int port);

	IHost[] getHosts();

	IHost[] getHostsBySystemType(IRSESystemType systemType);

	ISubSystem[] getSubSystems(IHost host);

	void addSystemResourceChangeListener(ISystemResourceChangeListener listener);

	void fireEvent(SystemResourceChangeEvent event);

	void addSystemRemoteChangeListener(ISystemRemoteChangeListener listener);

	void fireRemoteResourceChangeEvent(SystemRemoteChangeEvent event);
}
