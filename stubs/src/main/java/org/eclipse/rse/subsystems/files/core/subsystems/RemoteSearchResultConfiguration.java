/* Stand-in for RSE's RemoteSearchResultConfiguration: one search run over a search target, in a result set; it lists each result once and has a status (0 running, 1 finished, 2 cancelled, 3 disconnected). */
package org.eclipse.rse.subsystems.files.core.subsystems;

import java.util.List;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.search.IHostSearchResult;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.services.search.IHostSearchResultSet;

public class RemoteSearchResultConfiguration implements IHostSearchResultConfiguration {
	protected IHostSearchResultSet parentResultSet;
	protected Object searchTarget;
	protected SystemSearchString searchString;
	protected List<Object> results = new Vector<>();
	private int status;

	public RemoteSearchResultConfiguration(IHostSearchResultSet resultSet, Object searchTarget, SystemSearchString searchString) {
		this.parentResultSet = resultSet;
		this.searchTarget = searchTarget;
		this.searchString = searchString;
	}

	public IHostSearchResultSet getParentResultSet() {
		return parentResultSet;
	}

	public SystemSearchString getSearchString() {
		return searchString;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void cancel() {
		if (status == 0) {
			status = 2;
		}
	}

	public void addResult(Object result) {
		add(result);
	}

	public void addResults(Object result, IHostSearchResult[] hits) {
		add(result);
	}

	private void add(Object result) {
		synchronized (results) {
			if (!results.contains(result)) {
				results.add(result);
			}
		}
	}

	public void removeResult(Object result) {
		results.remove(result);
	}

	public void removeResults() {
		results.clear();
	}

	public void removeAndAddResult(Object oldResult, Object newResult) {
		synchronized (results) {
			int index = results.indexOf(oldResult);
			if (index < 0) {
				results.add(newResult);
			} else {
				results.set(index, newResult);
			}
		}
	}

	public Object[] getResults() {
		return results.toArray();
	}

	public int getResultsSize() {
		return results.size();
	}
}
