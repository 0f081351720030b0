/*
 * Records the subsystem, the parent object and the filter strings that define where a query runs.
 * A primary filterString comes from the constructor or its setter. addFilterString builds
 * allFilterStrings only when first needed, seeds it with the primary string, and skips any string
 * whose text matches one it already holds. getAllFilterStrings returns that list as an array, or
 * only the primary string if nothing was added.
 */
package com.ibm.ftt.rse.mvs.client.ui.search;

import com.ibm.ftt.resources.zos.model.MVSFileResource;

import java.util.Vector;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileFilterString;

/**
 * This class is an implementation of the IMvsRemoteFileContext used for queries.
 */
public class MvsRemoteFileContext implements IMvsRemoteFileContext {

	public final static String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2002, 2003 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	protected ISubSystem subsystem;
	protected Object parentFile;
	protected RemoteFileFilterString filterString;
	protected Vector allFilterStrings;
	

	/**
	 * Constructor for MvsRemoteFileContext.
	 */
	public MvsRemoteFileContext(ISubSystem subsystem, MVSFileResource parentFileObject, RemoteFileFilterString filterString) {
		this.subsystem = subsystem;
		this.parentFile = parentFileObject;
		this.filterString = filterString;
	}

	
	/**
	 * Constructor for MvsRemoteFileContext.
	 */
	public MvsRemoteFileContext() {
	}


	public void setParentRemoteFileSubSystem(ISubSystem subsystem) {
		this.subsystem = subsystem;		
	}

	public void setParentRemoteFile(Object parentFileObject) {
		this.parentFile = parentFileObject;
	}

	public void setFilterString(RemoteFileFilterString filterString) {
		this.filterString = filterString;
		// Dropping the list discards strings added earlier; the next add rebuilds it starting from
		// the new primary.
		allFilterStrings = null;
	}

	public void addFilterString(RemoteFileFilterString additionalFilterString) {
		
		if (allFilterStrings == null) {
			// The primary string goes in first so that it is included and also counted when
			// checking for duplicates.
			allFilterStrings = new Vector();
			if (filterString != null) allFilterStrings.addElement(filterString);
		}
		
		boolean match = false;;
		String newfs = additionalFilterString.toString();
		// Duplicates are found by toString text, not identity: adding two separate objects that
		// both print as "A.B.*" keeps only the first.
		for (int idx = 0; !match && (idx < allFilterStrings.size()); idx++) {
			RemoteFileFilterString prevfs = (RemoteFileFilterString)allFilterStrings.elementAt(idx);
			if (newfs.equals(prevfs.toString())) match = true;
		}
		
		if (!match) {
			allFilterStrings.addElement(additionalFilterString);
		}
		
	}
	
	public ISubSystem getParentRemoteFileSubSystem() {
		return subsystem;
	}

	public Object getParentRemoteFile() {
		return parentFile;
	}

	public RemoteFileFilterString getFilterString() {
		return filterString;
	}
	
	public RemoteFileFilterString[] getAllFilterStrings() {
		
		if (allFilterStrings == null) {
			// With no additions the array has one element, and that element is null if no primary
			// string was ever set.
			return new RemoteFileFilterString[] { filterString };
		}
		
		RemoteFileFilterString[] all = new RemoteFileFilterString[allFilterStrings.size()];
		for (int idx = 0; idx < all.length; idx++) {
			all[idx] = (RemoteFileFilterString)allFilterStrings.elementAt(idx);
		}
		return all;
	}
}
