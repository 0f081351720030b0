/* Stand-in for the resources core plug-in's IResourceSubscriptionEvent: a change published to subscriptions (type, old and new value). */
package com.ibm.ftt.resources.core.events;

public interface IResourceSubscriptionEvent {
	int getEventType();

	Object getOldValue();

	Object getNewValue();
}
