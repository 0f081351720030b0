/* Stand-in for RSE's SystemMessageObject: a message shown as a child in a view (for example an error among search results); its type and
 * parent are read only by RSE's views, which are not here. */
package org.eclipse.rse.core.model;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class SystemMessageObject {
	private final SystemMessage message;

	public SystemMessageObject(SystemMessage message, int type, Object parent) {
		this.message = message;
	}

	public SystemMessage getMessage() {
		return message;
	}
}
