/* Stand-in for RSE's IRSEBasePersistableReferenceManager: the owner of a list of saved references. */
package org.eclipse.rse.core.references;

public interface IRSEBasePersistableReferenceManager {
}
