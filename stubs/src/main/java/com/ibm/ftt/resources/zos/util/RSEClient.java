/* Stand-in for the z/OS resources plug-in's RSEClient: builds the arguments of the MVS file system model's DStore commands, sends them to the
 * MVS file system miner for a model object and waits for their status. A command fails with a RemoteFileException when the miner left an
 * "error" element without an answer in the status source. With a negative timeout, command(subject, command, args, timeout, monitor) only
 * sends the command and answers its running status: the caller listens for the results and the end. */
package com.ibm.ftt.resources.zos.util;

import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.resources.zos.filesystem.IMVSObject;
import com.ibm.ftt.rse.mvs.util.FFSResponse;

import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.services.files.RemoteFileException;

public class RSEClient {
	public static final String MINER_ID = "com.ibm.ftt.rse.mvs.server.miners.MVSFileSystemMiner";
	private static final RSEClient INSTANCE = new RSEClient();
	private volatile RSEStatusMonitor statusMonitor;

	public static RSEClient getInstance() {
		return INSTANCE;
	}

	public void setStatusMonitor(RSEStatusMonitor statusMonitor) {
		this.statusMonitor = statusMonitor;
	}

	public static DataElement argument(IMVSObject owner, String value) {
		return argument(owner.getDataElement(), "argument", value, "");
	}

	/* One argument of each value, "" standing for null. */
	public static DataElement[] arguments(IMVSObject owner, String... values) {
		return Arrays.stream(values).map(value -> argument(owner, value != null ? value : "")).toArray(DataElement[]::new);
	}

	public static DataElement argument(IMVSObject owner, String type, String name, String source) {
		return argument(owner.getDataElement(), type, name, source);
	}

	public static DataElement argument(DataElement owner, String type, String name, String source) {
		return owner.getDataStore().createObject(null, type, name, source);
	}

	public static FFSResponse command(IMVSObject subject, String command, DataElement[] args, IProgressMonitor monitor)
			throws RemoteFileException, InterruptedException {
		return FFSResponse.createFFSResponse(run(subject.getDataElement(), command, -1, monitor, args));
	}

	public static FFSResponse command(IMVSObject subject, String command, DataElement[] args, int timeout, IProgressMonitor monitor)
			throws RemoteFileException, InterruptedException {
		return FFSResponse.createFFSResponse(timeout < 0 ? send(subject.getDataElement(), command, args)
				: run(subject.getDataElement(), command, timeout, monitor, args));
	}

	private static DataElement send(DataElement subject, String command, DataElement... args) throws RemoteFileException {
		DataStore dataStore = subject.getDataStore();
		dataStore.findMinerInformation(MINER_ID);
		DataElement descriptor = dataStore.localDescriptorQuery(subject.getDescriptor(), command);
		if (descriptor == null) {
			throw new RemoteFileException(command + " is not available for " + subject.getName());
		}
		return dataStore.command(descriptor, Arrays.asList(args), subject);
	}

	/* Sends the command for the subject element and returns its finished status (a negative timeout waits without limit). */
	public static DataElement run(DataElement subject, String command, int timeout, IProgressMonitor monitor, DataElement... args)
			throws RemoteFileException, InterruptedException {
		DataElement status = send(subject, command, args);
		RSEStatusMonitor monitorOfStatus = INSTANCE.statusMonitor;
		(monitorOfStatus != null ? monitorOfStatus : new RSEStatusMonitor(subject.getDataStore(), "C_CANCEL")).waitForDone(status, timeout, monitor);
		if (status.getSource().isEmpty()) {
			for (DataElement result : status.getNestedData().toArray(new DataElement[0])) {
				if (result.getType().equals("error")) {
					throw new RemoteFileException(result.getName());
				}
			}
		}
		return status;
	}

	public static void traceCommand(Object source, String pluginId, int level, IMVSObject subject, String command, DataElement[] args,
			int timeout) {
		StringBuilder text = new StringBuilder(command).append(' ').append(subject.getDataElement().getName());
		for (DataElement arg : args) {
			text.append(" [").append(arg.getName()).append(']');
		}
		Trace.trace(source, pluginId, level, text.append(" timeout ").append(timeout).toString());
	}
}
