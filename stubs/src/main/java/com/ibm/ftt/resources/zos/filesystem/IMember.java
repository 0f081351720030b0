/* Stand-in for the z/OS file system model's IMember: a member of a partitioned data set. */
package com.ibm.ftt.resources.zos.filesystem;

import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import org.eclipse.dstore.core.model.DataElement;

public interface IMember extends IMVSResource {
	IPartitionedDataSet getPartitionedDataSet();

	void setPartitionedDataSet(IPartitionedDataSet pds);

	void setDataElement(DataElement element);

	void setName(String name);

	void setISystem(IZOSSystemImage system);
}
