/*
 * Declares two event type codes, for completed subsystem initialization (5724001) and completed
 * uninitialization (5724002), computed from one shared base.
 */
package com.ibm.ftt.rse.mvs.client.subsystems;

public interface IMVSFileSubSystem {
         public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2005, 2013 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	public final static int EVENT_INITIALIZE_SUBSYSTEM_COMPLETE = (5724 * 1000 + 1);
	public final static int EVENT_UNINITIALIZE_SUBSYSTEM_COMPLETE = (5724 * 1000 + 2);
}
