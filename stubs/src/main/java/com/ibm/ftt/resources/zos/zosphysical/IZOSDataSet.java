/* Stand-in for the z/OS physical model's IZOSDataSet: a data set in the catalog of a system image. */
package com.ibm.ftt.resources.zos.zosphysical;

public interface IZOSDataSet extends IZOSResource {
	IZOSGenerationDataGroup getGenerationDataGroup();
}
