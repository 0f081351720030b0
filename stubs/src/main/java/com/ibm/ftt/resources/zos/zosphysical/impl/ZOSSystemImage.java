/* Stand-in for the z/OS physical model's system image: the z/OS system of one connection, named by its alias, implemented by its MVS file
 * subsystem; its root is its catalog. */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.core.physical.IRemoteCommand;
import com.ibm.ftt.resources.zos.filesystem.impl.MVSFileSystem;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import org.eclipse.rse.core.subsystems.ISubSystem;

public class ZOSSystemImage implements IZOSSystemImage {
	private final ISubSystem subSystem;
	private final MVSFileSystem fileSystem;
	private final ZOSCatalog catalog = new ZOSCatalog(this);
	private volatile String name;

	public ZOSSystemImage(ISubSystem subSystem, MVSFileSystem fileSystem) {
		this.subSystem = subSystem;
		this.fileSystem = fileSystem;
		name = subSystem.getHostAliasName();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubSystemClassName() {
		return subSystem.getClass().getName();
	}

	public Object getRoot() {
		return catalog;
	}

	public Object getSystemImplementation() {
		return subSystem;
	}

	public MVSFileSystem getFileSystem() {
		return fileSystem;
	}

	public IRemoteCommand getCommandObject() {
		return new ZOSRemoteCommand(this);
	}

	public boolean isConnected() {
		return subSystem.isConnected();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}
}
