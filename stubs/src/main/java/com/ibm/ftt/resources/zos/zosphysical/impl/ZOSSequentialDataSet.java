/* Stand-in for the z/OS physical model's sequential data set. */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.zos.zosphysical.IZOSSequentialDataSet;

public class ZOSSequentialDataSet extends ZOSDataSet implements IZOSSequentialDataSet {
	ZOSSequentialDataSet(ZOSSystemImage system, String name) {
		super(system, name);
	}
}
