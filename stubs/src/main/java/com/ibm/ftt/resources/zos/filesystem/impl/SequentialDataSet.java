/* Stand-in for the z/OS file system model's sequential data set. */
package com.ibm.ftt.resources.zos.filesystem.impl;

import com.ibm.ftt.resources.zos.filesystem.ISequentialDataSet;

import org.eclipse.dstore.core.model.DataElement;

public class SequentialDataSet extends DataSet implements ISequentialDataSet {
	SequentialDataSet(HLQ hlq, DataElement element) {
		super(hlq, element);
	}
}
