/* Stand-in for the z/OS physical model's data set; one whose last qualifier is GnnnnVnn is a generation of the data group its other
 * qualifiers name. */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSGenerationDataGroup;

public abstract class ZOSDataSet extends ZOSResource implements IZOSDataSet {
	ZOSDataSet(ZOSSystemImage system, String name) {
		super(system, name);
	}

	public IZOSGenerationDataGroup getGenerationDataGroup() {
		return name.matches(".+\\.G\\d{4}V\\d{2}")
				? (IZOSGenerationDataGroup) ((ZOSCatalog) system.getRoot()).dataSet(name.substring(0, name.lastIndexOf('.')),
						ZOSGenerationDataGroup.class)
				: null;
	}
}
