package com.ibm.ftt.rse.mvs.client.subsystems;

import com.ibm.ftt.resources.zos.filesystem.impl.MVSFileSystem;

import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystemConfiguration;

/**
 * The subsystem configurations that plugin.xml registers for z/OS hosts: by its id, MVS Files
 * (the default), TSO Commands or the hidden scanner, each on the host's DStore connection.
 */
public class MVSSubSystemConfiguration implements IRemoteFileSubSystemConfiguration {
	private final String id, name;

	public MVSSubSystemConfiguration(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public SubSystem createSubSystem(IHost host, IConnectorService connectorService) {
		// The id suffix picks the subsystem. Any id that ends in neither .tso nor .scanner gets an
		// MVS file subsystem.
		if (id.endsWith(".tso")) //$NON-NLS-1$
			return new TSOCmdSubSystem(host, connectorService);
		if (id.endsWith(".scanner")) //$NON-NLS-1$
			return new TeamZScannerSubSystem(host, connectorService);
		MVSFileSubSystem ss = new MVSFileSubSystem(host, connectorService);
		// The cast requires a DStoreConnectorService. Any other connector service throws
		// ClassCastException here.
		ss.setService(new MVSFileService((DStoreConnectorService) connectorService));
		// The file system is built on the subsystem only after its service has been set.
		ss.setFileSystem(new MVSFileSystem(ss));
		return ss;
	}
}
