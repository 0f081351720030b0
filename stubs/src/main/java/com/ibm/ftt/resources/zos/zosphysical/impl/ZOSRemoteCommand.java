/* Stand-in for the z/OS physical model's remote command: a TSO command run on a system image through its MVS file system. */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.core.physical.IRemoteCommand;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.rse.mvs.util.FFSResponse;

import org.eclipse.rse.services.files.RemoteFileException;

public class ZOSRemoteCommand implements IRemoteCommand {
	private final ZOSSystemImage system;
	private String command;
	private String shellId;
	private boolean success;
	private String results;
	private String message;

	ZOSRemoteCommand(ZOSSystemImage system) {
		this.system = system;
	}

	public void setCommandString(String command) {
		this.command = command;
	}

	public void setShellId(String shellId) {
		this.shellId = shellId;
	}

	/* Succeeds on return code 0; otherwise the results are the message. */
	public void run() throws OperationFailedException {
		try {
			FFSResponse response = system.getFileSystem().executeTSOCommand(command, shellId != null ? shellId : "", null);
			success = response.getReturnCode() == 0;
			results = (String) response.getResults();
			message = success ? "" : results;
		} catch (RemoteFileException | InterruptedException e) {
			success = false;
			message = e.getMessage();
			throw new OperationFailedException(message, "com.ibm.ftt.resources.zos", 4, e);
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessageString() {
		return message;
	}

	public String getResults() {
		return results;
	}
}
