/* Stand-in for the z/OS file system model's IMVSResource: a data set or member of the MVS file system model. */
package com.ibm.ftt.resources.zos.filesystem;

import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

public interface IMVSResource extends IMVSObject {
	String getName();

	String getFullName();

	String getExtension();

	IZOSSystemImage getISystem();
}
