/* Stand-in for RSE's Host: a connection in a profile; subclassed by the z/OS host. It holds the subsystems the registry created for it. No
 * encoding is set on a connection here, so it has no default encoding (null). */
package org.eclipse.rse.core.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class Host implements IHost {
	private final ISystemProfile profile;
	private final IRSESystemType systemType;
	private final String aliasName;
	private final String hostName;
	private final String userId;
	final List<ISubSystem> subSystems = new CopyOnWriteArrayList<>();

	public Host(ISystemProfile profile, IRSESystemType systemType, String aliasName, String hostName, String userId) {
		this.profile = profile;
		this.systemType = systemType;
		this.aliasName = aliasName;
		this.hostName = hostName;
		this.userId = userId;
	}

	public String getAliasName() {
		return aliasName;
	}

	public String getHostName() {
		return hostName;
	}

	public String getDefaultUserId() {
		return userId;
	}

	public IRSESystemType getSystemType() {
		return systemType;
	}

	public ISystemProfile getSystemProfile() {
		return profile;
	}

	public ISubSystem[] getSubSystems() {
		return subSystems.toArray(new ISubSystem[0]);
	}

	public String getDefaultEncoding(boolean fromRemote) {
		return null;
	}
}
