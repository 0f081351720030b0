package com.ibm.ftt.rse.mvs.client.ui.search;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.util.IResourceNotifier;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.filesystem.IMVSResource;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;
import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.rse.core.events.ISystemModelChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.search.IHostSearchResult;
import org.eclipse.rse.services.search.IHostSearchResultSet;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResult;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResultConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResultsContentsType;
import org.eclipse.rse.ui.RSEUIPlugin;

/**
 * Search result configuration for MVS searches. 
 */

public class MvsSearchResultConfigurationImpl extends RemoteSearchResultConfiguration 
	implements ICommunicationsListener, IMvsSearchConstants {

	public final static String COPY_RIGHT = 
		"  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2005 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private SearchType searchType; 

	protected DataElement statusObject;

	protected ISubSystem searchSubSystem;

	private SearchMode searchMode;

	/**
	 * Marker for a cached count that must be recomputed; every result mutation resets fResultCount
	 * to it.
	 */
	private static int RESULT_COUNT_STALE = -1;
	private int fResultCount = RESULT_COUNT_STALE;

	/**
	 * Running totals built up by the add methods; nothing here resets them except the setters.
	 */
	private int fSearchedFileCount = 0; // statistical total searched file count
	private int fSearchedLineCount = 0; // statistical total searched line count

	private MvsSearchResumePoint fSearchResumePoint;
	/**
	 * Link to a following configuration, allowing configurations to be chained for a continued
	 * search.
	 */
	private MvsSearchResultConfigurationImpl fNextConfig;

	private int fRemainCount;
	private int fRemainFileCount;
	private int fRemainLineCount;
	private int fResultCountDiff;

	private MVSSearchQueryData fSearchQueryData;

	private String searchId; // search job unique identifier

	/**
	 * Constructor
	 * @param resultSet
	 * @param searchTarget
	 * @param searchSubSystem
	 * @param searchString
	 */
	public MvsSearchResultConfigurationImpl(IHostSearchResultSet resultSet, 
			Object searchTarget, 
			Object searchSubSystem, 
	SystemSearchString searchString)  {
		super(resultSet, searchTarget, searchString);

		this.searchSubSystem = (ISubSystem)searchSubSystem;
		// Mode comes from the MVS result set when there is one; any other result set gives
		// UNKNOWN, which makes countResults return 0.
		if (resultSet instanceof MvsSystemSearchResultSet)
			searchMode = ((MvsSystemSearchResultSet)resultSet).getSearchMode();
		else	
			searchMode = SearchMode.UNKNOWN;
	}

	/**
	 * Set the data element associated with the search job which returns results
	 * @param statusObject
	 */
	public void setStatusObject(DataElement statusObject) {
		this.statusObject = statusObject;		
	}

	/**
	 * A change was made to the System view. Here we remove the results when one
	 * of the systems the search is running on is disconnected.
	 */
	public void systemModelResourceChanged(ISystemModelChangeEvent event) {
		int resourceType = event.getResourceType();
		int eventType = event.getEventType();

		// Reacts only to events whose resource type is 2, and then only to event types 1, 2 and 8.
		if (resourceType == 2) {
			if (eventType == 1)  {
				IHost conn = (IHost)event.getResource();
				if (conn.getSystemType().getId().equals("com.ibm.etools.zos.system")) { //$NON-NLS-1$
					String sysName = conn.getAliasName();
					IOSImage mvssystem = PBResourceMvsUtils.findSystem(sysName);
					ISubSystem ss = PBResourceMvsUtils.getFileSubSystem(mvssystem);
					// Remove the results only when the file subsystem is not connected.
					if(!ss.isConnected()){
						this.removeResults();
					}
				}
			} else if (eventType == 1) {


			} else if (eventType == 2)  {
				IHost conn = (IHost)event.getResource();
				if (conn.getSystemType().getId().equals("com.ibm.etools.zos.system")) { //$NON-NLS-1$
					this.removeResults();
				}				
			} else if (eventType == 8)  {
				IHost conn = (IHost)event.getResource();		
				if (conn.getSystemType().getId().equals("com.ibm.etools.zos.system")) { //$NON-NLS-1$
					this.removeResults();
				}				
			}
			
		}
	}

	/**
	 * Answer the search target objects that this configuration contains
	 */
	public Object getSearchTarget() {
		return searchTarget;
	}

	/**
	 * Answer the data element associated with the search job which returns results
	 */
	public DataElement getStatusObject() {
		return statusObject;
	}

	/**
	 * Cancel the search
	 * @see org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResultConfiguration#cancel()
	 */
	public void cancel() {
		// Any status other than 0 is left to the superclass; status 0 cancels through each
		// subsystem involved.
		if(getStatus() != 0) { 
			super.cancel(); 
		} else {
			IRemoteFile remoteFile = null;
			Object target = getSearchTarget();

			// Tell the subsystem to cancel the search
			if(target instanceof List) {
				int numChildren = ((List)target).size();
				for (int i = 0; i < numChildren; i++) {
					Object o = ((List)target).get(i);
					// A list target may mix subsystems and MVS resources; for a resource, its
					// owning file subsystem is asked to cancel.
					if (o instanceof MVSFileSubSystem) {
						((MVSFileSubSystem)o).cancelSearch(this);
					} else if (o instanceof IMVSResource) {
						((MVSFileSubSystem)((IMVSResource)o).getMVSFileSystem().getSubSystem()).cancelSearch(this);
					}
				}
			}
			else {
				// Tell the subsystem to cancel the search
				remoteFile = (IRemoteFile)target;
				
				IRemoteFileSubSystem subsys = remoteFile.getParentRemoteFileSubSystem();
				subsys.cancelSearch(this);			
			}
		}

	}

	// Overridden methods to update result count.

	/**
	 * Add a result to this configuration. If this is the first result, we want to listen for connection changes
	 * for this subsystem so we cancel any outstanding search if the connection goes away.
	 */
	public void addResult(Object result) {
		// Invalidate the cached count before the result list changes.
		fResultCount = RESULT_COUNT_STALE;
		// The listener is registered once, on the first result, so a dropped connection clears the
		// results; removeResults unregisters it.
		if (getResultsSize() <= 0) {
			// first time we've added a result
			MVSFileSubSystem ss = (MVSFileSubSystem)searchSubSystem;
			ss.getConnectorService().addCommunicationsListener(this);
		}


		if (result instanceof MVSFileResource) {
			IZOSResource zRes = ((MVSFileResource) result).getZOSResource();
			if (searchMode == SearchMode.FILE) {
				IHostSearchResultSet resultSet = this.getParentResultSet(); 
				if (resultSet instanceof MvsSystemSearchResultSet) {
					// In file mode a data set already in the parent set is skipped, so the same
					// resource is listed once across configurations.
					if (((MvsSystemSearchResultSet) resultSet).containsZOSResource(zRes)) return;
					((MvsSystemSearchResultSet) resultSet).addZOSResource(zRes);
				}
			}
			// The adapter ties the result to this configuration; the resource's notifier keeps it.
			((IResourceNotifier) zRes).getAdapters().add(new ZOSSearchResultListenerAdapter(result, this));
		}
		super.addResult(result);
	}
	
	public Object[] getResults() {
		return super.getResults();
	}

	// communications listener methods - stop search if this connection closes
	/**
	 * @see ICommunicationsListener#communicationsStateChange(CommunicationsEvent)
	 */
	public void communicationsStateChange(CommunicationsEvent e) {
		// BEFORE_DISCONNECT and CONNECTION_ERROR clear all results; other states are ignored.
		switch (e.getState()) {
		case CommunicationsEvent.BEFORE_DISCONNECT:
		case CommunicationsEvent.CONNECTION_ERROR:
			removeResults();
			break;
		}

	}
	/**
	 * @see ICommunicationsListener#isPassiveCommunicationsListener()
	 */
	public boolean isPassiveCommunicationsListener() {
		// Passive, so this listener does not keep the connection open by itself.
		return true;
	}


	public MVSSearchQueryData getSearchQueryData() {
		return fSearchQueryData;
	}


	public void setSearchQueryData(MVSSearchQueryData searchQueryData) {
		this.fSearchQueryData = searchQueryData;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}

	// Override to track result Set count data
	public void addResults(Object result, IHostSearchResult[] results) {
		// Content results still add the resource to the parent set, with no duplicate check as in
		// addResult.
		fResultCount = RESULT_COUNT_STALE;
		IHostSearchResultSet resultSet = this.getParentResultSet();
		if (resultSet instanceof MvsSystemSearchResultSet) {
			if (result instanceof MVSFileResource) {
				IZOSResource zosRes = ((MVSFileResource) result).getZOSResource();
				((MvsSystemSearchResultSet) resultSet).addZOSResource(zosRes);
			}
		}
		super.addResults(result, results);
	}

	// Override to track result Set count data.
	public void removeAndAddResult(Object oldResult, Object newResult) {
		// Swap keeps the parent's resource set in step: the old resource goes out before the new
		// one goes in.
		fResultCount = RESULT_COUNT_STALE;
		IHostSearchResultSet resultSet = this.getParentResultSet();
		if (resultSet instanceof MvsSystemSearchResultSet) {
			if (oldResult instanceof MVSFileResource) {
				IZOSResource zosRes = ((MVSFileResource) oldResult).getZOSResource();
				((MvsSystemSearchResultSet) resultSet).removeZOSResource(zosRes);
			}
			if (newResult instanceof MVSFileResource) {
				IZOSResource zosRes = ((MVSFileResource) newResult).getZOSResource();
				((MvsSystemSearchResultSet) resultSet).addZOSResource(zosRes);
			}
		}
		super.removeAndAddResult(oldResult, newResult);
	}

	//  Override to track result Set count data.
	public void removeResult(Object result) {
		removeResult(result, true);	
	}

	/**
	 * Remove a result from this configuration. If delete is true, the resource is
	 * also removed from the result set object.
	 */
	public void removeResult(Object result, boolean delete) {
		fResultCount = RESULT_COUNT_STALE;
		// With delete false only this configuration's list changes; the parent's resource set
		// still reports the resource.
		if (delete) {
			IHostSearchResultSet resultSet = this.getParentResultSet();
			if (resultSet instanceof MvsSystemSearchResultSet) {
				if (result instanceof MVSFileResource) {
					IZOSResource zosRes = ((MVSFileResource) result).getZOSResource();
					((MvsSystemSearchResultSet) resultSet).removeZOSResource(zosRes);
				}
			}
		}
		super.removeResult(result);
	}

	//  Override to track result Set count data.
	public void removeResults() {
		fResultCount = RESULT_COUNT_STALE;
		// Clear the Zos Resource Set
		IHostSearchResultSet resultSet = this.getParentResultSet();
		if (resultSet instanceof MvsSystemSearchResultSet) {
			((MvsSystemSearchResultSet)resultSet).removeAllZOSResources();
		}
		super.removeResults();

		MVSFileSubSystem ss = (MVSFileSubSystem)searchSubSystem;
		// Pairs with the registration in addResult, so no connection events reach a configuration
		// without results.
		ss.getConnectorService().removeCommunicationsListener(this);
	}

	/**
	 * Indicates whether the associated resultset already contains this resource.
	 */
	public boolean resultSetContains(IZOSResource resource) {
		IHostSearchResultSet resultSet = this.getParentResultSet();
		if (resultSet instanceof MvsSystemSearchResultSet) {
			return ((MvsSystemSearchResultSet) resultSet).containsZOSResource(resource);
		}
		return false;
	}

	public MvsSearchResumePoint getSearchResumePoint() {
		if(fSearchResumePoint == null){
			fSearchResumePoint = new MvsSearchResumePoint();
		}
		return fSearchResumePoint;
	}

	public void setSearchResumePoint(MvsSearchResumePoint searchResumePoint) {
		this.fSearchResumePoint = searchResumePoint;
	}
	/**
	 * Get the number of the search result which contains specific search string
	 * @return the number of search results
	 */
	public int countResults() {

		// Cached result; the mutators above reset it so a changed list is counted again.
		if (fResultCount != RESULT_COUNT_STALE) return fResultCount; 

		int count = 0;
		int i = 0;

		// Counts over a copy so concurrent additions do not disturb the iteration.
		List<Object> copiedResults = new ArrayList<Object>(this.results);
		switch (searchMode) {
		case FILE:
		{
			int searchCancelledMsgs = 0;
			for (i = 0; i < copiedResults.size(); i++) {
				Object o = copiedResults.get(i);
				if (o instanceof RemoteSearchResult) {
					RemoteSearchResult searchResult = (RemoteSearchResult)o;
					String searchResultText = searchResult.getText();
					// Search cancelled messages appear as result entries; they are left out of the
					// count. Example: 10 entries, 1 message, count 9.
					if (searchResultText.equalsIgnoreCase(RSEUIPlugin.getPluginMessage("RSEG1101").getLevelOneText())) { //$NON-NLS-1$
						searchCancelledMsgs = searchCancelledMsgs + 1;						
					}  
				}  
			}  
			// In file mode each remaining result counts as one match.
			count =  copiedResults.size() - searchCancelledMsgs;
			break;
		}	
		// In content mode each matching line counts, summed over files. Example: files with 3 and
		// 2 lines give 5.
		case CONTENT:
		{
			Iterator iterator = copiedResults.iterator();
			while (iterator.hasNext()) {
				Object result = iterator.next();
				if (result instanceof MVSFileResource) {
					Object[] contents = ((MVSFileResource)result).getContents(RemoteSearchResultsContentsType.getInstance());
					if (contents != null) count = count + contents.length;
				}
			}
			break;
		}
		default:
			break;
		}
		fResultCount = count;
		return count;
	}

	/**
	 * Get the number of the search result set including all search strings and threads
	 * @return the number of results in the parent result set
	 */
	public int countAllResults() {
		int count = 0;
		IHostSearchResultSet resultSet = this.getParentResultSet(); 
		// The MVS result set sums counts across all its configurations; other result sets report
		// their own number.
		if (resultSet instanceof MvsSystemSearchResultSet) 
			count = ((MvsSystemSearchResultSet) resultSet).countResults();
		else
			count = resultSet.getNumOfResults();

		return count;
	}


	public synchronized SearchMode getSearchMode() {
		return searchMode;
	}

	public MVSFileSubSystem getSubSystem() {
		return (MVSFileSubSystem)searchSubSystem;
	}

	public MvsSearchResultConfigurationImpl getNextConfig() {
		return fNextConfig;
	}

	public void setNextConfig(MvsSearchResultConfigurationImpl nextConfig) {
		this.fNextConfig = nextConfig;
	}	

	public int getRemainCount() {
		return fRemainCount;
	}

	public void setRemainCount(int remainCount) {
		this.fRemainCount = remainCount;
	}

	public int getSearchedFileCount() {	
		return fSearchedFileCount;	
	}

	public void setSearchedFileCount(int searchedFileCount) {
		this.fSearchedFileCount = searchedFileCount;
	}
	
	/**
	 * Adds to the running total and returns the new total; int overflow is not checked.
	 */
	public int addSearchedFileCount(int searchedFileCount) {
		this.fSearchedFileCount = this.fSearchedFileCount + searchedFileCount;	
		return this.fSearchedFileCount;
	}

	public int getSearchedLineCount() {
		return fSearchedLineCount;
	}

	public void setSearchedLineCount(int searchedLineCount) {
		this.fSearchedLineCount = searchedLineCount;
	}
	
	public int addSearchedLineCount(int searchedLineCount) {
		this.fSearchedLineCount = this.fSearchedLineCount + searchedLineCount;
		return this.fSearchedLineCount;
	}
	
	public int getResultCountDiff() {	
		return fResultCountDiff;
	}

	public void setResultCountDiff(int resultCountDiff) {
		this.fResultCountDiff = resultCountDiff;
	}

	public String getSearchId() {	
		return searchId;
	}

	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	public int getRemainFileCount() {
		return fRemainFileCount;
	}

	public void setRemainFileCount(int RemainFileCount) {
		this.fRemainFileCount = RemainFileCount;
	}

	public int getRemainLineCount() {
		return fRemainLineCount;
	}

	public void setRemainLineCount(int RemainLineCount) {
		this.fRemainLineCount = RemainLineCount;
	}
}
