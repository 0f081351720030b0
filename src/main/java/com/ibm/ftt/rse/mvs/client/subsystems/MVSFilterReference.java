package com.ibm.ftt.rse.mvs.client.subsystems;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.rse.core.filters.SystemFilterReference;

/**
 * MVS wrapper for SystemFilterReference. It refers to the same filter, parent and subsystem as the
 * wrapped reference and shares its stale state, so marking either one stale marks both.
 */
public class MVSFilterReference extends SystemFilterReference {

	/**
	 * One wrapper per wrapped reference, so the same filter reference always yields the same wrapper.
	 */
	private static final Map<SystemFilterReference, MVSFilterReference> wrappers = new ConcurrentHashMap<SystemFilterReference, MVSFilterReference>();

	private SystemFilterReference wrapped;

	private MVSFilterReference(SystemFilterReference ref) {
		// The wrapper points at the same parent, filter and subsystem as the reference it wraps.
		super(ref.getParent(), ref.getReferencedFilter(), ref.getSubSystem());
		wrapped = ref;
	}

	public static MVSFilterReference getMVSFilterReference(SystemFilterReference ref) {
		// computeIfAbsent creates at most one wrapper per reference, even under concurrent calls.
		// ConcurrentHashMap rejects null keys, so a null ref throws NullPointerException.
		return wrappers.computeIfAbsent(ref, MVSFilterReference::new);
	}

	/**
	 * Stale state is kept only in the wrapped reference.
	 */
	public void markStale(boolean stale) {
		wrapped.markStale(stale);
	}

	public boolean isStale() {
		return wrapped.isStale();
	}
}
