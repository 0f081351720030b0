/* Stand-in for RSE's SystemMessageObject: a message shown as a child in a view (for example an error among search results). */
package org.eclipse.rse.core.model;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class SystemMessageObject {
	private final SystemMessage message;
	private final int type;
	private final Object parent;

	public SystemMessageObject(SystemMessage message, int type, Object parent) {
		this.message = message;
		this.type = type;
		this.parent = parent;
	}

	public SystemMessage getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}

	public Object getParent() {
		return parent;
	}
}
