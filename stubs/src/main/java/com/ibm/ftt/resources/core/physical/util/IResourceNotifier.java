/* Stand-in for the resources core plug-in's IResourceNotifier: a resource that carries its changes to the adapters attached to it. */
package com.ibm.ftt.resources.core.physical.util;

import java.util.List;

public interface IResourceNotifier {
	List<IResourceNotificationAdapter> getAdapters();

	default void fireNotification(IResourceNotification notification) {
		for (IResourceNotificationAdapter adapter : List.copyOf(getAdapters())) {
			adapter.notifyChanged(notification);
		}
	}
}
