/* Stand-in for RSE's ISystemFilterPoolReferenceManager: a subsystem's references to the filter pools it shows, and through them its filter references. */
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.references.IRSEBasePersistableReferenceManager;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemFilterPoolReferenceManager extends IRSEBasePersistableReferenceManager {
	ISystemFilterPoolReferenceManagerProvider getProvider();

	ISystemFilterPoolReference[] getSystemFilterPoolReferences();

	ISystemFilterPoolReference addReferenceToSystemFilterPool(ISystemFilterPool pool);

	ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem);
}
