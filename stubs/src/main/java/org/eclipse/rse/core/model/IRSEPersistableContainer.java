/* Stand-in for RSE's IRSEPersistableContainer: a model object that is saved with its children under its parent. */
package org.eclipse.rse.core.model;

public interface IRSEPersistableContainer {
	boolean commit();

	IRSEPersistableContainer[] getPersistableChildren();

	IRSEPersistableContainer getPersistableParent();
}
