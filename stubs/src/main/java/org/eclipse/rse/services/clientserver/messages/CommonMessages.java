/* Stand-in for RSE's CommonMessages: texts shared by the services, with NLS.bind placeholders. */
package org.eclipse.rse.services.clientserver.messages;

public class CommonMessages {
	public static final String MSG_CONNECT_FAILED = "Connect to {0} failed: {1}";
}
