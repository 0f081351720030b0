/* Stand-in for RSE's SystemFilterPoolReference: a reference to a filter pool under a reference manager; it keeps one filter reference per filter and is saved with its subsystem. */
package org.eclipse.rse.core.filters;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.model.IRSEPersistableContainer;
import org.eclipse.rse.core.references.SystemReferencingObject;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class SystemFilterPoolReference extends SystemReferencingObject implements ISystemFilterPoolReference, IAdaptable {
	private final Map<ISystemFilter, ISystemFilterReference> filterReferences = new ConcurrentHashMap<>();

	public SystemFilterPoolReference(ISystemFilterPool pool, ISystemFilterPoolReferenceManager manager) {
		setReferencedObject(pool);
		setParentReferenceManager(manager);
	}

	public ISystemFilterPoolReferenceManager getFilterPoolReferenceManager() {
		return (ISystemFilterPoolReferenceManager) getParentReferenceManager();
	}

	public ISystemFilterPoolReferenceManagerProvider getProvider() {
		return getFilterPoolReferenceManager().getProvider();
	}

	public String getFullName() {
		return getReferencedObjectName();
	}

	public String getName() {
		return getReferencedFilterPoolName();
	}

	public ISystemFilterPool getReferencedFilterPool() {
		return (ISystemFilterPool) getReferencedObject();
	}

	public ISystemFilterContainer getReferencedSystemFilterContainer() {
		return getReferencedFilterPool();
	}

	public String getReferencedFilterPoolManagerName() {
		String name = getReferencedObjectName();
		return name.substring(0, name.indexOf('.'));
	}

	public String getReferencedFilterPoolName() {
		String name = getReferencedObjectName();
		return name.substring(name.indexOf('.') + 1);
	}

	public void resetReferencedFilterPoolName(String newName) {
		setReferencedObjectName(getReferencedFilterPoolManagerName() + "." + newName);
	}

	public void setReferenceToFilterPool(ISystemFilterPool pool) {
		setReferencedObject(pool);
	}

	public ISystemFilterReference getSystemFilterReference(ISubSystem subSystem, ISystemFilter filter) {
		return filterReferences.computeIfAbsent(filter, f -> new SystemFilterReference(this, f, subSystem));
	}

	public ISystemFilterReference getExistingSystemFilterReference(ISubSystem subSystem, ISystemFilter filter) {
		return filterReferences.get(filter);
	}

	public ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem) {
		ISystemFilter[] filters = getReferencedFilterPool().getSystemFilters();
		ISystemFilterReference[] refs = new ISystemFilterReference[filters.length];
		for (int i = 0; i < filters.length; i++)
			refs[i] = getSystemFilterReference(subSystem, filters[i]);
		return refs;
	}

	public int getFilterCount() {
		return getReferencedFilterPool().getSystemFilters().length;
	}

	public boolean hasFilters() {
		return getFilterCount() > 0;
	}

	public boolean commit() {
		return getPersistableParent().commit();
	}

	public IRSEPersistableContainer[] getPersistableChildren() {
		return new IRSEPersistableContainer[0];
	}

	public IRSEPersistableContainer getPersistableParent() {
		return (IRSEPersistableContainer) getProvider();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
