/* Stand-in for the resources core plug-in's OperationFailedException: an error status (plug-in id, code, message, cause) from a remote operation. */
package com.ibm.ftt.resources.core.physical.util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class OperationFailedException extends CoreException {
	private static final long serialVersionUID = 1L;

	public OperationFailedException(String message, String pluginId, int code) {
		this(message, pluginId, code, null);
	}

	public OperationFailedException(String message, String pluginId, int code, Throwable cause) {
		super(new Status(IStatus.ERROR, pluginId, code, message, cause));
	}
}
