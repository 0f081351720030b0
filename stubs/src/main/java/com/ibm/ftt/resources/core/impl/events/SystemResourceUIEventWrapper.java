/* Stand-in for the resources core plug-in's SystemResourceUIEventWrapper: carries an RSE resource change event through the SystemUIEventBroker. */
package com.ibm.ftt.resources.core.impl.events;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;

public class SystemResourceUIEventWrapper implements SystemUIEventBroker.UIEvent {
	private final SystemResourceChangeEvent event;

	public SystemResourceUIEventWrapper(SystemResourceChangeEvent event) {
		this.event = event;
	}

	public int getType() {
		return event.getType();
	}

	public void dispatch() {
		RSECorePlugin.getTheSystemRegistry().fireEvent(event);
	}
}
