package com.ibm.ftt.rse.mvs.client.ui.search;

import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;

public interface IMvsSystemSearchViewPart {

	public final static String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2009 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Update the search view part when subsystem is about to delete pages
	 * @param subSystem
	 */
	public void deleteSubSystemPages(MVSFileSubSystem subSystem);

}
