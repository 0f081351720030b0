/* Stand-in for the z/OS system plug-in's zOSSystem: the RSE host of system type com.ibm.etools.zos.system; its sign-on is the connection's host name and user id. */
package com.ibm.etools.zos.system;

import com.ibm.etools.zseries.util.IzOSSystem;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.SystemSignonInformation;

public class zOSSystem extends Host implements IzOSSystem {
	public zOSSystem(ISystemProfile profile, IRSESystemType systemType, String aliasName, String hostName, String userId) {
		super(profile, systemType, aliasName, hostName, userId);
	}

	public SystemSignonInformation getUserInformation() {
		return new SystemSignonInformation(getDefaultUserId());
	}
}
