/* Stand-in for the resources core plug-in's IResourceNotification: one change of a resource, by event type (4 deleted, 20/21 added to/removed from a catalog). */
package com.ibm.ftt.resources.core.physical.util;

public interface IResourceNotification {
	int getEventType();
}
