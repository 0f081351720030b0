package com.ibm.ftt.rse.mvs.client.ui.search;

import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;
import com.ibm.ftt.rse.mvs.client.ui.search.IMvsSearchConstants.SearchMode;
import com.ibm.ftt.rse.mvs.client.ui.search.IMvsSearchConstants.SearchOption;
import com.ibm.ftt.rse.mvs.client.ui.search.IMvsSearchConstants.SearchType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.rse.services.search.HostSearchResultSet;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;

/**
 * This class is the RSE Search result set for MVS.<br>
 */

public class MvsSystemSearchResultSet extends HostSearchResultSet {
    
    public final static String COPY_RIGHT ="  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2011 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Resources across all configurations, used to spot duplicates; a HashSet relies on
	 * IZOSResource equality.
	 */
	private Set<IZOSResource> fZOSResourceSet; //set of zosresource objects

	private SearchMode fSearchMode = SearchMode.UNKNOWN;
	private SearchType fSearchType;
	/**
	 * Option starts as None, so unset searches report no option.
	 */
	private SearchOption fSearchOption = SearchOption.None;

	// Information captured from the UI that originated this search.
	private MvsRemoteSearchData searchData;

	// Whether a UI refresh is requested.
	private boolean isUIRefreshRequested;
	
	// Need to update this result set using incremental mode in next refresh time?
	private boolean needUpdateLater = false;

	/**
	 * Default is a full rather than incremental update until set.
	 */
	private boolean incrementarUpdate = false;
	
	public MvsSystemSearchResultSet() {
		super();
		fZOSResourceSet = new HashSet<IZOSResource>();
	}

	// Tracks the z/OS resources contained in this result set
	public void addZOSResource(IZOSResource resource) {
		fZOSResourceSet.add(resource);
	}

	public void removeZOSResource(IZOSResource resource) {
		fZOSResourceSet.remove(resource);
	}

	public void removeAllZOSResources() {
		fZOSResourceSet.clear();
	}

	public boolean containsZOSResource(IZOSResource resource) {
		return fZOSResourceSet.contains(resource);
	}

	public MvsRemoteSearchData getSearchData() {
		return searchData;
	}

	public void setSearchData(MvsRemoteSearchData _searchData) {
		this.searchData = _searchData;
	}

	public SearchType getSearchType() {
		return fSearchType;
	}

	public void setSearchType(SearchType searchType) {
		this.fSearchType = searchType;
	}

	public SearchMode getSearchMode() {
		return fSearchMode;
	}

	public void setSearchMode(SearchMode mode) {
		this.fSearchMode = mode;
	}	

	public SearchOption getSearchOption() {
		return fSearchOption;
	}

	public void setfSearchOption(SearchOption searchOption) {
		this.fSearchOption = searchOption;
	}

	/**
	 * Get count of all the results in all configurations under this result set.
	 */
	public int countResults() {
		int count = 0;
		Iterator it = this.getSearchConfigurations();
		while (it.hasNext()) {
			Object config = it.next();
			if (config instanceof MvsSearchResultConfigurationImpl) {
				count = count + ((MvsSearchResultConfigurationImpl)config).countResults();
			} else if (config instanceof IHostSearchResultConfiguration) {
				count = count + ((IHostSearchResultConfiguration)config).getResultsSize();
			}
		}
		return count;
	}	

    /**
     * Answer all search configurations in the result set
     * @return Iterator of search configurations
     */
	public Iterator getSearchConfigurations() {
		// Iterates over a copy so configurations may be added or removed while callers walk the
		// list.
		List<Object> list = new ArrayList<Object>(this.configurations);
	    return list.iterator();
	}

	/**
	 * Are UI refresh requested?
	 * @return true if UI refresh is requested.
	 */
	public boolean isUIRefreshRequested() {
		return isUIRefreshRequested;
	}

	/**
	 * Set whether UI refresh is requested
	 * @param isUIRefreshRequested  true if UI refresh is requested.
	 */
	public void setUIRefreshRequested(boolean isUIRefreshRequested) {
		this.isUIRefreshRequested = isUIRefreshRequested;
	}
	
	/**
	 * Get the number of search configurations
	 * @return number of search configurations
	 */
	public int getNumOfSearchConfigurations() {
        // Reads the live list, so the value can differ from a copy taken earlier by
        // getSearchConfigurations.
        return this.configurations.size();
    }	
	
    /*
     * Returns the value of the needUpdateLater attribute 
     */
    public boolean isNeedUpdateLater() {
        return needUpdateLater;
    }
    
    /*
     * Sets the value of the needUpdateLater attribute
     */
    public void setNeedUpdateLater(boolean needUpdateLater) {
        this.needUpdateLater = needUpdateLater;
    }

	public boolean isIncrementarUpdate() {
		return incrementarUpdate;
	}

	public void setIncrementarUpdate(boolean incrementarUpdate) {
		this.incrementarUpdate = incrementarUpdate;
	}
}
