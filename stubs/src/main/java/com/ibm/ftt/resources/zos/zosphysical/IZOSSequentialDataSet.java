/* Stand-in for the z/OS physical model's IZOSSequentialDataSet: a data set that is one file. */
package com.ibm.ftt.resources.zos.zosphysical;

import com.ibm.ftt.resources.core.physical.IPhysicalFile;

public interface IZOSSequentialDataSet extends IZOSDataSet, IPhysicalFile {
}
