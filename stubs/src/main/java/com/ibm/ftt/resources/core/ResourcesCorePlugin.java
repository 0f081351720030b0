/* Stand-in for the resources core plug-in's ResourcesCorePlugin: the physical resource factories and finders, registered by system kind (e.g. "zos") by the plug-ins that provide them. */
package com.ibm.ftt.resources.core;

import com.ibm.ftt.resources.core.factory.IPhysicalResourceFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourcesCorePlugin {
	private static final Map<String, IPhysicalResourceFactory> FACTORIES = new ConcurrentHashMap<>();
	private static final Map<String, Object> FINDERS = new ConcurrentHashMap<>();

	public static void registerPhysicalResourceFactory(String kind, IPhysicalResourceFactory factory) {
		FACTORIES.put(kind, factory);
	}

	public static void registerPhysicalResourceFinder(String kind, Object finder) {
		FINDERS.put(kind, finder);
	}

	public static IPhysicalResourceFactory getPhysicalResourceFactory(String kind) {
		return FACTORIES.get(kind);
	}

	public static Object getPhysicalResourceFinder(String kind) {
		return FINDERS.get(kind);
	}
}
