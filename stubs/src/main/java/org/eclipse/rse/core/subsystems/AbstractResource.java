/* Stand-in for RSE's AbstractResource: a model object that belongs to a subsystem. */
package org.eclipse.rse.core.subsystems;

public abstract class AbstractResource {
	private ISubSystem subSystem;

	public ISubSystem getSubSystem() {
		return subSystem;
	}

	public void setSubSystem(ISubSystem subSystem) {
		this.subSystem = subSystem;
	}
}
