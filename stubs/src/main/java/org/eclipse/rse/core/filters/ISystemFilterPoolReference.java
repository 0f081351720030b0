/* Stand-in for RSE's ISystemFilterPoolReference: a subsystem's saved reference to a filter pool, named "manager.pool", giving one filter reference per filter of the pool. */
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.model.IRSEPersistableContainer;
import org.eclipse.rse.core.references.IRSEPersistableReferencingObject;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemFilterPoolReference
		extends IRSEPersistableReferencingObject, ISystemFilterContainerReference, IRSEPersistableContainer {
	ISystemFilterPoolReferenceManager getFilterPoolReferenceManager();

	ISystemFilterPoolReferenceManagerProvider getProvider();

	String getFullName();

	ISystemFilterPool getReferencedFilterPool();

	String getReferencedFilterPoolManagerName();

	String getReferencedFilterPoolName();

	void resetReferencedFilterPoolName(String newName);

	void setReferenceToFilterPool(ISystemFilterPool pool);

	String getName();

	ISystemFilterContainer getReferencedSystemFilterContainer();

	ISystemFilterReference getSystemFilterReference(ISubSystem subSystem, ISystemFilter filter);

	ISystemFilterReference getExistingSystemFilterReference(ISubSystem subSystem, ISystemFilter filter);

	ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem);

	int getFilterCount();

	boolean hasFilters();

	IRSEPersistableContainer[] getPersistableChildren();

	IRSEPersistableContainer getPersistableParent();
}
