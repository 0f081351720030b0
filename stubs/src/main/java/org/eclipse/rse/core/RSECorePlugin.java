/* Stand-in for RSE's RSECorePlugin: the entry to the system registry (profiles, hosts, subsystems) and to the core registry of system types, interned by id. */
package org.eclipse.rse.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemRegistry;

public class RSECorePlugin {
	private static final ISystemRegistry REGISTRY = new SystemRegistry();
	private static final Map<String, IRSESystemType> TYPES = new ConcurrentHashMap<>();
	/**
	 * Every id gives a type here, unlike RSE, which gives null for an unknown id.
	 */
	private static final IRSECoreRegistry CORE = id -> TYPES.computeIfAbsent(id, key -> () -> key);

	public static ISystemRegistry getTheSystemRegistry() {
		return REGISTRY;
	}

	public static IRSECoreRegistry getTheCoreRegistry() {
		return CORE;
	}
}
