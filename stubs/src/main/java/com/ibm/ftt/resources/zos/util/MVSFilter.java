/* Stand-in for the z/OS resources plug-in's MVSFilter: resolves a filter string for a z/OS host: "<User ID>" becomes the host's user id,
 * and the filter is in upper case, as data set names are. */
package com.ibm.ftt.resources.zos.util;

import com.ibm.etools.zseries.util.IzOSSystem;

import org.eclipse.rse.core.model.IHost;

public class MVSFilter {
	public static String resolveFilterString(String filter, IzOSSystem system) {
		String userId = ((IHost) system).getDefaultUserId();
		return (userId != null ? filter.replace("<User ID>", userId) : filter).trim().toUpperCase();
	}
}
