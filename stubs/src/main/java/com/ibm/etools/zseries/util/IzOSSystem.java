/* Stand-in for the zSeries utility plug-in's IzOSSystem: the view of a z/OS host connection used to resolve filters. */
package com.ibm.etools.zseries.util;

public interface IzOSSystem {
}
