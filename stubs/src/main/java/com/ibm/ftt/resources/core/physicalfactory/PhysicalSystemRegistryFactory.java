/* Stand-in for the resources core plug-in's PhysicalSystemRegistryFactory: the registry of system images by kind (2 is z/OS), found by connection alias. */
package com.ibm.ftt.resources.core.physicalfactory;

import com.ibm.ftt.resources.core.physical.IOSImage;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhysicalSystemRegistryFactory {
	private static final PhysicalSystemRegistryFactory SINGLETON = new PhysicalSystemRegistryFactory();
	private final Map<IOSImage, Integer> systems = new LinkedHashMap<>();

	public static PhysicalSystemRegistryFactory getSingleton() {
		return SINGLETON;
	}

	public synchronized void addSystem(IOSImage system, int kind) {
		systems.put(system, kind);
	}

	public synchronized void removeSystem(IOSImage system) {
		systems.remove(system);
	}

	public synchronized IOSImage find(String name, int kind) {
		for (IOSImage system : getSystems(kind)) {
			if (system.getName().equalsIgnoreCase(name)) {
				return system;
			}
		}
		return null;
	}

	public synchronized IOSImage[] getSystems(int kind) {
		return systems.keySet().stream().filter(s -> systems.get(s) == kind).toArray(IOSImage[]::new);
	}
}
