/* Stand-in for RSE's RemoteFileException: an error reported by the remote file system, as an error system message. */
package org.eclipse.rse.services.files;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class RemoteFileException extends SystemMessageException {
	private static final long serialVersionUID = 1L;

	public RemoteFileException(String msg) {
		super(new SimpleSystemMessage("org.eclipse.rse.services", IStatus.ERROR, msg));
	}
}
