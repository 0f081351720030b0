/* Stand-in for the z/OS file system model's IMVSFileSystem: one connection's MVS file system, talking to the MVS file system miner. */
package com.ibm.ftt.resources.zos.filesystem;

import com.ibm.ftt.resources.zos.mapping.IMVSFileMappingRoot;
import com.ibm.ftt.rse.mvs.util.FFSResponse;
import com.ibm.ftt.rse.mvs.util.UidInfo;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.client.ConnectionStatus;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.files.RemoteFileException;

public interface IMVSFileSystem extends IMVSObject {
	ISubSystem getSubSystem();

	String getAliasName();

	void setDataStore(DataStore dataStore);

	void setDataElement(DataElement element);

	ConnectionStatus connect(IProgressMonitor monitor, String ffsInfo, String hostCodePage, String localCodePage);

	void disconnect();

	void loadSystemMapping();

	IMVSFileMappingRoot getMappingRoot();

	void setMappingRoot(IMVSFileMappingRoot root);

	List getEncodingChangeListeners();

	List getHLQ();

	IHLQ addHLQ(IProgressMonitor monitor, String name) throws RemoteFileException, InterruptedException;

	void removeHLQ(IHLQ hlq);

	void syncUpModel();

	boolean isCeaGatewayEnabled();

	void setUidInfo(UidInfo uidInfo);

	String getHostUserID();

	boolean getDenyPasswordSave();

	String getServerVersion();

	String getMinerVersion();

	IDataSet allocate(String volume, String name, String likeName, String dsnType, String dirBlocks, String dsorg,
			String spaceUnit, String primary, String secondary, String recfm, String lrecl, String blockSize,
			String expirationDate, String unit, String managementClass, String storageClass, String dataClass,
			String avgRecordUnit, String maxGenerations, IProgressMonitor monitor)
			throws RemoteFileException, InterruptedException;

	FFSResponse executeTSOCommand(String command, String shellId, IProgressMonitor monitor)
			throws RemoteFileException, InterruptedException;
}
