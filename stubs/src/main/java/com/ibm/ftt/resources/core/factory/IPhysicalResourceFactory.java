/* Stand-in for the resources core plug-in's IPhysicalResourceFactory: finds or creates the physical resource of a type and name under a parent. */
package com.ibm.ftt.resources.core.factory;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;

public interface IPhysicalResourceFactory {
	IPhysicalResource getPhysicalResource(Object parent, Class<?> type, String name);
}
