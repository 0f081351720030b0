/* Stand-in for the z/OS physical model's IZOSSystemReference: an object that refers to a z/OS system image. */
package com.ibm.ftt.resources.zos.zosphysical;

public interface IZOSSystemReference {
}
