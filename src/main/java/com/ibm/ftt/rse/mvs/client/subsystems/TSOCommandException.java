/*
 * Checked exception that executeTSOCommand throws with the remote command's message when a TSO
 * command fails; it carries only a message and an optional cause.
 */
package com.ibm.ftt.rse.mvs.client.subsystems;

import com.ibm.ftt.rse.mvs.util.IMVSConstants;

public class TSOCommandException extends java.lang.Exception implements
		IMVSConstants {
  public static final String COPY_RIGHT = "  Licensed Materials - Property of Examplesoft, 5724-T07, Copyright Examplesoft 2001, 2004 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";
  public TSOCommandException() {
		super();
	}
	/**
	 * internalSendCommandToShell catches it and logs the message.
	 */
	public TSOCommandException(String message) {
		super(message);
	}

	public TSOCommandException(String message, Throwable cause) {
		super(message,cause);
	}
	
	
	public TSOCommandException(Throwable cause) {
		super(cause);
	}
}
