/* Stand-in for the z/OS physical model's IZOSGenerationDataGroup: the base of a generation data group, whose generations are data sets named BASE.GnnnnVnn. */
package com.ibm.ftt.resources.zos.zosphysical;

public interface IZOSGenerationDataGroup extends IZOSDataSet {
}
