/* Stand-in for RSE's SystemFilterPool: filters in order, under a manager name; its reference name is "manager.pool". */
package org.eclipse.rse.core.filters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SystemFilterPool implements ISystemFilterPool {
	private final String managerName;
	private final String name;
	private final List<ISystemFilter> filters = new CopyOnWriteArrayList<>();

	public SystemFilterPool(String managerName, String name) {
		this.managerName = managerName;
		this.name = name;
	}

	public String getReferenceName() {
		return managerName + "." + name;
	}

	public ISystemFilter addSystemFilter(ISystemFilter filter) {
		filters.add(filter);
		return filter;
	}

	public ISystemFilter[] getSystemFilters() {
		return filters.toArray(new ISystemFilter[0]);
	}

	public synchronized void moveSystemFilter(int pos, ISystemFilter filter) {
		filters.remove(filter);
		filters.add(pos, filter);
	}
}
