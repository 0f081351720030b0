/* Stand-in for RSE's DStoreStatusMonitor: waits on a DStore status element until the miner sets it to "done" or "cancelled", the given wait (in seconds) ends, or the progress monitor is cancelled (then InterruptedException). */
package org.eclipse.rse.services.dstore.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;

public class DStoreStatusMonitor {
	private final DataStore dataStore;

	public DStoreStatusMonitor(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	public boolean determineStatusDone(DataElement status) {
		return status.getValue().equals("done") || status.getValue().equals("cancelled");
	}

	public void waitForUpdate(DataElement status) throws InterruptedException {
		waitForUpdate(status, null, 0);
	}

	public void waitForUpdate(DataElement status, IProgressMonitor monitor) throws InterruptedException {
		waitForUpdate(status, monitor, 0);
	}

	public void waitForUpdate(DataElement status, IProgressMonitor monitor, int wait) throws InterruptedException {
		long end = System.currentTimeMillis() + wait * 1000L;
		synchronized (status) {
			while (!determineStatusDone(status) && (wait <= 0 || System.currentTimeMillis() < end)) {
				if (monitor != null && monitor.isCanceled()) {
					DataElement command = status.getParent();
					DataElement cancel = dataStore.localDescriptorQuery(command.getDescriptor(), "C_CANCEL");
					if (cancel != null) {
						dataStore.command(cancel, status);
					}
					throw new InterruptedException();
				}
				status.wait(100);
			}
		}
	}
}
