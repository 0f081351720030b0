/* Stand-in for RSE's RemoteFileFilterString: the text of one remote file filter string. */
package org.eclipse.rse.subsystems.files.core.model;

public class RemoteFileFilterString {
	private final String filterString;

	public RemoteFileFilterString(String filterString) {
		this.filterString = filterString;
	}

	public String toString() {
		return filterString;
	}
}
