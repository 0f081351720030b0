/* Stand-in for RSE's ISystemModelChangeEvent: a change (event type) of a model resource (resource type, e.g. 2 for a host). */
package org.eclipse.rse.core.events;

public interface ISystemModelChangeEvent {
	int getEventType();

	int getResourceType();

	Object getResource();
}
