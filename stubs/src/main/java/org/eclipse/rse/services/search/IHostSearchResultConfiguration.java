/* Stand-in for RSE's IHostSearchResultConfiguration: one search run (its search string, results and status: 0 running, 1 finished, 2 cancelled, 3 disconnected). */
package org.eclipse.rse.services.search;

import org.eclipse.rse.services.clientserver.SystemSearchString;

public interface IHostSearchResultConfiguration {
	SystemSearchString getSearchString();

	int getResultsSize();

	void setStatus(int status);
}
