/* Stand-in for RSE's SystemMessageException: an exception carrying a SystemMessage, whose first-level text is the exception message. */
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessageException extends Exception {
	private static final long serialVersionUID = 1L;
	private final SystemMessage systemMessage;

	public SystemMessageException(SystemMessage msg) {
		super(msg.getLevelOneText());
		systemMessage = msg;
	}

	public SystemMessage getSystemMessage() {
		return systemMessage;
	}
}
