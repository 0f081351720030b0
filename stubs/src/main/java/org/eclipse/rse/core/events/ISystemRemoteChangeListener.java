/* Stand-in for RSE's ISystemRemoteChangeListener: a view told of remote resource change events fired through the system registry. */
package org.eclipse.rse.core.events;

public interface ISystemRemoteChangeListener {
	void systemRemoteResourceChanged(SystemRemoteChangeEvent event);
}
