/*
 * Stand-in for DStore's DataStore, in process: the element tree, object and command descriptors, and the
 * miners (each named by its class name, created by reflection once, when first named). command(...) hands
 * a command to the miner of its descriptor on a worker thread and returns its status; C_CANCEL reaches
 * the running miner.
 */
package org.eclipse.dstore.core.model;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.dstore.core.miners.Miner;
import org.eclipse.dstore.extra.DomainEvent;

public class DataStore {
	private final File _hostDirectory;
	private final String _userId;
	private final DataElement _descriptorRoot = new DataElement(this, null, "root", "descriptors", "");
	private final Map<String, DataElement> _objectDescriptors = new ConcurrentHashMap<>();
	private final Map<String, Miner> _miners = new HashMap<>();
	private final Map<String, DataElement> _minerInfo = new HashMap<>();
	private final DomainNotifier _notifier = new DomainNotifier();

	public DataStore(File hostDirectory, String userId) {
		_hostDirectory = hostDirectory;
		_userId = userId;
		createCommandDescriptor(createObjectDescriptor(_descriptorRoot, "Cancellable"), "Cancel", "", "C_CANCEL");
	}

	public File getHostDirectory() {
		return _hostDirectory;
	}

	public String getUserId() {
		return _userId;
	}

	public DomainNotifier getDomainNotifier() {
		return _notifier;
	}

	public DataElement getDescriptorRoot() {
		return _descriptorRoot;
	}

	public DataElement createObject(DataElement parent, String type, String name) {
		return createObject(parent, type, name, "");
	}

	public DataElement createObject(DataElement parent, String type, String name, String source) {
		return new DataElement(this, parent, type, name, source);
	}

	/**
	 * isReference is ignored in this stub, so the new element is never marked as a reference,
	 * unlike DStore, which marks it as one when the flag is true.
	 */
	public DataElement createObject(DataElement parent, String type, String name, String source, String id, boolean isReference) {
		DataElement element = createObject(parent, type, name, source);
		element.setAttribute(1, id);
		return element;
	}

	public DataElement createObjectDescriptor(DataElement parent, String name) {
		DataElement descriptor = createObject(parent, "objectdescriptor", name);
		_objectDescriptors.put(name, descriptor);
		return descriptor;
	}

	public DataElement createCommandDescriptor(DataElement parent, String name, String minerId, String command) {
		DataElement descriptor = createObject(parent, "commanddescriptor", name, minerId);
		descriptor.setAttribute(3, command);
		return descriptor;
	}

	public DataElement createReference(DataElement parent, DataElement target, String relation, String reverseRelation) {
		createObject(target, reverseRelation, parent.getName())._referenced = parent;
		DataElement reference = createObject(parent, relation, target.getName());
		reference._referenced = target;
		return reference;
	}

	public DataElement findObjectDescriptor(String name) {
		return _objectDescriptors.get(name);
	}

	public DataElement localDescriptorQuery(DataElement descriptor, String command) {
		return localDescriptorQuery(descriptor, command, Integer.MAX_VALUE);
	}

	/* The command descriptor with this command under the descriptor, or under the descriptors it is abstracted by, depth levels up. */
	public DataElement localDescriptorQuery(DataElement descriptor, String command, int depth) {
		if (descriptor == null) {
			return null;
		}
		for (Object o : descriptor._nested.toArray()) {
			DataElement element = (DataElement) o;
			DataElement found = null;
			if (element.getType().equals("commanddescriptor") && element.getValue().equals(command)) {
				found = element;
			} else if (depth > 0 && element.getType().equals("abstracted by")) {
				found = localDescriptorQuery(element._referenced, command, depth - 1);
			}
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public synchronized DataElement findMinerInformation(String minerId) {
		return miner(minerId) == null ? null : _minerInfo.get(minerId);
	}

	/* Loads the miner now; the status is done at once, with an "error" element when its class does not exist. */
	public DataElement activateMiner(String minerId) {
		DataElement status = createObject(null, "status", "start");
		if (findMinerInformation(minerId) == null) {
			createObject(status, "error", minerId);
		}
		setStatus(status, "done");
		return status;
	}

	private synchronized Miner miner(String minerId) {
		Miner miner = _miners.get(minerId);
		if (miner == null) {
			try {
				miner = (Miner) Class.forName(minerId).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				return null;
			}
			miner.setDataStore(this);
			_minerInfo.put(minerId, createObject(createObject(null, "miner", minerId, miner.getVersion()), "data", minerId));
			miner.extendSchema(_descriptorRoot);
			_miners.put(minerId, miner);
		}
		return miner;
	}

	public DataElement command(DataElement commandDescriptor, DataElement subject) {
		return command(commandDescriptor, new ArrayList<>(), subject);
	}

	/**
	 * noRef and immediate are ignored in this stub and the command takes the same path as any
	 * other, while DStore's own command(...) acts on both flags.
	 */
	public DataElement command(DataElement commandDescriptor, DataElement subject, boolean noRef, boolean immediate) {
		return command(commandDescriptor, subject);
	}

	/**
	 * noRef is ignored here as well, so the subject is nested directly in the command.
	 */
	public DataElement command(DataElement commandDescriptor, List<DataElement> args, DataElement subject, boolean noRef) {
		return command(commandDescriptor, args, subject);
	}

	public DataElement command(DataElement commandDescriptor, List<DataElement> args, DataElement subject) {
		DataElement command = createObject(null, "command", commandDescriptor.getName(), commandDescriptor.getSource());
		command.setAttribute(3, commandDescriptor.getValue());
		command._descriptor = commandDescriptor;
		command._nested.add(subject);
		command._nested.addAll(args);
		DataElement status = createObject(command, "status", "start");
		if (command.getValue().equals("C_CANCEL")) {
			DataElement running = subject.getType().equals("status") ? subject : subject.get(subject.getNestedSize() - 1);
			miner(running.getParent().getSource()).cancel(running);
			setStatus(status, "done");
		} else {
			Thread worker = new Thread(() -> {
				Miner miner = miner(command.getSource());
				if (miner == null) {
					createObject(status, "error", command.getSource());
					setStatus(status, "done");
				} else {
					miner.command(command);
				}
			}, command.getValue());
			worker.setDaemon(true);
			worker.start();
		}
		return status;
	}

	public void setStatus(DataElement status, String state) {
		synchronized (status) {
			status.setAttribute(2, state);
			status.setAttribute(3, state);
		}
		refresh(status);
	}

	/* Tells the domain listeners that the element changed, then wakes the threads waiting on it. */
	public void refresh(DataElement element) {
		// This stub calls the listeners on the calling thread before refresh returns, unlike
		// DStore, whose refresh queues the element for its update handler thread.
		_notifier.notify(new DomainEvent(element));
		synchronized (element) {
			element.notifyAll();
		}
	}
}
