/* Stand-in for the resources core plug-in's ResourceSubscription: an observer of a resource publisher that holds its subscriber weakly, so a dropped subscriber leaves getSubscriber() null. */
package com.ibm.ftt.resources.core;

import com.ibm.ftt.resources.core.events.IResourceSubscriptionEvent;

import java.lang.ref.WeakReference;

public abstract class ResourceSubscription {
	private final WeakReference<Object> subscriber;

	public ResourceSubscription(Object subscriber) {
		this.subscriber = new WeakReference<>(subscriber);
	}

	public Object getSubscriber() {
		return subscriber.get();
	}

	public abstract void notifySubscriber(IResourceSubscriptionEvent event);
}
