/* Stand-in for RSE's IRSEBaseReferencedObject: an object that references point to. */
package org.eclipse.rse.core.references;

public interface IRSEBaseReferencedObject {
}
