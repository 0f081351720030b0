/* Stand-in for RSE's HostSearchResultSet: keeps the configurations of one search in order and counts their results. */
package org.eclipse.rse.services.search;

import java.util.List;
import java.util.Vector;

public class HostSearchResultSet implements IHostSearchResultSet {
	protected List<IHostSearchResultConfiguration> configurations = new Vector<>();

	public void addSearchConfiguration(IHostSearchResultConfiguration configuration) {
		configurations.add(configuration);
	}

	public int getNumOfResults() {
		int count = 0;
		for (Object configuration : configurations.toArray()) {
			count += ((IHostSearchResultConfiguration) configuration).getResultsSize();
		}
		return count;
	}
}
