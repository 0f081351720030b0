package com.ibm.ftt.rse.mvs.client.ui.search;

import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Represents search settings.
 */
public class MVSSearchQueryData {

	public final static String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2007 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Holds all settings of the query, including its shown name and timestamp.
	 */
	private IDialogSettings fSearchDialogSettings;

	// subsystem the query belongs to
	private MVSFileSubSystem fSubSystem;

	/**
	 * Constructor for MVSSearchQueryData.
	 */
	public MVSSearchQueryData(IDialogSettings searchDialogSetting) {
		fSearchDialogSettings = searchDialogSetting;
	}

	/**
	 * Returns the searchDialogSetting.
	 * 
	 * @return IDialogSettings
	 */
	public IDialogSettings getSearchDialogSetting() {
		return fSearchDialogSettings;
	}

	/**
	 * Sets the searchDialogSetting.
	 * 
	 * @param searchDialogSetting
	 *            The searchDialogSetting to set
	 */
	public void setSearchDialogSetting(IDialogSettings searchDialogSetting) {
		this.fSearchDialogSettings = searchDialogSetting;
	}

	public MVSFileSubSystem getSubSystem() {
		return fSubSystem;
	}


	public void setSubSystem(MVSFileSubSystem subSystem) {
		this.fSubSystem = subSystem;
	}

}
