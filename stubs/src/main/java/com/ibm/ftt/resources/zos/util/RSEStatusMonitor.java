/* Stand-in for the z/OS resources plug-in's RSEStatusMonitor: waits for the status of a DStore command; when the progress monitor is
 * cancelled it sends its cancel command for the running command and the wait ends in an InterruptedException. */
package com.ibm.ftt.resources.zos.util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;

public class RSEStatusMonitor {
	private final DataStore dataStore;
	private final String cancelCommand;

	public RSEStatusMonitor(DataStore dataStore, String cancelCommand) {
		this.dataStore = dataStore;
		this.cancelCommand = cancelCommand;
	}

	/* A negative timeout waits without limit. */
	public void waitForDone(DataElement status, int timeout, IProgressMonitor monitor) throws InterruptedException {
		long end = timeout < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeout;
		synchronized (status) {
			while (status.getValue().equals("start")) {
				if (monitor != null && monitor.isCanceled()) {
					DataElement command = status.getParent();
					DataElement cancel = dataStore.localDescriptorQuery(command.get(0).getDescriptor(), cancelCommand);
					cancel = cancel != null ? cancel : dataStore.localDescriptorQuery(command.getDescriptor(), cancelCommand);
					if (cancel != null) {
						dataStore.command(cancel, command);
					}
					throw new InterruptedException(command.getValue() + " cancelled");
				}
				if (System.currentTimeMillis() > end) {
					throw new InterruptedException(status.getParent().getValue() + " timed out");
				}
				status.wait(100);
			}
		}
	}
}
