/* Stand-in for the universal file system miner of the z/OS host. It is present so that its miner information exists, under which
 * MVSFileSubSystem.setSearchAttributes builds the search arguments; it declares the "file" object and takes no commands itself. */
package com.ibm.etools.systems.universal.miners;

import com.ibm.ftt.rse.mvs.server.miners.MVSFileSystemMiner;

import org.eclipse.dstore.core.miners.Miner;
import org.eclipse.dstore.core.model.DataElement;

public class UniversalFileSystemMiner extends Miner {
	public String getVersion() {
		return MVSFileSystemMiner.setting(_dataStore.getHostDirectory(), "miner.version", "9.1.0");
	}

	public void extendSchema(DataElement root) {
		_dataStore.createObjectDescriptor(root, "file");
	}
}
