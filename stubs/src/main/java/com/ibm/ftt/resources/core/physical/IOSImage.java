/* Stand-in for the resources core plug-in's IOSImage: a remote system image, named by its connection alias, with its root resource and the subsystem that implements it. */
package com.ibm.ftt.resources.core.physical;

public interface IOSImage {
	String getName();

	void setName(String name);

	String getSubSystemClassName();

	Object getRoot();

	Object getSystemImplementation();
}
