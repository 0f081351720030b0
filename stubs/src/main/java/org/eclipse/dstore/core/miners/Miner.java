/*
 * Stand-in for DStore's miner base class. A miner has a public no-argument constructor; the DataStore
 * creates it once, gives it itself, asks its version and lets it add descriptors, then runs each of its
 * commands on a worker thread. Argument 0 of a command is its subject; results go under the status.
 */
package org.eclipse.dstore.core.miners;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;

public abstract class Miner {
	protected DataStore _dataStore;
	private final Set<DataElement> _cancelled = ConcurrentHashMap.newKeySet();

	public void setDataStore(DataStore dataStore) {
		_dataStore = dataStore;
	}

	public abstract String getVersion();

	public abstract void extendSchema(DataElement schemaRoot);

	/* A command that the miner does not take fails. */
	protected void handleCommand(DataElement command) throws Exception {
		throw new UnsupportedOperationException(getCommandName(command) + " is not supported by this server");
	}

	/* Runs a command; a failure becomes an "error" element. The status ends "cancelled" when a cancel reached it, "done" otherwise. */
	public final void command(DataElement command) {
		DataElement status = getCommandStatus(command);
		try {
			handleCommand(command);
		} catch (Exception e) {
			_dataStore.createObject(status, "error", e.getMessage() != null ? e.getMessage() : e.toString());
		}
		_dataStore.setStatus(status, _cancelled.remove(status) ? "cancelled" : "done");
	}

	/* A C_CANCEL for this running status: handleCommand sees it in isCancelled and may stop early. */
	public void cancel(DataElement status) {
		if (status.getValue().equals("start")) {
			_cancelled.add(status);
		}
	}

	protected boolean isCancelled(DataElement status) {
		return _cancelled.contains(status);
	}

	protected DataElement createCommandDescriptor(DataElement descriptor, String command, boolean cancellable) {
		DataElement commandDescriptor = _dataStore.createCommandDescriptor(descriptor, command, getClass().getName(), command);
		if (cancellable) {
			_dataStore.createReference(_dataStore.findObjectDescriptor("Cancellable"), commandDescriptor, "abstracts", "abstracted by");
		}
		return commandDescriptor;
	}

	protected String getCommandName(DataElement command) {
		return command.getValue();
	}

	protected DataElement getCommandStatus(DataElement command) {
		return command.get(command.getNestedSize() - 1);
	}

	protected DataElement getCommandArgument(DataElement command, int index) {
		return command.get(index);
	}
}
