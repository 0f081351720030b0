/* Stand-in for RSE's SystemSignonInformation: the host name and user id of a sign-on. */
package org.eclipse.rse.core.model;

public class SystemSignonInformation {
	private final String hostName;
	private final String userId;

	public SystemSignonInformation(String hostName, String userId) {
		this.hostName = hostName;
		this.userId = userId;
	}

	public String getHostName() {
		return hostName;
	}

	public String getUserId() {
		return userId;
	}
}
