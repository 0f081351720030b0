/*
 * Turns the nested elements of a remote DataStore search status element into MVS search results
 * and adds them to a search configuration. It listens both for changes to that element and for
 * connection changes on the subsystem. The constructor finds the subsystem from the first search
 * target and registers as a domain and communications listener. If the status is already final, it
 * finishes at once. domainChanged throttles incremental passes. setDone removes both listeners,
 * runs a last pass and sets the configuration status: 1 when finished, 2 when cancelled, 3 when
 * disconnected. handleSearchResults(Object) picks an overload by parent type; the file-system
 * overload also reads resume-point elements and server limits to build follow-on configurations.
 * Member and data-set lookups are cached per listener in name-keyed maps.
 */
package com.ibm.ftt.rse.mvs.client.ui.search;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.resources.core.ResourcesCorePlugin;
import com.ibm.ftt.resources.core.factory.IPhysicalResourceFactory;
import com.ibm.ftt.resources.core.impl.events.SystemResourceUIEventWrapper;
import com.ibm.ftt.resources.core.impl.events.SystemUIEventBroker;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.filesystem.IDataSet;
import com.ibm.ftt.resources.zos.filesystem.IHLQ;
import com.ibm.ftt.resources.zos.filesystem.IMVSFileSystem;
import com.ibm.ftt.resources.zos.filesystem.IMVSObject;
import com.ibm.ftt.resources.zos.filesystem.IMVSResource;
import com.ibm.ftt.resources.zos.filesystem.IMember;
import com.ibm.ftt.resources.zos.filesystem.IPartitionedDataSet;
import com.ibm.ftt.resources.zos.filesystem.ISequentialDataSet;
import com.ibm.ftt.resources.zos.filesystem.impl.FilesystemUtility;
import com.ibm.ftt.resources.zos.model.ISearchResultsFile;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosfactory.IZOSResourceIdentifier;
import com.ibm.ftt.resources.zos.zosfactory.impl.ZOSPhysicalResourceFinder;
import com.ibm.ftt.resources.zos.zosfactory.impl.ZOSResourceIdentifierUtility;
import com.ibm.ftt.resources.zos.zosphysical.IZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.IZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSequentialDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;
import com.ibm.ftt.rse.mvs.client.MVSClientResources;
import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;
import com.ibm.ftt.rse.mvs.util.FFSResponse;
import com.ibm.ftt.rse.mvs.util.IMVSConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.dstore.extra.DomainEvent;
import org.eclipse.dstore.extra.IDomainListener;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.internal.subsystems.files.dstore.DStoreSearchResult;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.files.RemoteFileException;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.services.search.IHostSearchResultSet;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResult;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResultsContentsType;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class MvsSearchResultsChangeListener implements IDomainListener,
		ICommunicationsListener, IMVSConstants {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2002, 2005 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Parent for the informational dialog in displayMessage; also returned by getShell.
	 */
	private Shell _shell;
	private MvsSearchResultConfigurationImpl _searchConfig;
	/**
	 * The status element whose value ("done" or "cancelled") and nested result elements drive all
	 * processing; stays null when the constructor returns early.
	 */
	private DataElement _status;
	/**
	 * Found from the first search target; used for connection checks, listener registration and
	 * the host system type that picks the path separator.
	 */
	private ISubSystem _subsys;
	private DataStore _dataStore;
	private IMvsRemoteFileContext _defaultContext;
	private IMvsRemoteFileContext _currentContext;
	/**
	 * Time in milliseconds of the last incremental pass. Starting at 0 lets the first non-final
	 * domain event trigger processing.
	 */
	private long _lastUpdateTime;
	/**
	 * Set when the connection is lost; makes setDone skip result processing and report status 3.
	 */
	private boolean _disconnected = false;
	private boolean _cancelled = false;

	protected Object _parent;
	protected boolean _runInBackground;
	/**
	 * Bound on both the result elements examined and the running result count. A hits limit from
	 * the server can lower it, and reaching it triggers a resume item.
	 */
	protected int _maxResults;
	/**
	 * The three limits below stay -1 until a limitation element from the server supplies a
	 * positive value; the checks treat -1 as no limit.
	 */
	protected int _maxHits = -1;
	protected int _maxLines = -1;
	protected int _maxFiles = -1;
	/**
	 * Per-batch sizes handed on to the resume item and used as caps when the remaining budgets are
	 * computed.
	 */
	protected int _numOfHits;
	protected int _numOfLines;
	protected int _numOfFiles;
	protected int _resultDiff;
	/**
	 * Page size for resumed searches. It is used to find the start of the current page and is
	 * added to _maxResults for the next resume item.
	 */
	protected int _resultLimit;
	private boolean _searchHlqs;
	private boolean _logical;
	private List<String> _filterStrings;
	private List<String> _hlqs;
	/**
	 * In FILE mode each resource is counted once and duplicates are skipped; in CONTENT mode the
	 * count grows by the number of hits kept.
	 */
	private IMvsSearchConstants.SearchMode _searchMode;
	protected ILogicalToPhysicalConnectorFactory _connectorFactory;
	/**
	 * Checked by every processing loop. Its cancellation stops a pass early and makes setDone
	 * report status 2.
	 */
	private IProgressMonitor _monitor;

	/**
	 * Stores the settings, then finds the subsystem from the first target. If the target type is
	 * not recognised, the method returns before _status is set and before any listener is added,
	 * so listeningTo then returns false for every event.
	 */
	public MvsSearchResultsChangeListener(Shell shell, MvsSearchResultConfigurationImpl searchConfig,
			Object parent, boolean searchHlqs, boolean runInBackground, boolean logical,
			int maxResults, int numOfHits, int numOfLines, int numOfFiles, int resultDiff, 
			List<String> filterStrings, List<String> hlqs, ILogicalToPhysicalConnectorFactory connectorFactory, 
			IProgressMonitor monitor, int _resultAmount) {

		_shell = shell;
		_searchConfig = searchConfig;
		_parent = parent;
		_searchHlqs = searchHlqs;
		_runInBackground = runInBackground;
		_logical = logical;
		_maxResults = maxResults;
		_numOfHits = numOfHits;
		_numOfLines = numOfLines;
		_numOfFiles = numOfFiles;
		_resultDiff = resultDiff;
		_filterStrings = filterStrings;
		_hlqs = hlqs;
		_connectorFactory = connectorFactory;
		_monitor = monitor;
		_resultLimit = _resultAmount;
		
		_searchMode = _searchConfig.getSearchMode();
		
		// The target must be a Vector with at least one element; elementAt(0) throws on an empty
		// one.
		Vector searchTargets = (Vector) _searchConfig.getSearchTarget();
		Object o = searchTargets.elementAt(0);
		MVSFileResource rmtFile = null;
		if (o instanceof MVSFileResource)
		{
			rmtFile = (MVSFileResource)searchTargets.elementAt(0);
			_subsys = rmtFile.getSubSystem();
		}
		else if (o instanceof IZOSSystemImage)
		{
			IZOSSystemImage system = (IZOSSystemImage)o;
			// For a system image, the file subsystem is looked up from the image itself.
			_subsys = (MVSFileSubSystem) PBResourceMvsUtils.getFileSubSystem(system);
		}
		else if (o instanceof MVSFileSubSystem)
		{
			_subsys = (MVSFileSubSystem)o;
		}
		else if (o instanceof IZOSResource)
		{
			// For any other physical resource, the system is found from the resource first and the
			// subsystem from that system.
			IZOSResource zRes = (IZOSResource)searchTargets.elementAt(0);
			IOSImage system = PBResourceMvsUtils.getSystem(zRes);
			_subsys =  PBResourceMvsUtils.getFileSubSystem(system);
		}
		else
		{
			return;
		}


		// Listeners are added only once a subsystem is known; setDone removes both of them again.
		_status = _searchConfig.getStatusObject();
		_dataStore = _status.getDataStore();
		_dataStore.getDomainNotifier().addDomainListener(this);
		_subsys.getConnectorService().addCommunicationsListener(this);
		_lastUpdateTime = 0;

		// The search may already be over by the time this listener exists. setDone then processes
		// all results at once.
		if (_status.getValue().equals("done")) { //$NON-NLS-1$
			setDone();
		} else if (_status.getValue().equals("cancelled")) { //$NON-NLS-1$
			FFSResponse ffsResponse = FFSResponse.createFFSResponse(_status);
			// A cancelled status whose FFS response carries opcode 28 and return code 913 gets its
			// own message; any other cancellation gets the generic one.
			if (ffsResponse.getOpcode() == 28 && ffsResponse.getReturnCode() == 913)
				displayMessage(MVSClientResources.pp_search_cancelled_title, MVSClientResources.pp_search_cancelled_racf);
			else
				displayMessage(MVSClientResources.pp_search_cancelled_title, MVSClientResources.pp_search_cancelled_msg);
			_cancelled = true;
			setDone();
		}
	}

	public IHostSearchResultConfiguration getSearchResults() {
		return _searchConfig;
	}

	public DataElement getStatus() {
		return _status;
	}

	/**
	 * Accepts events whose parent is the status element or the status element's own parent, which
	 * covers changes to the status and to its siblings.
	 */
	public boolean listeningTo(DomainEvent event) {
		DataElement parent = (DataElement) event.getParent();

		if (_status == null) {
			return false;
		}
		if (_status == parent) {
			return true;
		}
		if (_status.getParent() == parent) {
			return true;
		}
		return false;
	}

	/**
	 * The connection is checked first, so a lost connection ends the search without a result pass.
	 */
	public void domainChanged(DomainEvent event) {
		if (!(_subsys.isConnected())) {
			_disconnected = true;
			setDone();
			return;
		}
		if (_status.getValue().equals("done")) { //$NON-NLS-1$
			setDone();
		} else if (_status.getValue().equals("cancelled")) { //$NON-NLS-1$
			_cancelled = true;
			setDone();
		} else {
			// Throttles passes: the gap since the last pass in milliseconds must exceed the
			// current result count. For example, with 200 results, passes happen at most about
			// every 200 ms, and no pass runs once the count reaches _maxResults.
			long currentTime = System.currentTimeMillis();
			long deltaTime = currentTime - _lastUpdateTime;
			if (deltaTime > _searchConfig.getResultsSize()
					&& _searchConfig.getResultsSize() < _maxResults) {
				_lastUpdateTime = currentTime;
				handleSearchResults(_parent);
			}
		}
	}

	/**
	 * Handles results for a data set or member parent. Each result element is resolved to a z/OS
	 * physical resource, or one is created in the local model when none is found. Its hits are
	 * attached through a connector object, and a refresh event is fired at the end.
	 */
	private void handleSearchResults(IMVSResource parent) {

		IPhysicalResourceFactory physicalFactory = ResourcesCorePlugin.getPhysicalResourceFactory("zos"); //$NON-NLS-1$

		String theParentName = null;
		IMVSResource mRes =  parent;
		theParentName = mRes.getName();
		// The list is read directly from the status element, not copied as in the file-system
		// overload.
		List results = _status.getNestedData();
		int totalSize = 0;
		if (results != null) {
			totalSize = results.size();
		}
		// Starts at 0, so each call walks the list from its first element.
		int currentSize = 0;

		Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) - #1 " + theParentName + ", t: " + totalSize + ", c: " + currentSize + " " + _searchConfig.getSearchString().getTextString()); //$NON-NLS-1$
	
		// Remembers the PDS whose local model was extended, so that its cached view can be marked
		// stale after the loop.
		IZOSPartitionedDataSet stale = null;
		
		String remotePath = null;
		IZOSPartitionedDataSet zosPds = null; 
		for (int loop = currentSize; 
			 loop < totalSize && loop < this._maxResults && !_monitor.isCanceled(); 
			 loop++) {
			DataElement result = (DataElement) results.get(loop);
			// Elements with an empty name are only traced.
			if (result.getName().length() <= 0) {
				Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) #2b " + loop + " name length <= 0");
			} else {
				Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) #2a " + loop + " " + result.getName());
				char slash = '/';
				// A Windows-type host uses a backslash as the separator.
				if (_subsys.getHost().getSystemType().getId().equals("org.eclipse.rse.systemtype.windows")) slash = '\\'; //$NON-NLS-1$
				String parentPath = result.getValue();
				// A separator after position 0 splits the value: "A/B/C" gives parentName "C" and
				// parentRoot "A/B". No separator, or only one at index 0, takes the else branch.
				int lastSlash = parentPath.lastIndexOf(slash);
				if (lastSlash > 0) {
					String parentName = parentPath.substring(lastSlash + 1, parentPath.length());
					String parentRoot = parentPath.substring(0, lastSlash);
					Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) #3a " + loop + ", pn: " + parentName + ", pr: " + parentRoot);
					Object parentFile = _currentContext.getParentRemoteFile();
					if (parentFile == null || !parentPath.equals(parentPath)) {
						// Builds a placeholder DataStore object typed as an archive file, with
						// attribute 3 set to the root. It is used to create a parent remote file
						// and a new current context.
						DataElement parentElement = result.getDataStore().createObject(null, "universal.ArchiveFileObject", parentName);
						parentElement.setAttribute(3, parentRoot);
						MVSFileResource remoteFileParent = createRemoteFile(_defaultContext, parentElement, false, true);
						_currentContext = new MvsRemoteFileContext(_subsys, remoteFileParent, null);
						Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) #3c " + loop + " change current context " + _currentContext);
					}
					remotePath = theParentName + slash + result.getName();
				} else {
					_currentContext = _defaultContext;
					// For a member parent, the path is the PDS name, the separator and the member
					// name, such as "A.B/M1".
					if (mRes instanceof IMember) {
						IMember mem = (IMember)mRes;
						IPartitionedDataSet pds = mem.getPartitionedDataSet();
						remotePath = pds.getName() + slash + mem.getName();
					}
					else {
						remotePath = result.getName();
					}
					Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) #3b " + loop + " no slash");
				}
				// The connection is rechecked for each element. _disconnected is set before
				// setDone, so that nested setDone call skips the result pass and marks status 3.
				if (!(_subsys.isConnected())) {
					_disconnected = true;
					setDone();
					Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) #4b " + loop + " SS not connected");
					return;
				}
				Object remoteFile = null;
				Object o = null;
				if (remoteFile == null) {
					IOSImage system = PBResourceMvsUtils.findSystem(_subsys);	
					// The root of a z/OS system image is its catalog.
					IZOSCatalog catalog = (IZOSCatalog)((IZOSSystemImage) system).getRoot();
					String type = result.getType();
					result.getSource();
					Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource), type: " + type + " " + remotePath);
				
					// Member results are looked up in the PDS found at the parent's full name.
					// zosPds is kept for the fallback below.
					if (type.equals("mvs.MemberObject")) {
						IPath path = new Path(mRes.getFullName());
						zosPds = (IZOSPartitionedDataSet) PBResourceMvsUtils.findResource((IZOSSystemImage) system, path);
						if (zosPds != null) o = findMember(zosPds, remotePath);
						else { Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) *** handleSR(sys) zosPds should NOT be null: " + remotePath); }
					}
					else if (type.equals("mvs.PartitionedDataSetObject"))
						o = findDataSet((IZOSSystemImage) system, remotePath, type, parent);
					
					// A resolved physical resource is wrapped by the connector factory, and that
					// connector holds the hits.
					if (o != null) {
						remoteFile = _connectorFactory.createConnector((IZOSResource) o);
						Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) #5a " + loop + " " + ((IZOSResource) o).getName());
					} else { // create model and display objects
						Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) #5b " + loop  + " zRes == null, create model and display objects " + remotePath);
						
						// For a PDS parent, the member is looked up again by the bare result name.
						// When it is missing, a physical member is created with the PDS extension
						// appended: "M1" with extension "cbl" becomes "M1.cbl".
						if (mRes instanceof IPartitionedDataSet) {
							o = findMember(zosPds, result.getName());
							if (o == null) {
								String name = result.getName();
								String ext = PBResourceMvsUtils.getExtension(zosPds);
							    if (ext != null && ext.length() > 0) {
							    	name = name + "." + ext;
							    }
							    o = (IZOSDataSetMember) physicalFactory.getPhysicalResource(zosPds, IZOSDataSetMember.class, name);
							    // A newly created physical member may have no logical member yet.
							    // The PDS model is searched next, and a member is created only if
							    // that search also fails.
							    IMember member = (IMember) ((ZOSResource)o).getMvsResource(); 
							    if (member == null) { // check model
							    	IPartitionedDataSet pds = (IPartitionedDataSet) ((ZOSPartitionedDataSet)zosPds).getMvsResource();
							    	member = findMember(pds, name);							    	
							    }
							    if (member == null) {
							    	member = FilesystemUtility.createMember();
							    	member.setDataElement(result);
									member.setName(result.getName());
									member.setPartitionedDataSet((IPartitionedDataSet) mRes);
									member.setISystem(mRes.getISystem());
									List members = ((IPartitionedDataSet)mRes).getMember();
									// Locks the members list, as findMember does while iterating
									// it, so the add cannot interleave with a scan.
									synchronized (members){
										members.add(member);
									}
									((ZOSResource)o).setMvsResource(member);
							    }
							    stale = zosPds;
							}
							remoteFile = _connectorFactory.createConnector((IZOSResource) o);
						} else if (mRes instanceof ISequentialDataSet) {
							// For a sequential parent, the physical resource is fetched from the
							// catalog by the parent's name.
							o = (IZOSSequentialDataSet) physicalFactory.getPhysicalResource(catalog, IZOSSequentialDataSet.class, mRes.getName());
							stale = zosPds;
						} else if (mRes instanceof IMember) {
							o = (IZOSDataSetMember) physicalFactory.getPhysicalResource(zosPds, IZOSDataSetMember.class, mRes.getName());
							stale = zosPds;
							remoteFile = _connectorFactory.createConnector((IZOSResource) o);
						}					
					}
				}
				if (remoteFile != null) {
					// Nested elements are the individual hits. Each is rewritten by
					// convertResultElement and wrapped with its index, and the nested data is
					// removed once copied, so a later pass finds none and clears the contents.
					if (result.getNestedSize() > 0) { 
						Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) #6 " + loop + " nested data"); //$NON-NLS-1$
						List contents = new ArrayList();
						for (int i = 0; i < result.getNestedSize() && !_monitor.isCanceled(); i++) {
							DataElement resultElement = result.get(i);
							convertResultElement(resultElement);
							DStoreSearchResult searchResult = new DStoreSearchResult(
									_searchConfig,
									remoteFile, 
									resultElement,
									_searchConfig.getSearchString());
							
							searchResult.setIndex(i);	
							contents.add(searchResult);
							Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) #7 " + loop + " " + searchResult.getAbsolutePath());
						}

						((ISearchResultsFile) remoteFile).setContents(
								RemoteSearchResultsContentsType.getInstance(),
								_searchConfig.getSearchString().getTextString(), contents.toArray());

						result.removeNestedData();
					} else {
						((ISearchResultsFile) remoteFile).clearContents();
					}
					
					// Adds the connector object, whose contents now hold the hits, to the
					// configuration.
					_searchConfig.addResult(remoteFile);
					Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) #8a " + loop + " " + ((IZOSResource) o).getName());
				} else {
					Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) #8b " + loop + " remoteFile == null");
				}
			}
		}
		// Stale marking is skipped when the search text is "*", a search on names only.
		if (stale != null && !_searchConfig.getSearchString().getTextString().equals("*"))
			stale.setStale(true);
		// Event type 82 is fired on the configuration after every pass, even when nothing was
		// added.
		final SystemResourceChangeEvent event = new SystemResourceChangeEvent(_searchConfig, 82, null); 
		SystemUIEventBroker.getInstance().fire(new SystemResourceUIEventWrapper(event));

		Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSResource) #9 "); //$NON-NLS-1$
	}
	
	/**
	 * Overwrites attribute 4 in place with the source, a colon and attribute 5. For example,
	 * source "A.B(M1)" and attribute 5 "12" give "A.B(M1):12".
	 */
	private void convertResultElement(DataElement element) {
		String source = element.getSource();
		String lineNumber = element.getAttribute(5);
		source = source + ":" + lineNumber;
		element.setAttribute(4, source);		
	}
	
	/**
	 * Lazily created cache mapping PDS name to a map of bare member name to logical member. Only
	 * successful lookups are stored, so a miss rescans the list on every call.
	 */
	Map<String, Map<String, IMember>> pdsToNameToMember = null; 
	
	/**
	 * Checks model for member
	 * @param pds
	 * @param name
	 * @return member if found
	 */
	protected IMember findMember(IPartitionedDataSet pds, String name) {
		// Drops everything from the first dot, so "M1.cbl" is looked up as "M1".
		int i = name.indexOf('.');
		if (i > -1) name = name.substring(0,i);

		if (pdsToNameToMember == null) {
			pdsToNameToMember = new HashMap();
		} 
		Map <String, IMember>nameToMember = pdsToNameToMember.get(pds.getName());
		if (nameToMember  == null) {
			nameToMember = new HashMap();
			pdsToNameToMember.put(pds.getName(), nameToMember);
		}
		
		// Member names are compared case-insensitively after the same stripping. The cache key
		// keeps the caller's case, so "m1" and "M1" are cached as separate entries.
		IMember member = nameToMember.get(name);
		if (member == null) {
			List list = pds.getMember();		
			synchronized (list) {
				for (Iterator it = list.iterator();it.hasNext();){
					IMember mem = (IMember)it.next();
					String memName = mem.getName();
					int j = memName.indexOf('.');
					if (j > -1) memName = memName.substring(0,j);
					if (memName.equalsIgnoreCase(name)) {
						nameToMember.put(name, mem);
						member = mem;
						break;
					}
				}
			}
		}

		return member;
	}
	
	/**
	 * Lazily created cache mapping PDS name to a map of bare member name to physical member; nulls
	 * are never stored.
	 */
	Map<String, Map<String, IZOSDataSetMember>> pdsToNameToZosMember = null;
	
	/**
	 * Checks physical tree for IZOSDataSetMember, creates it in the local model
	 * when the miner is at least 7.6.1
	 * @param pds
	 * @param name
	 * @return the member, or null if not found
	 */
	protected IZOSDataSetMember findMember(IZOSPartitionedDataSet pds, String name) {
		// As in the model lookup, text from the first dot on is ignored: "M1.cbl" becomes "M1".
		int i = name.indexOf('.');
		if (i > -1) name = name.substring(0,i);

		if (pdsToNameToZosMember == null) {
			pdsToNameToZosMember = new HashMap();
		} 
		Map <String, IZOSDataSetMember>nameToZosMember = pdsToNameToZosMember.get(pds.getName());
		if (nameToZosMember  == null) {
			nameToZosMember = new HashMap();
			pdsToNameToZosMember.put(pds.getName(), nameToZosMember);
		}
		IZOSDataSetMember member = nameToZosMember.get(name);
		
		if (member == null) {
			// The version test is made on the logical resource behind the physical PDS. Newer
			// miners search the local tree and create the member there when it is absent; older
			// ones use the PDS's own findMember.
			if (((ZOSResource)pds).getMvsResource().isMinerSince("7.6.1")) {
				member = (IZOSDataSetMember) ((ZOSPartitionedDataSet)pds).findMemberInLocal(name);
				if (member == null) {
					SystemUIEventBroker eventBroker = (SystemUIEventBroker) SystemUIEventBroker.getInstance();
					// UI events are suppressed before the member is created and restored in
					// reverse order in the finally block, so a failed creation does not leave
					// events suppressed.
					eventBroker.setForceCancel(true);
					eventBroker.addCancelEvent(50);
					try {
						// suppress UI events while the member is created in the local model
						member = (IZOSDataSetMember) ((ZOSPartitionedDataSet)pds).createMemberInLocal(name, null);
					}
					finally {
						eventBroker.removeCancelEvent(50);
						eventBroker.setForceCancel(false);
					}
				}
			}
			else {
				member = (IZOSDataSetMember) pds.findMember(name);
			}
			// A null result is returned without being cached, so the next call tries again.
			if (member != null) {
				nameToZosMember.put(name, member);
			}
		}
		return member;
	}
	
	/**
	 * Cache of data sets by name. It holds only non-null data sets whose type matched the expected
	 * type, when one was given.
	 */
	Hashtable<String, IZOSDataSet> zosDataSets = null;
	
	/*
	 * Gets IZOSDataSet for name
	 */
	protected IZOSDataSet findDataSet(IZOSSystemImage system, String name, String type, IMVSObject parent) {
		
		// The identifier carries the system name and the data set name. With a miner of 7.6.1 or
		// later, the local model is tried before the full finder lookup. A null type skips the
		// type check.
		if (zosDataSets == null) {
			zosDataSets = new Hashtable();
		}
		
		IZOSDataSet dataSet = zosDataSets.get(name);
		if (dataSet == null) {
			
			IZOSResourceIdentifier identifier = ZOSResourceIdentifierUtility.createZOSResourceIdentifier();
			ZOSPhysicalResourceFinder finder = (ZOSPhysicalResourceFinder) ResourcesCorePlugin.getPhysicalResourceFinder("zos"); //$NON-NLS-1$
			identifier.setSystem(system.getName());
			identifier.setDataSetName(name);
			if (parent.isMinerSince("7.6.1")) {	// check the tree first
				dataSet = (IZOSDataSet) finder.findPhysicalResourceInModel(identifier); 
			}
			// fall back to a full lookup
			if (dataSet == null) {
				dataSet = (IZOSDataSet) finder.findPhysicalResource(identifier); 
			}
			if (dataSet != null) {
				if (type != null) {
					// requery the data set if its type differs from the expected one
					IDataSet mRes = ((IDataSet)((ZOSResource)dataSet).getMvsResource());
					// If the found type differs from the expected one, the HLQ is queried again
					// and the data set looked up once more. If the query fails or the type still
					// differs, nothing is cached and null is returned.
					if (!type.equals(mRes.getDataElement().getType())) {
						try {
							IHLQ hlq = mRes.getHLQ();
							hlq.queryDataSets(name, new NullProgressMonitor());
							dataSet = (IZOSDataSet) finder.findPhysicalResource(identifier);
							// mRes becomes null when the lookup after the requery finds nothing.
							mRes = dataSet != null ? (IDataSet)((ZOSResource)dataSet).getMvsResource() : null;
						} catch (RemoteFileException e) {
							LogUtil.log(IStatus.ERROR,
									"MvsSearchResultsChangeListener::findDataSet" 
									+ " - Caught exception querying data set: "
									+ e.getMessage(), "com.ibm.ftt.rse.mvs.client", e);
						} catch (InterruptedException e) {
							LogUtil.log(IStatus.ERROR,
									"MvsSearchResultsChangeListener::findDataSet" 
									+ " - Caught exception querying data set: "
									+ e.getMessage(), "com.ibm.ftt.rse.mvs.client", e);
						}	
						// If the query threw, mRes still refers to the first data set, whose type
						// already differed, so this check returns null.
						if (mRes == null || !type.equals(mRes.getDataElement().getType())) {
							return null;
						}
					}
				}
				zosDataSets.put(name,dataSet);
			}	
		}
		return dataSet;
	}
	
	/**
	 * Picks an overload by the runtime type of the parent. A subsystem is replaced by its file
	 * system, and any parent type not listed is ignored.
	 */
	private void handleSearchResults(Object parent) {

		IMVSFileSystem system = null;
		IPartitionedDataSet pds = null;

		if (parent instanceof IPartitionedDataSet) {
			pds = (IPartitionedDataSet) parent;
			handleSearchResults(pds);
		}
		else if (parent instanceof MVSFileSubSystem) {
			MVSFileSubSystem ss = (MVSFileSubSystem) parent;
			system =  ss.getFileSystem();
			handleSearchResults(system);
		}
		else if (parent instanceof ISequentialDataSet) {
			ISequentialDataSet sf = (ISequentialDataSet) parent;
			handleSearchResults(sf);	
		}
		else if (parent instanceof IMember) {
			IMember mem = (IMember) parent;
			handleSearchResults(mem);
		}
	}
	
	/**
	 * Handles the results when the parent is the MVS file system of the subsystem
	 * @param parent
	 */
	private void handleSearchResults(IMVSFileSystem parent) {

		// Set when a resume-point element is read and cleared again if a limit is reached. It
		// decides whether a follow-on configuration is built.
		boolean doResume = false;
		// Starts from the results already in the configuration, so the limits apply across
		// repeated passes.
		int resultCount = _searchConfig.countAllResults();

		String theParentName = null;

		// Newer miners sync the model before the lookups below.
		if (parent.isMinerSince("7.6.1")) {
			parent.syncUpModel();
		}
		
		List results = _status.getNestedData();
		int totalSize = 0;
		if (results != null) {
			// The copy gives this pass, and the resume scan after the loop, a fixed snapshot even
			// if the DataStore changes the nested list.
			results = new ArrayList(results);
			totalSize = results.size();
		}
		int currentSize = 0;

		Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) - #1 " + theParentName + ", t: " + totalSize + ", c: " + currentSize + " " + _searchConfig.getSearchString().getTextString()); //$NON-NLS-1$
	
		IZOSPartitionedDataSet zosPds = null; 
		boolean needToStopResume = false;
		// resultCount rounded down to a multiple of the page size. With 237 results and a page of
		// 100 this gives 200, so a hits limit is compared with the 37 results in the current page.
		int startResultSize = resultCount / _resultLimit * _resultLimit;
		for (int loop = currentSize; 
			 loop < totalSize 
				&& loop < this._maxResults 
				&& resultCount < this._maxResults
				&& !_monitor.isCanceled(); 
			 loop++) {
			DataElement result = (DataElement) results.get(loop);
			
			// handle error datastore object if there is one
			if (result.getType().equals("error")) {
				SystemMessage msg = new SimpleSystemMessage("com.ibm.ftt.rse.mvs.client", IStatus.WARNING, result.getName());
				SystemMessageObject ex = new SystemMessageObject(msg,0,null);
				_searchConfig.addResult(ex);
				continue;
			}
			
			// check for resume point and process nested data
			if (isResumePointDataElement(result)) {
				
				_searchConfig.getSearchResumePoint().update(result);
				doResume = true;
				
				// process nested data
				if (result.getNestedSize() > 0) {
					
					List<DataElement> nestedData = result.getNestedData();
					for (Object obj : nestedData) {
						
						DataElement limitDE = (DataElement) obj;
						if (limitDE.getType().equals("mvs.search.limitation")) {
							String name = limitDE.getName();
							String limitValueStr = limitDE.getSource();
							// Unparsable limits stay -1 and are ignored by the positive-value
							// checks.
							int limitValue = -1;
							try {
								limitValue = Integer.parseInt(limitValueStr);
							}
							catch (NumberFormatException e) {
							}
							
							// Stops resuming once the current page holds as many results as the
							// hits limit. A smaller limit also shrinks the page size, and
							// _maxResults too when it equalled the page size: a page of 100 with a
							// limit of 50 makes both 50.
							if (name.equals("mvs.search.limitation.hits") && limitValue > 0) {
								_maxHits = limitValue;
								if (resultCount - startResultSize >= limitValue)
									needToStopResume = true;
								if (_resultLimit > limitValue) {
									if (_maxResults == _resultLimit)
										_maxResults = limitValue;
									_resultLimit = limitValue;
								}
							}
							else if (name.equals("mvs.search.limitation.files") && limitValue > 0) {
								_maxFiles = limitValue;
								int searched = -1;
								try {
									searched = Integer.parseInt(limitDE.getValue());
									// The amount searched in this round is added to the running
									// total in the configuration; reaching the limit stops
									// resuming.
									int total = _searchConfig.addSearchedFileCount(searched);
									if (total >= limitValue)
										needToStopResume = true;
									
								} catch (NumberFormatException e){	}
									
								
							}
							else if (name.equals("mvs.search.limitation.lines") && limitValue > 0) {
								_maxLines = limitValue;
								int searched = -1;
								try {
									searched = Integer.parseInt(limitDE.getValue());
									// Lines follow the same rule as files: the running total is
									// compared with the limit.
									int total = _searchConfig.addSearchedLineCount(searched);
									if (total >= limitValue)
										needToStopResume = true;
								} catch (NumberFormatException e){	}								
							}
						}
					}
				}
				
				if (needToStopResume) {
					doResume = false;
				}
				// Any elements after the resume point are not processed.
				break;	// resume point data element has to be the last one
			}
			
			if (result.getName().length() <= 0) {
				Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) #2b " + loop + " name length <= 0");
			} else {
				Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) #2a " + loop + " " + result.getName());
				char slash = '/';
				if (_subsys.getHost().getSystemType().getId().equals("org.eclipse.rse.systemtype.windows")) slash = '\\'; //$NON-NLS-1$
				String parentPath = result.getValue();
				String remotePath = null;
				
				int lastSlash = parentPath.lastIndexOf(slash);
				if (lastSlash > 0) {
					String parentName = parentPath.substring(lastSlash + 1, parentPath.length());
					String parentRoot = parentPath.substring(0, lastSlash);
					Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) #3a " + loop + ", pn: " + parentName + ", pr: " + parentRoot);
					Object parentFile = _currentContext.getParentRemoteFile();
					if (parentFile == null || !parentPath.equals(parentPath)) {
						DataElement parentElement = result.getDataStore().createObject(null, "universal.ArchiveFileObject", parentName);
						parentElement.setAttribute(3, parentRoot);
						MVSFileResource remoteFileParent = createRemoteFile(_defaultContext, parentElement, false, true);
						_currentContext = new MvsRemoteFileContext(_subsys, remoteFileParent, null);
						Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) #3c " + loop + " change current context " + _currentContext);
					}
					remotePath = theParentName + slash + result.getName();
				} else {
					_currentContext = _defaultContext;
					remotePath = result.getName();
					Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) #3b " + loop + " no slash");
				}
				if (!(_subsys.isConnected())) {
					_disconnected = true;
					setDone();
					Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) #4b " + loop + " SS not connected");
					return;
				}
				MVSFileResource remoteFile = null;

				if (remoteFile == null) {
					IZOSSystemImage system = PBResourceMvsUtils.findSystem(_subsys);	
					IZOSCatalog catalog = (IZOSCatalog) system.getRoot();
					Object o = null;
					String type = result.getType();
					Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem), type: " + type + " " + remotePath);

					// Drops elements whose type does not fit the search type. A continue inside
					// the switch moves on to the next element of the enclosing loop.
					switch(_searchConfig.getSearchType()) {
					case MEMBER:
						if (!type.equals("mvs.MemberObject"))
							continue;
						break;
					case SEQ:
						if (!(type.equals("mvs.SequentialDataSetObject") || 
								type.equals("mvs.MigratedDataSetObject") || 
								type.equals("mvs.OfflineDataSetObject") || 
								type.equals("mvs.VsamDataSetObject") ))
							continue;
						break;
					case PDS:
						if (!(type.equals("mvs.PartitionedDataSetObject") || 
								type.equals("mvs.MigratedDataSetObject") || 
								type.equals("mvs.OfflineDataSetObject") ||
								type.equals("mvs.GDGObject")))
							continue;
						break;
					}
					
					Object searchParent = null;
					// For a member, the PDS is looked up by the element's value and must be of PDS
					// type, and the PDS becomes the search parent. All other types are looked up
					// by the remote path, with the catalog as search parent.
					if (type.equals("mvs.MemberObject")) {
						zosPds = (IZOSPartitionedDataSet)findDataSet(system, parentPath, "mvs.PartitionedDataSetObject", (IMVSObject)parent);
						if (zosPds != null) {
							o = findMember(zosPds, remotePath);
							searchParent = zosPds;
						}
					}
					else if (type.equals("mvs.GDGObject")) {
						o = findDataSet(system, remotePath, type, (IMVSObject)parent);
						searchParent = catalog;
					}
					else {
						o = findDataSet(system, remotePath, type, (IMVSObject)parent);
						searchParent = catalog;
						if (type.equals("mvs.PartitionedDataSetObject")) {
							zosPds = (IZOSPartitionedDataSet) o;
						}
					}
					
					
					// Elements that cannot be resolved are skipped without a result.
					if (o == null) {
						Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) #5b " + loop + " zRes == null " + remotePath);
						continue;
					}
					else {
						// In FILE mode, a resource already in the result set is not added again.
						if (_searchConfig.resultSetContains((IZOSResource)o) && 
								_searchMode == IMvsSearchConstants.SearchMode.FILE) {
							// in file search mode each remote file should be unique
							continue;
						}
						
						// Wraps the physical resource in a new remote file named after it, and
						// records the search parent for the results tree.
						remoteFile = new MVSFileResource(_subsys);
						remoteFile.setZOSResource((IPhysicalResource) o, true);
						remoteFile.setName(((IZOSResource) o).getName());
						remoteFile.setSearchParent(searchParent);
						Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) #5a " + loop + " " + remoteFile.getName());
					}
				}
				if (remoteFile != null) {
					int contentsCount = 0;
					if (result.getNestedSize() > 0) { 
						Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) #6 " + loop + " nested data"); //$NON-NLS-1$
						List contents = new ArrayList();
						for (int i = 0; i < result.getNestedSize() && !_monitor.isCanceled(); i++) {
							DataElement resultElement = result.get(i);
							
							// Null or deleted hit elements are skipped.
							if (resultElement == null || resultElement.isDeleted()) continue;

							convertResultElement(resultElement);
							DStoreSearchResult searchResult = new DStoreSearchResultWrapper(
									_searchConfig,
									remoteFile, 
									resultElement,
									_searchConfig.getSearchString());
							
							// skip hits without a valid line number
							int lineNum = searchResult.getLine(); 
							// The wrapper returns -1 for a line number it cannot parse, so such
							// hits are dropped.
							if (lineNum >= 0) {
								searchResult.getText();
								searchResult.setIndex(i);	
								contents.add(searchResult);
								Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) #7 " + loop + " " + searchResult.getAbsolutePath());								
							}

						}

						remoteFile.setContents(
								RemoteSearchResultsContentsType.getInstance(),
								_searchConfig.getSearchString().getTextString(), contents.toArray());
						// The count of hits kept, which grows resultCount in CONTENT mode.
						contentsCount = contents.size();
						result.removeNestedData();
					}

					// directories are suppressed for content searches and compound searches
					String suppressed = "no";
					SystemSearchString sss = _searchConfig.getSearchString();
					// Text "*" means a search on names only, and a '/' in the file names string
					// marks a compound search. Directory results are hidden and not counted in
					// content or compound searches, but kept in a plain name search.
					boolean isFileSearch  = sss.getTextString().equals("*");
					boolean isCompoundSearch = (sss.getFileNamesString().indexOf('/')>-1) ;
					boolean suppressPds = isCompoundSearch || !isFileSearch;

					if (remoteFile.isDirectory() && suppressPds)
						suppressed = "yes";
					else {
						_searchConfig.addResult(remoteFile);
						switch (_searchMode) {
						case FILE:
							resultCount++;
							break;
						case CONTENT:
							resultCount += contentsCount;
							break;
						default:
							resultCount++;
						}
					}
					Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) #8a " + loop + " " + remoteFile.getName() + ", suppressed: " + suppressed);
				} else {
					Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) #8b " + loop + " remoteFile == null");
				}
			}
		}
		// At the result limit, or when a server limit stops resuming, a configuration with status
		// 2 is added. It copies the resume point, refreshes it from the first resume-point element
		// in the snapshot and, unless resuming has stopped, rereads the hits limit.
		if (resultCount >= _maxResults
				|| needToStopResume) {
			
			// log new search configuration in the parent
			IHostSearchResultSet resultSet = _searchConfig.getParentResultSet();
			Object searchTarget = _searchConfig.getSearchTarget();
			SystemSearchString searchString = _searchConfig.getSearchString();
			MvsSearchResultConfigurationImpl newConfig = new MvsSearchResultConfigurationImpl(resultSet, searchTarget, _subsys, searchString); 
			newConfig.setSearchType(_searchConfig.getSearchType());

			// handle resume point here
			newConfig.setSearchResumePoint(_searchConfig.getSearchResumePoint());
			newConfig.setStatus(2);
			
			for (Object obj : results) {
				DataElement resumeDE = (DataElement)obj;
				if (isResumePointDataElement(resumeDE) ) {
					newConfig.getSearchResumePoint().update(resumeDE);
					
					// get limitations
					if (!needToStopResume && resumeDE.getNestedSize() > 0) {
						List<DataElement> nestedData = ((DataElement) obj).getNestedData();
						for (Object nested : nestedData) {
							DataElement limitDE = (DataElement) nested;
							if (limitDE.getType().equals("mvs.search.limitation") ) {
								String name = limitDE.getName();
								if (name.equals("mvs.search.limitation.hits") ) {
									try {
										int limitValue = Integer.parseInt(limitDE.getSource());
										if (limitValue > 0)
											_maxHits = limitValue;
									}
									catch (NumberFormatException e) {
										continue;
									}
								}
							}
						}
					}
					
					break;
				}
			}
			
			resultSet.addSearchConfiguration(newConfig);
			
			// add resume item into the old search configuration
			MVSRemoteSearchResult resumeItem = new MVSRemoteSearchResult(newConfig, null, _searchConfig.getSearchString());
			resumeItem.setSubsystem((MVSFileSubSystem)_subsys);
			resumeItem.setAmount(_resultLimit);
			resumeItem.setConnectorFactory(_connectorFactory);
			resumeItem.setFilterStrings(_filterStrings);
			resumeItem.setHlqs(_hlqs);
			resumeItem.setLogical(_logical);
			// The next maximum grows by one page only when the count exactly hit the maximum. With
			// max 100, page 100 and count 100 it becomes 200; a CONTENT count that overshot, say
			// 105, keeps 100.
			if (resultCount == _maxResults)
				resumeItem.setMaxResults(_maxResults + _resultLimit);
			else
				resumeItem.setMaxResults(_maxResults);
			resumeItem.setMonitor(_monitor);
			resumeItem.setNumOfFiles(_numOfFiles);
			resumeItem.setNumOfHits(_numOfHits);
			resumeItem.setNumOfLines(_numOfLines);
			resumeItem.setRunInBackground(_runInBackground);
			
			RemoteSearchResult warning = resumeItem;
			warning.setLine(0);
			warning.setText(RSEUIPlugin.getPluginMessage("RSEG1101").getLevelOneText()); //$NON-NLS-1$

			_searchConfig.addResult(warning);

			// warn when a search limit stopped the search
			String limitationWarning = null;
			// Only one warning is shown, chosen in this order: files limit, lines limit, hits
			// limit.
			if (_maxFiles > 0 && _searchConfig.getSearchedFileCount() >= _maxFiles) {
				limitationWarning = MVSClientResources.MvsSearchResultsChangeListener_search_cancelled_by_files_limit;
			}
			else if (_maxLines > 0 && _searchConfig.getSearchedLineCount() >= _maxLines) {
				limitationWarning = MVSClientResources.MvsSearchResultsChangeListener_search_cancelled_by_lines_limit;
			}
			else if (_maxHits > 0 && _resultLimit >= _maxHits){
				limitationWarning = MVSClientResources.MvsSearchResultsChangeListener_search_cancelled_by_hits_limit;
			}
			
			if (limitationWarning != null) {
				final String stopResumeReason = limitationWarning;
				// syncExec blocks this thread until the warning dialog has been shown and closed
				// on the UI thread.
				Display.getDefault().syncExec(new Runnable(){
					public void run() {
						MessageDialog.openWarning(Display.getCurrent().getActiveShell(),
								MVSClientResources.MvsSearchResultsChangeListener_dialog_title_cancel,
								stopResumeReason);					
					}});
			}
		}
		
		if (doResume) {

			// for a MvsSystemSearchResultSet the UI refresh is requested only once,
			// for other result sets the update event is always fired
			IHostSearchResultSet resultSet = _searchConfig.getParentResultSet();
			if (resultSet instanceof MvsSystemSearchResultSet) {
				if (!((MvsSystemSearchResultSet)resultSet).isUIRefreshRequested()) {
					((MvsSystemSearchResultSet)resultSet).setUIRefreshRequested(true);
					
					// fire event
					final SystemResourceChangeEvent event = new SystemResourceChangeEvent(_searchConfig, 82, null);
					SystemUIEventBroker.getInstance().fire(new SystemResourceUIEventWrapper(event));	
				}
			} else {			
				// refresh result set tree to add new config node
				final SystemResourceChangeEvent event = new SystemResourceChangeEvent(_searchConfig, 82, null);
				SystemUIEventBroker.getInstance().fire(new SystemResourceUIEventWrapper(event));	
			}

			// With max 100 and a count of 40, resultDiff is 59 and remainCount is the smaller of
			// _numOfHits and 59.
			int resultDiff = _maxResults - resultCount - 1;
			int remainCount = _numOfHits < resultDiff ? _numOfHits : resultDiff;
			// With a lines limit, the remainder is capped at _numOfLines: a limit of 1000 with 800
			// searched and a batch of 500 gives 200. Without a limit, the full batch is used;
			// files follow the same rule.
			int remainLines = _maxLines - _searchConfig.getSearchedLineCount();
			if (_maxLines > 0) 
				remainLines = remainLines > _numOfLines ? _numOfLines : remainLines;
			else 
				remainLines = _numOfLines;
			
			int remainFiles = _maxFiles - _searchConfig.getSearchedFileCount();
			if (_maxFiles > 0) 
				remainFiles = remainFiles > _numOfFiles ? _numOfFiles : remainFiles;
			else 
				remainFiles = _numOfFiles;
			
			// create new search configuration
			Object searchTarget = _searchConfig.getSearchTarget();
			SystemSearchString searchString = _searchConfig.getSearchString();
			MvsSearchResultConfigurationImpl newConfig = new MvsSearchResultConfigurationImpl(resultSet, searchTarget, _subsys, searchString);
			newConfig.setSearchType(_searchConfig.getSearchType());

			// handle resume point here
			newConfig.setSearchResumePoint(_searchConfig.getSearchResumePoint());

			// The follow-on configuration is registered, inherits the searched counts and the
			// search id, and is linked as the next configuration. The remaining budgets are stored
			// on the current one.
			resultSet.addSearchConfiguration(newConfig);
			newConfig.setSearchedFileCount(_searchConfig.getSearchedFileCount());
			newConfig.setSearchedLineCount(_searchConfig.getSearchedLineCount());
			newConfig.setSearchId(_searchConfig.getSearchId());
			_searchConfig.setNextConfig(newConfig);
							
			_searchConfig.setRemainCount(remainCount);
			_searchConfig.setRemainFileCount(remainFiles);
			_searchConfig.setRemainLineCount(remainLines);
			_searchConfig.setResultCountDiff(resultDiff);
		}
		else {
			// No resume point, or a limit was reached, so no next configuration is linked.
			_searchConfig.setNextConfig(null);
		}
		Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#handleSearchResult(MVSFileSystem) #9 "); //$NON-NLS-1$
	}
	
	/**
	 * Adds the HLQ to the file system if it is not known yet.
	 * 
	 * @param hlqName
	 */
	protected IHLQ checkHlq(IZOSCatalog catalog, String hlqName, IHLQ hlq) {
		
		if (hlq != null)
			return hlq;
		
		// add HLQ
		IZOSSystemImage system = (IZOSSystemImage) catalog.getSystem();
		MVSFileSubSystem subSystem = (MVSFileSubSystem) system.getSystemImplementation();
		IMVSFileSystem fileSystem = subSystem.getFileSystem();
		try {
			IProgressMonitor monitor = null;
			hlq = fileSystem.addHLQ(monitor, hlqName);
			if (catalog != null)
				catalog.setStale(true);
		} catch (InterruptedException ie) {
			LogUtil.log(IStatus.ERROR,
					"ResourcesBridge::loadCatalog" 
					+ " - Caught exception adding HLQ: "
					+ ie.getMessage(), "com.ibm.ftt.rse.mvs.client", ie);
		} catch (RemoteFileException rfe) {
			LogUtil.log(IStatus.ERROR,
					"ResourcesBridge::loadCatalog" 
					+ " - Caught exception adding HLQ: "
					+ rfe.getMessage(), "com.ibm.ftt.rse.mvs.client", rfe);
		}
		
		return hlq;
	}
	
	/**
	 * Both listeners are removed first, so no further event re-enters processing. When still
	 * connected, a last pass runs and the status becomes 1, or 2 when cancelled by status or
	 * monitor. A disconnected search clears the status object and gets 3. Event 150 is fired in
	 * every case.
	 */
	public void setDone() {
		Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#setDone() #1 ");
		_status.getDataStore().getDomainNotifier()
				.removeDomainListener(this);
		_subsys.getConnectorService().removeCommunicationsListener(this);
		if (!_disconnected) {
			handleSearchResults(_parent);
			if (!_cancelled && !_monitor.isCanceled()){
				_searchConfig.setStatus(1);
			} else { // Cancelled by user - set status to cancelled			
				_searchConfig.setStatus(2);
			}	
		} else {
			_searchConfig.setStatusObject(null);
			_searchConfig.setStatus(3);
		}
		Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "MvsSearchResultsChangeListener#setDone() #2 ");
		final SystemResourceChangeEvent event = new SystemResourceChangeEvent(_searchConfig, 150, null);
		SystemUIEventBroker.getInstance().fire(new SystemResourceUIEventWrapper(event));	
	}

	/**
	 * @return the shell typically passed in at the constructor.
	 * 
	 */
	public Shell getShell() {
		return _shell;
	}

	public boolean wasCancelled() {
		return _cancelled;
	}
	
	public void communicationsStateChange(CommunicationsEvent e) {
		int connState = e.getState();
		// CONNECTION_ERROR and AFTER_DISCONNECT are treated as a lost connection. setDone runs
		// later on the UI thread.
		if (connState == CommunicationsEvent.CONNECTION_ERROR || 
				connState == CommunicationsEvent.AFTER_DISCONNECT)
		{ 
			// The flag is set at once, before the queued setDone runs, so any pass still running
			// stops at its next connection check.
			_disconnected  = true;
			Display.getDefault().asyncExec( new Runnable() {					
				public void run() {
					setDone();
				}});
		}
	}

	/**
	 * Returns true, marking this listener as passive.
	 */
	public boolean isPassiveCommunicationsListener() {
		return true;
	}

	public MVSFileResource createRemoteFile(IMvsRemoteFileContext context,
			Object obj, boolean isRoot, boolean exists, boolean isDir) {
		return null;
	}

	public MVSFileResource createRemoteFile(IMvsRemoteFileContext context,
			Object obj, boolean isRoot, boolean exists) {
		return null;
	}

	public MVSFileResource createRemoteFile(IMvsRemoteFileContext context,
			Object obj, boolean isRoot) {
		return null;
	}

	/**
	 * True for any type not starting with "mvs.". "error" elements would match, but the
	 * file-system pass handles them before this test.
	 */
	private boolean isResumePointDataElement(DataElement de) {
		if (!de.getType().startsWith("mvs.") )
			return true;
		
		return false;
	}
	
	/**
	 * Runs on the workbench display with syncExec, so the caller waits until the information
	 * dialog, parented on _shell, is closed.
	 */
	public void displayMessage(String title, String message)
	  {
		final String titletext = title;
		final String messagetext = message;
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(
				new Runnable(){
						public void run()
						{
							MessageDialog.openInformation(_shell,titletext,messagetext);
						}
				});					
				
	  }

	/**
	 * Caches the line number from the superclass. A NumberFormatException leaves it at -1, which
	 * the file-system pass uses to drop the hit, and the parse is tried again on each call while
	 * the value is still -1.
	 */
	private class DStoreSearchResultWrapper extends DStoreSearchResult {
		
		private static final int UNINITIALIZED_LINE_NUMBER = -1;
		private int line = UNINITIALIZED_LINE_NUMBER;

		public DStoreSearchResultWrapper(
				IHostSearchResultConfiguration configuration, Object parent,
				DataElement element, SystemSearchString searchString) {
			super(configuration, parent, element, searchString);
		}

		@Override
		public int getLine() {
			if (line == UNINITIALIZED_LINE_NUMBER) {
				try {
					line = super.getLine();
				} catch (NumberFormatException e) {
					// ignore the exception and leave the line number as uninitialized
				}
			}
			return line;
		}
		
	}
}
