/* Stand-in for the z/OS file system model's IDataSet: a cataloged data set under its high level qualifier. */
package com.ibm.ftt.resources.zos.filesystem;

public interface IDataSet extends IMVSResource {
	IHLQ getHLQ();
}
