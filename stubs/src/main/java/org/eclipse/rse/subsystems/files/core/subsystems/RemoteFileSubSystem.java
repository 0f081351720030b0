/* Stand-in for RSE's RemoteFileSubSystem: the base of subsystems giving remote files; resolving filter strings and the connection life cycle come from SubSystem, the file work from the subclass. */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;

public abstract class RemoteFileSubSystem extends SubSystem implements IRemoteFileSubSystem {
	protected RemoteFileSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}
}
