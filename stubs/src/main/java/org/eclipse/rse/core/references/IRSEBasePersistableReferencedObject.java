/* Stand-in for RSE's IRSEBasePersistableReferencedObject: a referenced object with the unique name that its saved references store. */
package org.eclipse.rse.core.references;

public interface IRSEBasePersistableReferencedObject extends IRSEBaseReferencedObject {
	String getReferenceName();
}
