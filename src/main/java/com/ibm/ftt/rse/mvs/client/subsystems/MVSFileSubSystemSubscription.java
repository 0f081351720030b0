package com.ibm.ftt.rse.mvs.client.subsystems;

import com.ibm.ftt.resources.core.ResourceSubscription;
import com.ibm.ftt.resources.core.events.IResourceSubscriptionEvent;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;

/**
 * A ResourceSubscription object represents an Observer of an IResource 
 * that gets notified of IResource state change.
 */
public class MVSFileSubSystemSubscription extends ResourceSubscription
{
	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2001, 2015 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Constructor for ResourceSubscription.
	 * 
	 * @param subscriber
	 */
	public MVSFileSubSystemSubscription(Object subscriber)
	{
		super(subscriber);
	}

	/**
	 * Method notifySubscriber - dispatch the data set added and removed events.
	 * 
	 * @param event
	 */
	public void notifySubscriber(IResourceSubscriptionEvent event)
	{
		Object subscriber = this.getSubscriber();
		// A subscription whose subscriber is gone ignores the event.
		if( subscriber==null )
			return;
		// Event type 20 passes the new value and 21 the old value; other types are ignored. The
		// subscriber must be an MVSFileSubSystem, or the cast fails.
		switch (event.getEventType())
		{
			case 20 : // data set added
				((MVSFileSubSystem)this.getSubscriber()).zosDataSetAdded((IZOSDataSet) event.getNewValue());
				break;
			case 21 : // data set removed
				((MVSFileSubSystem)this.getSubscriber()).zosDataSetRemoved((IZOSDataSet) event.getOldValue());
				break;
		}
	}
}
