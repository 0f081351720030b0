/* Stand-in for the resources core plug-in's IResourceNotificationAdapter: a listener attached to one resource notifier. */
package com.ibm.ftt.resources.core.physical.util;

public interface IResourceNotificationAdapter {
	void notifyChanged(IResourceNotification notification);
}
