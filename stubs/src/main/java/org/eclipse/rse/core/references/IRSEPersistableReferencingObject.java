/* Stand-in for RSE's IRSEPersistableReferencingObject: a reference that is saved by the name of the object it points to, under its reference manager. */
package org.eclipse.rse.core.references;

public interface IRSEPersistableReferencingObject {
	IRSEBaseReferencedObject getReferencedObject();

	void setReferencedObject(IRSEBasePersistableReferencedObject obj);

	String getReferencedObjectName();

	void setReferencedObjectName(String name);

	IRSEBasePersistableReferenceManager getParentReferenceManager();

	void setParentReferenceManager(IRSEBasePersistableReferenceManager manager);
}
