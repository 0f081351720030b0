/* Stand-in for RSE's RemoteSearchResultsContentsType: the single key under which a remote file keeps its search hits. */
package org.eclipse.rse.subsystems.files.core.subsystems;

public class RemoteSearchResultsContentsType {
	private static final RemoteSearchResultsContentsType INSTANCE = new RemoteSearchResultsContentsType();

	public static RemoteSearchResultsContentsType getInstance() {
		return INSTANCE;
	}
}
