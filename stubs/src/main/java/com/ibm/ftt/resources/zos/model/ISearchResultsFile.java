/* Stand-in for the z/OS resources model's ISearchResultsFile: a remote file that keeps the hits of searches in it, by search text. */
package com.ibm.ftt.resources.zos.model;

import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResultsContentsType;

public interface ISearchResultsFile {
	void setContents(RemoteSearchResultsContentsType type, String searchText, Object[] contents);

	void clearContents();
}
