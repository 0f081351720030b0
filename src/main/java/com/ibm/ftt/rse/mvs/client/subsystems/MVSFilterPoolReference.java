/*
 * Decorator around an existing ISystemFilterPoolReference. Each method except
 * getSystemFilterReferences forwards its call unchanged to the wrapped reference and returns that
 * result. getSystemFilterReferences also replaces each filter reference that is not yet an
 * MVSFilterReference with one obtained from MVSFilterReference.getMVSFilterReference, so callers
 * walking a pool's filters see MVS wrappers. The wrapper keeps no state of its own apart from the
 * wrapped reference given to the constructor.
 */
package com.ibm.ftt.rse.mvs.client.subsystems;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterContainer;
import org.eclipse.rse.core.filters.ISystemFilterContainerReference;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolReference;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManagerProvider;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IRSEPersistableContainer;
import org.eclipse.rse.core.references.IRSEBasePersistableReferenceManager;
import org.eclipse.rse.core.references.IRSEBasePersistableReferencedObject;
import org.eclipse.rse.core.references.IRSEBaseReferencedObject;
import org.eclipse.rse.core.references.IRSEPersistableReferencingObject;
import org.eclipse.rse.core.references.SystemReferencingObject;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * MVS wrapper for ISystemFilterPoolReference
 * 
 *
 */
public class MVSFilterPoolReference extends SystemReferencingObject implements
		IRSEPersistableReferencingObject, ISystemFilterPoolReference,
		ISystemFilterContainerReference, IAdaptable {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2011 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Set only by the constructor and must be non-null, because every method dereferences it
	 * without checking.
	 */
	private ISystemFilterPoolReference wrapped = null;
	
	public MVSFilterPoolReference(ISystemFilterPoolReference ref) {
		wrapped = ref;
	}
	
	/**
	 * Requires the wrapped reference to also implement IAdaptable, since it is cast before the
	 * call is forwarded.
	 */
	public Object getAdapter(Class adapter) {
		return ((IAdaptable)wrapped).getAdapter(adapter);
	}
	
	public ISystemFilterPoolReferenceManager getFilterPoolReferenceManager(){
		return wrapped.getFilterPoolReferenceManager();
	}
	
	public String getFullName(){
		return wrapped.getFullName();
	}
	
	public ISystemFilterPoolReferenceManagerProvider getProvider(){
		return wrapped.getProvider();
	}
	
	public ISystemFilterPool getReferencedFilterPool(){
		return wrapped.getReferencedFilterPool();
	}
	
	/**
	 * Retrieves the name of the manager of the associated filter pool 
	 */
	public String getReferencedFilterPoolManagerName(){
		return wrapped.getReferencedFilterPoolManagerName();
	}

	/**
	 * Retrieves the name of the associated filter pool 
	 */
	public String getReferencedFilterPoolName(){
		return wrapped.getReferencedFilterPoolName();
	}

	/**
	 * Like the other setters here, this changes the wrapped reference itself, so the change is
	 * seen both through this wrapper and through the original object.
	 */
	public void resetReferencedFilterPoolName(String newName){
		wrapped.resetReferencedFilterPoolName(newName);
	}

	public void setReferenceToFilterPool(ISystemFilterPool pool){
		wrapped.setReferenceToFilterPool(pool);
	}

	public IRSEBasePersistableReferenceManager getParentReferenceManager(){
		return wrapped.getParentReferenceManager();
	}

	public String getReferencedObjectName(){
		return wrapped.getReferencedObjectName();
	}

	public void setParentReferenceManager(
			IRSEBasePersistableReferenceManager value){
		wrapped.setParentReferenceManager(value);
	}

	
	public void setReferencedObjectName(String value){
		wrapped.setReferencedObjectName(value);
	}

	public void setReferencedObject(IRSEBasePersistableReferencedObject obj){
		wrapped.setReferencedObject(obj);
	}
	
	public ISystemFilterReference getExistingSystemFilterReference(
			ISubSystem subSystem, ISystemFilter filter){
		return wrapped.getExistingSystemFilterReference(subSystem, filter);
	}
	
	public int getFilterCount() {
		return wrapped.getFilterCount();
	}
	
	/**
	 * Retrieves the name of the wrapped reference. 
	 */
	public String getName(){
		return wrapped.getName();
	}

	public ISystemFilterContainer getReferencedSystemFilterContainer(){
		return wrapped.getReferencedSystemFilterContainer();
	}
	
	public ISystemFilterReference getSystemFilterReference(ISubSystem subSystem,
			ISystemFilter filter){
		return wrapped.getSystemFilterReference(subSystem, filter);
	}
	
	public ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem){
		// Entries are replaced inside the array that the wrapped call returned, and that same
		// array is returned.
		ISystemFilterReference[] refs = wrapped.getSystemFilterReferences(subSystem);
		for(int i = 0; i < refs.length; i++){
			// Entries that are already MVSFilterReference instances are kept, so calling this
			// twice does not wrap them again. Any other entry is cast to SystemFilterReference,
			// which it must be. For example, with three references of which one is already
			// wrapped, two are replaced and one is kept.
			if (!(refs[i] instanceof MVSFilterReference))
				refs[i] = MVSFilterReference.getMVSFilterReference((SystemFilterReference) refs[i]);
		}
		return refs;
	}
	
	public boolean hasFilters(){
		return (wrapped.hasFilters());
	}
	
	/**
	 * Persistence is handled by the wrapped reference, and its success flag is passed back as it
	 * is.
	 */
	public boolean commit(){
		return wrapped.commit();
	}
	
	/**
	 * The persistence children and parent reported here are those of the wrapped reference, not of
	 * this wrapper.
	 */
	public IRSEPersistableContainer[] getPersistableChildren(){
		return wrapped.getPersistableChildren();
	}

	public IRSEPersistableContainer getPersistableParent(){
		return wrapped.getPersistableParent();
	}

	
	public IRSEBaseReferencedObject getReferencedObject(){
		return wrapped.getReferencedObject();
	}
}
