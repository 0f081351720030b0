/* Stand-in for the resources core plug-in's IPhysicalFile: a physical resource that holds content (sequential data set, member). */
package com.ibm.ftt.resources.core.physical;

public interface IPhysicalFile extends IPhysicalResource {
}
