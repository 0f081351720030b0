/* Stand-in for the z/OS physical model's IZOSSystemReference: an object that refers to a z/OS system image. */
package com.ibm.ftt.resources.zos.zosphysical;

import org.eclipse.core.runtime.IAdaptable;

public interface IZOSSystemReference {
	IAdaptable getReferent();
}
