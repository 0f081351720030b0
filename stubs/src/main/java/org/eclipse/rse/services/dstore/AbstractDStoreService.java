/* Stand-in for RSE's AbstractDStoreService: a service backed by one DStore miner (named by getMinerId) on the DataStore its provider gives; initService activates the miner, and the service is initialized once the activation is done and the miner is known. */
package org.eclipse.rse.services.dstore;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.dstore.core.model.IDataStoreProvider;
import org.eclipse.rse.services.IService;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.dstore.util.DStoreStatusMonitor;

public abstract class AbstractDStoreService implements IService {
	protected IDataStoreProvider _dataStoreProvider;
	protected DataElement _initializeStatus;

	protected AbstractDStoreService(IDataStoreProvider dataStoreProvider) {
		_dataStoreProvider = dataStoreProvider;
	}

	public DataStore getDataStore() {
		return _dataStoreProvider.getDataStore();
	}

	protected abstract String getMinerId();

	public void initService(IProgressMonitor monitor) throws SystemMessageException {
		if (_initializeStatus == null || _initializeStatus.getDataStore() != getDataStore()) {
			_initializeStatus = getDataStore().activateMiner(getMinerId());
		}
	}

	public void uninitService(IProgressMonitor monitor) {
		_initializeStatus = null;
	}

	public boolean isInitialized() {
		return _initializeStatus != null && _initializeStatus.getValue().equals("done")
				&& getDataStore().findMinerInformation(getMinerId()) != null;
	}

	protected void waitForInitialize(IProgressMonitor monitor) throws SystemMessageException {
		try {
			new DStoreStatusMonitor(getDataStore()).waitForUpdate(_initializeStatus, monitor);
		} catch (InterruptedException e) {
			throw new SystemMessageException(new SimpleSystemMessage("org.eclipse.rse.services", IStatus.CANCEL,
					"Start of " + getName() + " cancelled"));
		}
		if (!isInitialized()) {
			throw new SystemMessageException(new SimpleSystemMessage("org.eclipse.rse.services", IStatus.ERROR,
					getName() + " cannot start: miner " + getMinerId() + " not found"));
		}
	}
}
