/* Stand-in for RSE's ISystemFilterContainerReference: a subsystem's reference to a filter container, a filter pool reference or a filter reference. */
package org.eclipse.rse.core.filters;

public interface ISystemFilterContainerReference {
}
