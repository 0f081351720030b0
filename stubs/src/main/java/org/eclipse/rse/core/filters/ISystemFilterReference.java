/* Stand-in for RSE's ISystemFilterReference: a subsystem's reference to one filter; stale when its resolved contents must be queried again. */
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemFilterReference extends ISystemFilterContainerReference {
	ISystemFilter getReferencedFilter();

	ISubSystem getSubSystem();

	void markStale(boolean stale);

	boolean isStale();
}
