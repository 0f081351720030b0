/*
 * DataStore-based RSE service for the MVS file system. It names the server miner it works with and
 * takes its label and description from MVSClientResources. initService runs the base
 * initialization and then waits if that initialization is still pending.
 */
package com.ibm.ftt.rse.mvs.client.subsystems;

import com.ibm.ftt.rse.mvs.client.MVSClientResources;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.model.IDataStoreProvider;
import org.eclipse.rse.services.IService;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.dstore.AbstractDStoreService;

public class MVSFileService extends AbstractDStoreService implements IService {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2008 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public MVSFileService(IDataStoreProvider provider) {
		super(provider);
	}

	public void initService(IProgressMonitor monitor)
			throws SystemMessageException {
		super.initService(monitor);
		// When the base initialization has not finished, waitForInitialize is given the caller's
		// monitor, so the caller waits here instead of getting a half-started service.
		if (!isInitialized()) {
			waitForInitialize(monitor);
		}
	}

	/**
	 * The base DStore service uses this class id to find the matching miner on the server side.
	 */
	protected String getMinerId() {
		return "com.ibm.ftt.rse.mvs.server.miners.MVSFileSystemMiner";
	}
	
	public String getDescription() {
		return MVSClientResources.MVS_File_Service_Description;
	}
	
	public String getName() {
		return MVSClientResources.MVS_File_Service_Label;
	}

}
