/* Stand-in for RSE's ISystemProfile: a named group of hosts; the root of what is saved. */
package org.eclipse.rse.core.model;

public interface ISystemProfile extends IRSEPersistableContainer {
	String getName();

	IHost[] getHosts();
}
