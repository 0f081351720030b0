/* Stand-in for RSE's SystemFilterReference: a filter as seen in one subsystem under its filter pool reference. */
package org.eclipse.rse.core.filters;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class SystemFilterReference implements ISystemFilterReference, IAdaptable {
	private final ISystemFilterContainerReference parent;
	private final ISystemFilter filter;
	private final ISubSystem subSystem;
	private volatile boolean stale;

	public SystemFilterReference(ISystemFilterContainerReference parent, ISystemFilter filter, ISubSystem subSystem) {
		this.parent = parent;
		this.filter = filter;
		this.subSystem = subSystem;
	}

	public ISystemFilterContainerReference getParent() {
		return parent;
	}

	public ISystemFilter getReferencedFilter() {
		return filter;
	}

	public ISubSystem getSubSystem() {
		return subSystem;
	}

	public void markStale(boolean stale) {
		this.stale = stale;
	}

	public boolean isStale() {
		return stale;
	}

	public <T> T getAdapter(Class<T> adapter) {
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
