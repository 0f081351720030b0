/* Stand-in for RSE's SystemStartHere: static access to the active profiles of the system registry. */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.RSECorePlugin;

public class SystemStartHere {
	public static ISystemProfile[] getActiveSystemProfiles() {
		return RSECorePlugin.getTheSystemRegistry().getActiveSystemProfiles();
	}
}
