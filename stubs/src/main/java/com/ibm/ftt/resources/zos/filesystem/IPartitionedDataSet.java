/* Stand-in for the z/OS file system model's IPartitionedDataSet: a data set whose members are listed by the miner. */
package com.ibm.ftt.resources.zos.filesystem;

import java.util.List;

public interface IPartitionedDataSet extends IDataSet {
	List getMember();
}
