/* Stand-in for RSE's IRSECoreRegistry: looks up system types by id. */
package org.eclipse.rse.core;

public interface IRSECoreRegistry {
	IRSESystemType getSystemTypeById(String id);
}
