/* Stand-in for RSE's ISystemFilterPoolReferenceManagerProvider: the owner (a subsystem) of a filter pool reference manager. */
package org.eclipse.rse.core.filters;

public interface ISystemFilterPoolReferenceManagerProvider {
	ISystemFilterPoolReferenceManager getSystemFilterPoolReferenceManager();
}
