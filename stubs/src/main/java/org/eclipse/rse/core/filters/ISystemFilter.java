/* Stand-in for RSE's ISystemFilter: a named, typed list of filter strings in a filter pool. */
package org.eclipse.rse.core.filters;

public interface ISystemFilter {
	String getName();

	void setName(String name);

	String getType();

	boolean isNonChangable();

	String[] getFilterStrings();
}
