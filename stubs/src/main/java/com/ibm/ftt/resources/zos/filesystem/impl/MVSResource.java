/* Stand-in for the z/OS file system model's common part of data sets and members: the DataStore element the miner returned for it. */
package com.ibm.ftt.resources.zos.filesystem.impl;

import com.ibm.ftt.resources.zos.filesystem.IMVSResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import org.eclipse.dstore.core.model.DataElement;

abstract class MVSResource implements IMVSResource {
	DataElement element;

	public DataElement getDataElement() {
		return element;
	}

	public boolean isMinerSince(String version) {
		return getMVSFileSystem().isMinerSince(version);
	}

	public IZOSSystemImage getISystem() {
		return ((MVSFileSystem) getMVSFileSystem()).getSystemImage();
	}

	public String getFullName() {
		return getName();
	}
}
