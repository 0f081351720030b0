/* Stand-in for RSE's ISystemResourceChangeListener: a view told of resource change events fired through the system registry. */
package org.eclipse.rse.core.events;

public interface ISystemResourceChangeListener {
	void systemResourceChanged(SystemResourceChangeEvent event);
}
