/* Stand-in for the resources core plug-in's SystemUIEventBroker: passes wrapped RSE events on to the system registry, except the event types
 * marked cancelled while forced cancelling is on. */
package com.ibm.ftt.resources.core.impl.events;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SystemUIEventBroker {
	private static final SystemUIEventBroker INSTANCE = new SystemUIEventBroker();
	private final Set<Integer> cancelEvents = ConcurrentHashMap.newKeySet();
	private volatile boolean forceCancel;

	public interface UIEvent {
		int getType();

		void dispatch();
	}

	public static SystemUIEventBroker getInstance() {
		return INSTANCE;
	}

	public void setForceCancel(boolean forceCancel) {
		this.forceCancel = forceCancel;
	}

	public void addCancelEvent(int type) {
		cancelEvents.add(type);
	}

	public void removeCancelEvent(int type) {
		cancelEvents.remove(type);
	}

	public void fire(UIEvent event) {
		if (!(forceCancel && cancelEvents.contains(event.getType()))) {
			event.dispatch();
		}
	}
}
