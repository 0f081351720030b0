/* Stand-in for RSE's IRSESystemType: a kind of remote system, known by its id (com.ibm.etools.zos.system for z/OS). */
package org.eclipse.rse.core;

public interface IRSESystemType {
	String getId();
}
