/* Stand-in for the z/OS resources plug-in's message texts. */
package com.ibm.ftt.resources.zos;

public class ZOSResourcesResources {
	public static String MSG_PASSWORD_CLEARED = "The saved passwords for {0} were cleared, because the host does not allow saving them.";
	public static String MVSFilesubsystem_QuickFilterAlias = "Retrieved Data Sets";
	public static String SELECT_EVENT_JOB = "Selecting resource";
	public static String InitSubSystemCompleteJobName = "Initialization of {0} complete";
	public static String UninitSubSystemCompleteJobName = "Uninitialization of {0} complete";
}
