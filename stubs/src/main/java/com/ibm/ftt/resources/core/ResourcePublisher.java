/* Stand-in for the resources core plug-in's ResourcePublisher: publishes a resource's changes to its subscriptions; a subscriber holds at
 * most one subscription per publisher (a new one replaces the old), and subscriptions whose subscriber is gone are dropped. */
package com.ibm.ftt.resources.core;

import com.ibm.ftt.resources.core.events.IResourceSubscriptionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ResourcePublisher {
	private final List<ResourceSubscription> subscriptions = new CopyOnWriteArrayList<>();

	public void subscribe(ResourceSubscription subscription) {
		unsubscribe(subscription.getSubscriber());
		subscriptions.add(subscription);
	}

	/* Removes the given subscription, or every subscription of the given subscriber. */
	public void unsubscribe(Object subscriberOrSubscription) {
		subscriptions.removeIf(s -> s == subscriberOrSubscription || s.getSubscriber() == subscriberOrSubscription || s.getSubscriber() == null);
	}

	public void publish(int type, Object oldValue, Object newValue) {
		IResourceSubscriptionEvent event = new IResourceSubscriptionEvent() {
			public int getEventType() {
				return type;
			}

			public Object getOldValue() {
				return oldValue;
			}

			public Object getNewValue() {
				return newValue;
			}
		};
		for (ResourceSubscription s : subscriptions) {
			s.notifySubscriber(event);
		}
	}
}
