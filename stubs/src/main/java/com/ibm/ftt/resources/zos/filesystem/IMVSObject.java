/* Stand-in for the z/OS file system model's IMVSObject: any object of the MVS file system model, bound to its DataStore element. */
package com.ibm.ftt.resources.zos.filesystem;

import org.eclipse.dstore.core.model.DataElement;

public interface IMVSObject {
	DataElement getDataElement();

	IMVSFileSystem getMVSFileSystem();

	boolean isMinerSince(String version);
}
