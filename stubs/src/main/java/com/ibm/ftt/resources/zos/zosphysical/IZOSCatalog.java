/* Stand-in for the z/OS physical model's IZOSCatalog: the root of a system image, holding its data sets and publishing their addition and removal. */
package com.ibm.ftt.resources.zos.zosphysical;

import com.ibm.ftt.resources.core.ResourcePublisher;

public interface IZOSCatalog extends IZOSResource {
	ResourcePublisher getResourcePublisher();

	IZOSResource findMember(String dataSetName);
}
