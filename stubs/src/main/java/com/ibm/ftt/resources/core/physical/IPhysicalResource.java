/* Stand-in for the resources core plug-in's IPhysicalResource: a resource on a remote system image. */
package com.ibm.ftt.resources.core.physical;

public interface IPhysicalResource {
	String getName();

	IOSImage getSystem();
}
