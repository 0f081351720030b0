/* Stand-in for RSE's IHost: a connection (alias, host name, system type, default user) with its subsystems. */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface IHost {
	String getAliasName();

	String getHostName();

	String getDefaultUserId();

	IRSESystemType getSystemType();

	ISystemProfile getSystemProfile();

	ISubSystem[] getSubSystems();

	String getDefaultEncoding(boolean fromRemote);
}
