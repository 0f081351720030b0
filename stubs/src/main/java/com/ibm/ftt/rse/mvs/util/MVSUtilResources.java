/* Stand-in for the MVS utility plug-in's MVSUtilResources: its message texts. */
package com.ibm.ftt.rse.mvs.util;

public class MVSUtilResources {
	public static String PROPERTY_PENDING_MSG = "Pending...";
}
