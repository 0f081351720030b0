/* Stand-in for RSE's SystemResourceChangeEvent: a change of type (e.g. 82 refresh, 140 property change) of a source object under a parent. */
package org.eclipse.rse.core.events;

import java.util.EventObject;

public class SystemResourceChangeEvent extends EventObject {
	private final int type;
	private final Object parent;

	public SystemResourceChangeEvent(Object source, int type, Object parent) {
		super(source);
		this.type = type;
		this.parent = parent;
	}

	public int getType() {
		return type;
	}

	public Object getParent() {
		return parent;
	}
}
