/* Stand-in for RSE's SystemRemoteChangeEvent: a change (event type) of a remote resource, with the parent, subsystem, old names
 * and originating viewer that a sender also gives (read by RSE's views, which are not here). */
package org.eclipse.rse.core.events;

import org.eclipse.rse.core.subsystems.ISubSystem;

public class SystemRemoteChangeEvent {
	private int eventType;
	private Object resource, resourceParent, originatingViewer;
	private ISubSystem subSystem;
	private String[] oldNames;

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void setResource(Object resource) {
		this.resource = resource;
	}

	public void setResourceParent(Object resourceParent) {
		this.resourceParent = resourceParent;
	}

	public void setSubSystem(ISubSystem subSystem) {
		this.subSystem = subSystem;
	}

	public void setOldNames(String[] oldNames) {
		this.oldNames = oldNames;
	}

	public void setOriginatingViewer(Object originatingViewer) {
		this.originatingViewer = originatingViewer;
	}

	public int getEventType() {
		return eventType;
	}

	public Object getResource() {
		return resource;
	}
}
