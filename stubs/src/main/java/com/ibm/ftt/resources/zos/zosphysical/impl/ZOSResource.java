/* Stand-in for the z/OS physical model's ZOSResource: a resource of a system image, backed by its object of the MVS file system model; its
 * adapters hear its deletion (event 4). */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.util.IResourceNotificationAdapter;
import com.ibm.ftt.resources.core.physical.util.IResourceNotifier;
import com.ibm.ftt.resources.zos.filesystem.IMVSResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ZOSResource implements IZOSResource, IResourceNotifier {
	protected final ZOSSystemImage system;
	protected final String name;
	protected volatile boolean stale;
	private final List<IResourceNotificationAdapter> adapters = new CopyOnWriteArrayList<>();
	private IMVSResource mvsResource;
	private Properties defaultProperties;

	ZOSResource(ZOSSystemImage system, String name) {
		this.system = system;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public IOSImage getSystem() {
		return system;
	}

	public void setStale(boolean stale) {
		this.stale = stale;
	}

	public IMVSResource getMvsResource() {
		return mvsResource;
	}

	public void setMvsResource(IMVSResource mvsResource) {
		this.mvsResource = mvsResource;
	}

	public List<IResourceNotificationAdapter> getAdapters() {
		return adapters;
	}

	/* The system properties, with the high level qualifier they are applied for under "HLQ". */
	public void setDefaultResourceProperties(IZOSResource resource, Properties properties, String hlqName) {
		Properties defaults = new Properties();
		defaults.putAll(properties);
		defaults.setProperty("HLQ", hlqName);
		((ZOSResource) resource).defaultProperties = defaults;
	}
}
