/* Stand-in for RSE's SystemReferencingObject: the base of references: the referenced object, its reference name and the parent reference manager. */
package org.eclipse.rse.core.references;

public abstract class SystemReferencingObject implements IRSEPersistableReferencingObject {
	private IRSEBaseReferencedObject referencedObject;
	private String referencedObjectName;
	private IRSEBasePersistableReferenceManager parentManager;

	public IRSEBaseReferencedObject getReferencedObject() {
		return referencedObject;
	}

	public void setReferencedObject(IRSEBasePersistableReferencedObject obj) {
		referencedObject = obj;
		referencedObjectName = obj.getReferenceName();
	}

	public String getReferencedObjectName() {
		return referencedObjectName;
	}

	public void setReferencedObjectName(String name) {
		referencedObjectName = name;
	}

	public IRSEBasePersistableReferenceManager getParentReferenceManager() {
		return parentManager;
	}

	public void setParentReferenceManager(IRSEBasePersistableReferenceManager manager) {
		parentManager = manager;
	}
}
