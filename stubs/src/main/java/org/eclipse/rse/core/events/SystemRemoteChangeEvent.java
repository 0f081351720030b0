/* Stand-in for RSE's SystemRemoteChangeEvent: a change (event type) of a remote resource of a subsystem, with its parent and old names. */
package org.eclipse.rse.core.events;

import org.eclipse.rse.core.subsystems.ISubSystem;

public class SystemRemoteChangeEvent {
	private int eventType;
	private Object resource;
	private Object resourceParent;
	private ISubSystem subSystem;
	private String[] oldNames;
	private Object originatingViewer;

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

	public Object getResourceParent() {
		return resourceParent;
	}

	public ISubSystem getSubSystem() {
		return subSystem;
	}

	public String[] getOldNames() {
		return oldNames;
	}

	public Object getOriginatingViewer() {
		return originatingViewer;
	}
}
