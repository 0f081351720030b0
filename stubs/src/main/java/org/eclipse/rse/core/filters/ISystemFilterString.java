/* Stand-in for RSE's ISystemFilterString: one string of a filter, for example a data set name pattern. */
package org.eclipse.rse.core.filters;

public interface ISystemFilterString {
}
