package com.ibm.ftt.rse.mvs.client.ui.search;

import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;

/**
 * Creates a connector for searching the given physical z/OS resource.
 */
public interface ILogicalToPhysicalConnectorFactory {	
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2005 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	/**
	 * Returns a plain Object, so callers must know which connector type to cast to.
	 */
	public Object createConnector(IZOSResource dataset);
}
