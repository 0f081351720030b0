/* Stand-in for RSE's ISubSystemConfiguration: the factory of one kind of subsystem (its id and name), creating it for a host on the host's connector service. */
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.model.IHost;

public interface ISubSystemConfiguration {
	String getId();

	String getName();

	SubSystem createSubSystem(IHost host, IConnectorService connectorService);
}
