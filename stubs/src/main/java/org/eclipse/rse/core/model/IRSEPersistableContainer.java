/* Stand-in for RSE's IRSEPersistableContainer: a model object that saves itself (with its children). */
package org.eclipse.rse.core.model;

public interface IRSEPersistableContainer {
	boolean commit();
}
