/* Stand-in for RSE's SystemFilterPoolReferenceManager: the ordered filter pool references of one provider (subsystem). */
package org.eclipse.rse.core.filters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.rse.core.subsystems.ISubSystem;

public class SystemFilterPoolReferenceManager implements ISystemFilterPoolReferenceManager {
	private final ISystemFilterPoolReferenceManagerProvider provider;
	private final List<ISystemFilterPoolReference> references = new CopyOnWriteArrayList<>();

	public SystemFilterPoolReferenceManager(ISystemFilterPoolReferenceManagerProvider provider) {
		this.provider = provider;
	}

	public ISystemFilterPoolReferenceManagerProvider getProvider() {
		return provider;
	}

	public ISystemFilterPoolReference[] getSystemFilterPoolReferences() {
		return references.toArray(new ISystemFilterPoolReference[0]);
	}

	public ISystemFilterPoolReference addReferenceToSystemFilterPool(ISystemFilterPool pool) {
		ISystemFilterPoolReference ref = new SystemFilterPoolReference(pool, this);
		references.add(ref);
		return ref;
	}

	public ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem) {
		List<ISystemFilterReference> all = new ArrayList<>();
		for (ISystemFilterPoolReference ref : references)
			all.addAll(List.of(ref.getSystemFilterReferences(subSystem)));
		return all.toArray(new ISystemFilterReference[0]);
	}
}
