/* Stand-in for the z/OS file system model's member of a partitioned data set. */
package com.ibm.ftt.resources.zos.filesystem.impl;

import com.ibm.ftt.resources.zos.filesystem.IMVSFileSystem;
import com.ibm.ftt.resources.zos.filesystem.IMember;
import com.ibm.ftt.resources.zos.filesystem.IPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import org.eclipse.dstore.core.model.DataElement;

public class Member extends MVSResource implements IMember {
	private String name;
	private IPartitionedDataSet pds;
	private IZOSSystemImage system;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return pds.getName() + "(" + name + ")";
	}

	public String getExtension() {
		return pds.getExtension();
	}

	public IPartitionedDataSet getPartitionedDataSet() {
		return pds;
	}

	public void setPartitionedDataSet(IPartitionedDataSet pds) {
		this.pds = pds;
	}

	public IMVSFileSystem getMVSFileSystem() {
		return pds.getMVSFileSystem();
	}

	public void setDataElement(DataElement element) {
		this.element = element;
	}

	public IZOSSystemImage getISystem() {
		return system != null ? system : pds.getISystem();
	}

	public void setISystem(IZOSSystemImage system) {
		this.system = system;
	}
}
