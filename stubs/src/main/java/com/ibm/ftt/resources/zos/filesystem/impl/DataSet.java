/* Stand-in for the z/OS file system model's data set; as itself it stands for a generation data group base. */
package com.ibm.ftt.resources.zos.filesystem.impl;

import com.ibm.ftt.resources.zos.filesystem.IDataSet;
import com.ibm.ftt.resources.zos.filesystem.IHLQ;
import com.ibm.ftt.resources.zos.filesystem.IMVSFileSystem;
import com.ibm.ftt.rse.mvs.server.miners.MVSFileSystemMiner;

import org.eclipse.dstore.core.model.DataElement;

public class DataSet extends MVSResource implements IDataSet {
	private final HLQ hlq;

	DataSet(HLQ hlq, DataElement element) {
		this.hlq = hlq;
		this.element = element;
	}

	static DataSet create(HLQ hlq, DataElement element) {
		switch (element.getType()) {
		case MVSFileSystemMiner.PDS:
			return new PartitionedDataSet(hlq, element);
		case MVSFileSystemMiner.SEQ:
			return new SequentialDataSet(hlq, element);
		default:
			return new DataSet(hlq, element);
		}
	}

	public String getName() {
		return element.getName();
	}

	public IHLQ getHLQ() {
		return hlq;
	}

	public IMVSFileSystem getMVSFileSystem() {
		return hlq.getMVSFileSystem();
	}

	public String getExtension() {
		return hlq.getMappingRoot().getExtension(getName());
	}
}
