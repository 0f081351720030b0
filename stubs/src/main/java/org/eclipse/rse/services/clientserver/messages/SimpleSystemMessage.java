/* Stand-in for RSE's SimpleSystemMessage: a system message made from ready text, with or without its own message id (without one, the plug-in id names it). */
package org.eclipse.rse.services.clientserver.messages;

public class SimpleSystemMessage extends SystemMessage {
	public SimpleSystemMessage(String pluginId, int severity, String msg) {
		super(pluginId, severity, msg, null);
	}

	public SimpleSystemMessage(String pluginId, String messageId, int severity, String msg) {
		super(messageId, severity, msg, null);
	}
}
