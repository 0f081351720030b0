/*
 * Ties one resource object to a remote search result configuration. When an event of type 4 is
 * reported, it removes that resource from the configuration's results. The notifier it is attached
 * to is stored by setTarget and returned by getTarget.
 */
package com.ibm.ftt.rse.mvs.client.ui.search;

import com.ibm.ftt.resources.core.physical.util.IResourceNotification;
import com.ibm.ftt.resources.core.physical.util.IResourceNotificationAdapter;
import com.ibm.ftt.resources.core.physical.util.IResourceNotifier;

import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResultConfiguration;

public class ZOSSearchResultListenerAdapter implements IResourceNotificationAdapter{

	public static final String COPY_RIGHT = "  Licensed Materials - Property of Sample Vendor, 5724-T07, Copyright Sample Vendor 2005"+ //$NON-NLS-1$	
	" All rights reserved."+ //$NON-NLS-1$
	"  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP" + //$NON-NLS-1$
	" Schedule Contract with Sample Vendor."; //$NON-NLS-1$	
	
	/**
	 * Stays null until setTarget is called.
	 */
	protected IResourceNotifier _target = null;
	protected Object _resource = null;
	protected RemoteSearchResultConfiguration _config = null;
	
	/**
	 * Both references are stored as given. A null config throws NullPointerException once an event
	 * of type 4 arrives.
	 */
	public ZOSSearchResultListenerAdapter(Object resource, RemoteSearchResultConfiguration config) {
		super();
		_resource = resource;
		_config = config;
	}
	
	public void notifyChanged(IResourceNotification notification) {
		// Event types other than 4 are ignored.
		switch (notification.getEventType()) {
		case 4: // resource deleted: drop it from the search results
			_config.removeResult(_resource);
		}
	}

	public void setTarget(IResourceNotifier newTarget) {
		_target = newTarget;
	}

	/**
	 * Returns false for every type.
	 */
	public boolean isAdapterForType(Object type)  {
		return false;
	}

	public IResourceNotifier getTarget() {
		return _target;
	}

}
