/* Stand-in for RSE's IRemoteSearchResult: one hit of a remote file search. */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.services.search.IHostSearchResult;

public interface IRemoteSearchResult extends IHostSearchResult {
}
