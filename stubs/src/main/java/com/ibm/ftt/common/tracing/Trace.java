/* Stand-in for the common tracing plug-in's Trace: writes trace lines up to the level set by the system property "ftt.trace.level" (default 0, off) to standard error. */
package com.ibm.ftt.common.tracing;

public class Trace {
	private static final int LEVEL = Integer.getInteger("ftt.trace.level", 0);

	public static void trace(Object source, String pluginId, int level, String message) {
		if (level <= LEVEL) {
			System.err.println("[" + pluginId + "] " + source.getClass().getSimpleName() + ": " + message);
		}
	}
}
