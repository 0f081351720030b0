/* Stand-in for RSE's SystemProfile: a named list of hosts. */
package org.eclipse.rse.core.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SystemProfile implements ISystemProfile {
	private final String name;
	final List<IHost> hosts = new CopyOnWriteArrayList<>();

	SystemProfile(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public IHost[] getHosts() {
		return hosts.toArray(new IHost[0]);
	}
}
