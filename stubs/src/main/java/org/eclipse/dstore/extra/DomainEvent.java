/* Stand-in for DStore's DomainEvent: tells domain listeners which element (a status, as results arrive or it ends) changed. */
package org.eclipse.dstore.extra;

public class DomainEvent {
	private final Object _parent;

	public DomainEvent(Object parent) {
		_parent = parent;
	}

	public Object getParent() {
		return _parent;
	}
}
