/* Stand-in for the z/OS physical model's generation data group base. */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.zos.zosphysical.IZOSGenerationDataGroup;

public class ZOSGenerationDataGroup extends ZOSDataSet implements IZOSGenerationDataGroup {
	ZOSGenerationDataGroup(ZOSSystemImage system, String name) {
		super(system, name);
	}
}
