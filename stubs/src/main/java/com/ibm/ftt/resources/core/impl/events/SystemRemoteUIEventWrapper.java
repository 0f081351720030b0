/* Stand-in for the resources core plug-in's SystemRemoteUIEventWrapper: carries an RSE remote change event through the SystemUIEventBroker. */
package com.ibm.ftt.resources.core.impl.events;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;

public class SystemRemoteUIEventWrapper implements SystemUIEventBroker.UIEvent {
	private final SystemRemoteChangeEvent event;

	public SystemRemoteUIEventWrapper(SystemRemoteChangeEvent event) {
		this.event = event;
	}

	public int getType() {
		return event.getEventType();
	}

	public void dispatch() {
		RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(event);
	}
}
