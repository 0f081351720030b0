/* Stand-in for RSE's SystemSignonInformation: the user id of a sign-on. */
package org.eclipse.rse.core.model;

public class SystemSignonInformation {
	private final String userId;

	public SystemSignonInformation(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
