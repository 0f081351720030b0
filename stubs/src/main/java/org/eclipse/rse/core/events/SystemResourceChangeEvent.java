/* Stand-in for RSE's SystemResourceChangeEvent: a change of type (e.g. 82 refresh, 140 property change) of a source object; the parent
 * object a sender gives is read only by RSE's views, which are not here. */
package org.eclipse.rse.core.events;

import java.util.EventObject;

public class SystemResourceChangeEvent extends EventObject {
	private final int type;

	public SystemResourceChangeEvent(Object source, int type, Object parent) {
		super(source);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
