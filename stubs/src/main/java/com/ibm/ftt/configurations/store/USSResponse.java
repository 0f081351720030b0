/* Stand-in for the configurations plug-in's USSResponse: the outcome of a command to the z/OS system (command name, success, message text). */
package com.ibm.ftt.configurations.store;

public class USSResponse {
	private final String command;
	private final boolean success;
	private String message;

	public USSResponse(String command, boolean success) {
		this.command = command;
		this.success = success;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageText() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String toString() {
		return command + (success ? " ok: " : " failed: ") + message;
	}
}
