/* Stand-in for the z/OS resources plug-in's activator ZosPlugin: logs for the plug-in com.ibm.ftt.resources.zos. */
package com.ibm.ftt.resources.zos;

import com.ibm.ftt.common.logging.LogUtil;

import org.eclipse.core.runtime.IStatus;

public class ZosPlugin {
	private static final String ID = "com.ibm.ftt.resources.zos";

	public static void logError(String message, Throwable exception) {
		LogUtil.log(IStatus.ERROR, message, ID, exception);
	}

	public static void logError(String message) {
		logError(message, null);
	}

	public static void logInfo(String message) {
		LogUtil.log(IStatus.INFO, message, ID, null);
	}
}
