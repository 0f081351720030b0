/* Stand-in for RSE's ISystemDragDropAdapter: the view adapter of a remote element, giving its subsystem. */
package org.eclipse.rse.core.subsystems;

public interface ISystemDragDropAdapter {
	ISubSystem getSubSystem(Object element);
}
