/* Stand-in for the resources core plug-in's IRemoteCommand: a command run on a system image, with its result or error message. */
package com.ibm.ftt.resources.core.physical;

import com.ibm.ftt.resources.core.physical.util.OperationFailedException;

public interface IRemoteCommand {
	void setCommandString(String command);

	void setShellId(String id);

	void run() throws OperationFailedException;

	boolean isSuccess();

	String getMessageString();

	String getResults();
}
