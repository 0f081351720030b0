/* Stand-in for the z/OS system plug-in's ISubSystemEncodingProvider: a subsystem that has a host encoding. */
package com.ibm.etools.zos.system;

public interface ISubSystemEncodingProvider {
}
