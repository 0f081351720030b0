/* Stand-in for the z/OS physical model's IZOSDataSetMember: a member of a partitioned data set. */
package com.ibm.ftt.resources.zos.zosphysical;

import com.ibm.ftt.resources.core.physical.IPhysicalFile;

public interface IZOSDataSetMember extends IZOSResource, IPhysicalFile {
	String getNameWithoutExtension();

	IZOSPartitionedDataSet getDataset();
}
