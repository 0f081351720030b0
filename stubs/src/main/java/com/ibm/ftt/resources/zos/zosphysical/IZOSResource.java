/* Stand-in for the z/OS physical model's IZOSResource: a catalog, data set or member of one z/OS system image. */
package com.ibm.ftt.resources.zos.zosphysical;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;

public interface IZOSResource extends IPhysicalResource {
	String getName();

	IOSImage getSystem();

	void setStale(boolean stale);
}
