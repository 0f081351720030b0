/* Stand-in for RSE's ISystemFilterContainer: an ordered list of filters. */
package org.eclipse.rse.core.filters;

public interface ISystemFilterContainer {
	ISystemFilter[] getSystemFilters();

	void moveSystemFilter(int pos, ISystemFilter filter);
}
