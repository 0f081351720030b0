/* Stand-in for the common logging plug-in's LogUtil: writes a log entry with its severity and plug-in id to standard error. */
package com.ibm.ftt.common.logging;

public class LogUtil {
	public static void log(int severity, String message, String pluginId, Throwable t) {
		System.err.println("[" + pluginId + "] severity " + severity + ": " + message);
		if (t != null) {
			t.printStackTrace();
		}
	}
}
