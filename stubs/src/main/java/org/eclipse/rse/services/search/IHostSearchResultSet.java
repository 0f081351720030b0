/* Stand-in for RSE's IHostSearchResultSet: the search configurations of one search, with their total result count. */
package org.eclipse.rse.services.search;

public interface IHostSearchResultSet {
	void addSearchConfiguration(IHostSearchResultConfiguration configuration);

	int getNumOfResults();
}
