/* Stand-in for the z/OS physical model's IZOSPartitionedDataSet: a data set holding members. */
package com.ibm.ftt.resources.zos.zosphysical;

public interface IZOSPartitionedDataSet extends IZOSDataSet {
	IZOSResource findMember(String memberName);
}
