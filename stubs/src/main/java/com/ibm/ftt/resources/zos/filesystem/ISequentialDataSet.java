/* Stand-in for the z/OS file system model's ISequentialDataSet: a data set without members. */
package com.ibm.ftt.resources.zos.filesystem;

public interface ISequentialDataSet extends IDataSet {
}
