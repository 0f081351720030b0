package com.ibm.ftt.rse.mvs.client.subsystems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolReference;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManagerProvider;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * MVS wrapper for ISystemFilterPoolReferenceManager. The filter pool references it hands out are
 * MVSFilterPoolReference wrappers, and so the filter references are MVSFilterReference wrappers;
 * everything else is delegated to the wrapped manager.
 */
public class MVSFilterPoolReferenceManager implements ISystemFilterPoolReferenceManager {

	private ISystemFilterPoolReferenceManager wrapped;

	public MVSFilterPoolReferenceManager(ISystemFilterPoolReferenceManager mgr) {
		wrapped = mgr;
	}

	/**
	 * Wrapping never nests: a reference that is already an MVSFilterPoolReference comes back as it
	 * is, so calling wrap twice is harmless.
	 */
	private static ISystemFilterPoolReference wrap(ISystemFilterPoolReference ref) {
		return ref instanceof MVSFilterPoolReference ? ref : new MVSFilterPoolReference(ref);
	}

	public ISystemFilterPoolReferenceManagerProvider getProvider() {
		return wrapped.getProvider();
	}

	public ISystemFilterPoolReference[] getSystemFilterPoolReferences() {
		// The elements are replaced in this same array, so the caller gets the array object the
		// wrapped manager returned, now holding wrappers.
		ISystemFilterPoolReference[] refs = wrapped.getSystemFilterPoolReferences();
		for (int i = 0; i < refs.length; i++) {
			refs[i] = wrap(refs[i]);
		}
		return refs;
	}

	public ISystemFilterPoolReference addReferenceToSystemFilterPool(ISystemFilterPool pool) {
		// A new reference is wrapped just like the ones listed by getSystemFilterPoolReferences.
		return wrap(wrapped.addReferenceToSystemFilterPool(pool));
	}

	/**
	 * The filter references of all pools, in pool order, each wrapped by its MVSFilterPoolReference.
	 */
	public ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem) {
		List<ISystemFilterReference> all = new ArrayList<ISystemFilterReference>();
		// This goes through this class's own listing, not the wrapped one, so the filter
		// references come from MVSFilterPoolReference wrappers.
		ISystemFilterPoolReference[] refs = getSystemFilterPoolReferences();
		for (int i = 0; i < refs.length; i++) {
			all.addAll(Arrays.asList(refs[i].getSystemFilterReferences(subSystem)));
		}
		// With no pools, or pools without filters, the result is an empty array, not null.
		return all.toArray(new ISystemFilterReference[all.size()]);
	}
}
