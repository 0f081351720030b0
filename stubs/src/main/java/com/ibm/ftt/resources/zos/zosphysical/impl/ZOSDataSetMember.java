/* Stand-in for the z/OS physical model's member: named by the member name and the extension mapped to its data set. */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.IZOSPartitionedDataSet;

public class ZOSDataSetMember extends ZOSResource implements IZOSDataSetMember {
	private final ZOSPartitionedDataSet dataSet;
	private final String memberName;

	ZOSDataSetMember(ZOSPartitionedDataSet dataSet, String memberName, String extension) {
		super(dataSet.system, extension.isEmpty() ? memberName : memberName + "." + extension);
		this.dataSet = dataSet;
		this.memberName = memberName;
	}

	public String getNameWithoutExtension() {
		return memberName;
	}

	public IZOSPartitionedDataSet getDataset() {
		return dataSet;
	}
}
