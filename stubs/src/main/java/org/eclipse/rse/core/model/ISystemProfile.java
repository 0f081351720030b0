/* Stand-in for RSE's ISystemProfile: a named group of hosts. */
package org.eclipse.rse.core.model;

public interface ISystemProfile {
	String getName();

	IHost[] getHosts();
}
