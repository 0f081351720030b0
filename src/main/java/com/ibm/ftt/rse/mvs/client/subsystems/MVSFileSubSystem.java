/*
 * Exposes MVS data sets on a remote z/OS host as an RSE file subsystem. Filter strings become
 * high-level-qualifier (HLQ) queries against the IMVSFileSystem, and the results are synchronised
 * into the shared z/OS catalog model. They come back as sorted MVSFileResource children, with
 * PlaceHolder entries standing in for rows outside the current page. Paging is driven by one-shot
 * scroll fields that callers set through the IScrollable setters before a resolve, and that
 * internalResolveFilterStrings resets in its finally block. initializeSubSystem loads mappings and
 * connects the file server through connectFFS, while communicationsStateChange clears the catalog,
 * locks, preference hooks and editors bound to this host when the link drops or fails. Remote
 * search builds an ordered DataElement argument array and sends one C_SEARCH command per target.
 */
package com.ibm.ftt.rse.mvs.client.subsystems;

import com.ibm.etools.zos.system.ISubSystemEncodingChangeListener;
import com.ibm.etools.zos.system.ISubSystemEncodingProvider;
import com.ibm.etools.zos.system.zOSSystem;
import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.etools.zusage.core.UsagePlugin;
import com.ibm.etools.zusage.core.model.IOffering;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.configurations.core.ConfigurationManager;
import com.ibm.ftt.configurations.core.ConnectionChangeListener;
import com.ibm.ftt.configurations.events.IConfigurationChangeEvent;
import com.ibm.ftt.configurations.events.IConfigurationChangeListener;
import com.ibm.ftt.configurations.extensionpoints.IConfigurationFile;
import com.ibm.ftt.core.impl.utils.CodepageUtil;
import com.ibm.ftt.mvs.client.validation.IMVSNameValidator;
import com.ibm.ftt.resources.core.IPreferenceChangeListener;
import com.ibm.ftt.resources.core.ResourcesCorePlugin;
import com.ibm.ftt.resources.core.impl.events.SystemRemoteUIEventWrapper;
import com.ibm.ftt.resources.core.impl.events.SystemResourceUIEventWrapper;
import com.ibm.ftt.resources.core.impl.events.SystemUIEventBroker;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IPhysicalFile;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.core.physicalfactory.PhysicalSystemRegistryFactory;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.resources.zos.ZOSResourcesResources;
import com.ibm.ftt.resources.zos.ZosPlugin;
import com.ibm.ftt.resources.zos.filesystem.IDataSet;
import com.ibm.ftt.resources.zos.filesystem.IHLQ;
import com.ibm.ftt.resources.zos.filesystem.IMVSFileSystem;
import com.ibm.ftt.resources.zos.filesystem.IMVSObject;
import com.ibm.ftt.resources.zos.filesystem.IMVSResource;
import com.ibm.ftt.resources.zos.filesystem.IMember;
import com.ibm.ftt.resources.zos.filesystem.IPartitionedDataSet;
import com.ibm.ftt.resources.zos.filesystem.ISequentialDataSet;
import com.ibm.ftt.resources.zos.filesystem.impl.MVSFileSystem;
import com.ibm.ftt.resources.zos.mapping.IMVSFileMappingRoot;
import com.ibm.ftt.resources.zos.model.IScrollable;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.model.PlaceHolder;
import com.ibm.ftt.resources.zos.model.ScrollableFilterReference;
import com.ibm.ftt.resources.zos.util.LockException;
import com.ibm.ftt.resources.zos.util.LockManager;
import com.ibm.ftt.resources.zos.util.MVSFilter;
import com.ibm.ftt.resources.zos.util.MVSPropertiesChangeListener;
import com.ibm.ftt.resources.zos.util.MappingManager;
import com.ibm.ftt.resources.zos.util.MappingParser;
import com.ibm.ftt.resources.zos.util.RSEClient;
import com.ibm.ftt.resources.zos.util.RSEStatusMonitor;
import com.ibm.ftt.resources.zos.zosfactory.IZOSResourceIdentifier;
import com.ibm.ftt.resources.zos.zosfactory.impl.ZOSPhysicalResourceFinder;
import com.ibm.ftt.resources.zos.zosfactory.impl.ZOSResourceIdentifierUtility;
import com.ibm.ftt.resources.zos.zosphysical.IZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.IZOSGenerationDataGroup;
import com.ibm.ftt.resources.zos.zosphysical.IZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemReference;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;
import com.ibm.ftt.rse.mvs.client.ClientPlugin;
import com.ibm.ftt.rse.mvs.client.MVSClientResources;
import com.ibm.ftt.rse.mvs.client.tso.utils.TSOLogonEventManager;
import com.ibm.ftt.rse.mvs.client.ui.search.ILogicalToPhysicalConnectorFactory;
import com.ibm.ftt.rse.mvs.client.ui.search.IMvsSearchConstants;
import com.ibm.ftt.rse.mvs.client.ui.search.IMvsSystemSearchViewPart;
import com.ibm.ftt.rse.mvs.client.ui.search.MVSSearchQuery;
import com.ibm.ftt.rse.mvs.client.ui.search.MVSSearchQueryContainer;
import com.ibm.ftt.rse.mvs.client.ui.search.MvsSearchResultConfigurationImpl;
import com.ibm.ftt.rse.mvs.client.ui.search.MvsSearchResultsChangeListener;
import com.ibm.ftt.rse.mvs.client.ui.search.MvsSearchResumePoint;
import com.ibm.ftt.rse.mvs.util.DataSetNameCompare;
import com.ibm.ftt.rse.mvs.util.FFSResponse;
import com.ibm.ftt.rse.mvs.util.IMVSConstants;
import com.ibm.ftt.rse.mvs.util.MVSUtilResources;
import com.ibm.ftt.rse.mvs.util.MVSVersion;
import com.ibm.ftt.rse.mvs.util.PDSExplorerUtils;
import com.ibm.ftt.rse.mvs.util.UidInfo;
import com.ibm.ftt.ui.propertypages.core.PBPropertiesUtil;
import com.ibm.ftt.ui.utils.OptionalMessageDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.UUID;
import java.util.Vector;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.mapping.ResourceTraversal;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.dstore.core.client.ConnectionStatus;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterContainerReference;
import org.eclipse.rse.core.filters.ISystemFilterPoolReference;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.ISystemFilterString;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.IHostEncodingProvider;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISystemDragDropAdapter;
import org.eclipse.rse.files.ui.compare.SystemCompareInput;
import org.eclipse.rse.internal.ui.view.SystemTableViewPart;
import org.eclipse.rse.services.IService;
import org.eclipse.rse.services.clientserver.IMatcher;
import org.eclipse.rse.services.clientserver.NamePatternMatcher;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.clientserver.messages.CommonMessages;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.RemoteFileException;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.subsystems.files.core.ILanguageUtilityFactory;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileContext;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystemConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteSearchResult;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResultsContentsType;
import org.eclipse.rse.subsystems.shells.core.model.SimpleCommandOperation;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.RemoteCmdSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.servicesubsystem.ShellServiceSubSystem;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.propertypages.SystemSubSystemPropertyPageCore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.xml.sax.SAXException;

/**
 * UI work is pushed to the display thread with syncExec or asyncExec, and event notifications are
 * posted from Job instances, so the methods here can be entered from worker threads as well as
 * from the display thread.
 */
public class MVSFileSubSystem extends RemoteFileSubSystem implements
		IMVSFileSubSystem, ICommunicationsListener, IMVSConstants,
		IZOSSystemReference, ISubSystemEncodingProvider,
		IPreferenceChangeListener, IPropertyChangeListener, IScrollable {

	public static final String COPY_RIGHT = "  Licensed Materials - Property of Example Corp, " //$NON-NLS-1$
			+ "5724-T07, " //$NON-NLS-1$
			+ "Copyright Example Corp. 2005, 2015 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp." ; //$NON-NLS-1$

	/**
	 * Maximum member name length: getPhysicalResource cuts longer member names to this many
	 * characters, so "ABCDEFGHIJ" becomes "ABCDEFGH".
	 */
	public static final int MEMBER_NAME_LEN = 8;
	// MODEL attributes...
	public Object fRemoteObject;
	/**
	 * Per-host system properties. Both resolve paths pass them to setDefaultResourceProperties for
	 * every IZOSDataSet they show. loadSystemProperties and setSystemProperties replace the whole
	 * object rather than merging into it.
	 */
	private Properties fProperties = new Properties();
	protected Properties initialProperties = null;
	/**
	 * Set from outside through setFileSystem. Nearly every method dereferences it without a null
	 * check, so it must be assigned before the subsystem is initialised or a filter is resolved.
	 */
	protected IMVSFileSystem fileSystem = null;
	protected IService service = null;
	/**
	 * Each search configuration passed to search is appended here, and nothing in this class
	 * removes entries.
	 */
	protected ArrayList _searchHistory;

	/**
	 * Reread from the show-nonstandard preference at the start of each search and sent as the
	 * first attribute of the fourth search argument.
	 */
	protected boolean showNonstandard = false;
	/**
	 * Cached miner-information element. getFileSystemMinerElement looks it up again when it is
	 * null or belongs to a DataStore other than the current one, as happens after a reconnect.
	 */
	protected DataElement _minerElement = null;
	/**
	 * Created lazily by getMember and read by findMembers, which keys the members by their data
	 * elements.
	 */
	protected List member = null;

	protected static final DataElement DATA_ELEMENT_EDEFAULT = null;

	protected DataElement dataElement = DATA_ELEMENT_EDEFAULT;

	/**
	 * Container for saved search queries. getChildren always appends it as the last child,
	 * getObjectWithAbsoluteName resolves it by its label, and communicationsStateChange clears it
	 * on disconnect or connection error.
	 */
	private MVSSearchQueryContainer fMySearchQueries;

	/**
	 * Becomes true in initializeSubSystem after the mapping load and file server connect, and
	 * false in uninitializeSubSystem. Both resolve entry points call initializeSubSystem first
	 * while it is false.
	 */
	private boolean initialized = false;
	/**
	 * Listeners keyed by preference name; propertyChange forwards each event only to the list for
	 * its property. AFTER_DISCONNECT clears the map, so callers must register again after
	 * reconnecting.
	 */
	private Map<String, List<IPropertyChangeListener>> listenersMap = new HashMap<String, List<IPropertyChangeListener>>();
	/**
	 * Preference stores this subsystem has registered itself on, so each store gets a single
	 * registration however many listeners are added. AFTER_DISCONNECT unregisters from each store
	 * and empties the set.
	 */
	private Set<IPreferenceStore> preferenceSet = new HashSet<IPreferenceStore>();
	/**
	 * connectLock guards the check-and-set of isConnecting in connect. The flag is volatile
	 * because connect's finally block clears it outside the lock, and waiting threads must see
	 * that write.
	 */
	private Object connectLock = new Object();
	private volatile boolean isConnecting = false;
	private boolean connected = false;
	/**
	 * True only after connectFFS has connected successfully. It makes later connectFFS calls
	 * return at once, and uninitializeSubSystem clears it so the next initialisation connects
	 * again.
	 */
	private boolean initializedFFS = false;

	// Scrollable fields
	private IConfigurationChangeListener configChangeListener;
	/**
	 * Name of the row a paged resolve starts from; empty means from the top. It is reset to empty
	 * after every internalResolveFilterStrings call, and it anchors placeholders when a page comes
	 * back empty.
	 */
	private String startShownName = ""; //$NON-NLS-1$
	/**
	 * Type of the start row, handed to MVSFileResourceComparator for operands that are not
	 * resources. It starts at 1, but internalResolveFilterStrings resets it to 2 after every
	 * resolve.
	 */
	private int startShownType = 1;
	/**
	 * backward, useCache and locate are passed unchanged to queryDataSets, and backward, locate
	 * and resize also choose which child a resolve selects. All four are reset in the finally
	 * block of internalResolveFilterStrings, while select is cleared only after a selection is
	 * fired.
	 */
	private boolean backward = false;
	private boolean useCache = false;
	private boolean locate = false;
	/**
	 * Set by callers while a refresh is pending. waitForRefresh loops until it is false, and
	 * internalResolveFilterStrings clears it when it finishes, even on failure.
	 */
	private boolean refreshing = false;
	private boolean resize = false;
	private boolean select = false;
	/**
	 * Explicit page size set through setCurrentPageSize; getPageSize falls back to the page-size
	 * preference while this is 0.
	 */
	private int pageSize = 0;
	/**
	 * Enables paging. When false, or when the miner is older than 8.0.3, getPageSize returns 0 and
	 * no page trimming is done.
	 */
	private boolean pageModel = false;
	/**
	 * Passed to queryDataSets. When true it also makes MVSFileResourceComparator skip the
	 * sort-order preference and order by name only.
	 */
	private boolean sortByName = false;
	/**
	 * Passed to every queryDataSets call as its exclude-archived argument, in both the single-HLQ
	 * and multi-HLQ resolves.
	 */
	protected boolean excludeArchivedDataSets = false;
	/**
	 * Set while the synchronized initialisation block runs. A call that arrives while it is true
	 * returns without waiting for that block to finish.
	 */
	private boolean isInitilizing = false;
	/**
	 * Collator for the default locale, used for the final name comparison in
	 * MVSFileResourceComparator.
	 */
	private Collator coll = Collator.getInstance(Locale.getDefault());
	/**
	 * One ScrollableFilterReference per filter reference, created on first request in
	 * getScrollable and kept for the life of the subsystem.
	 */
	private Map<ISystemFilterReference, ScrollableFilterReference> map = new HashMap<ISystemFilterReference, ScrollableFilterReference>();
	/**
	 * Cached server version. getServerVersion fills it, and communicationsStateChange clears it
	 * when the connection drops or fails, so the next read goes back to the host.
	 */
	private String serverVersion = null;
	/**
	 * Wrappers of the previously shown children, keyed by their z/OS resource and filled by
	 * setOldChildren. A resolve reuses an existing MVSFileResource instead of creating a new one,
	 * so viewers holding the earlier object get the same instance back.
	 */
	private Map<IZOSResource,MVSFileResource> childMap = new HashMap<IZOSResource,MVSFileResource>();
	/**
	 * Set on a connection error when the connector will reconnect by itself. While it is set, file
	 * editors are left open during cleanup; the next initializeSubSystem restores their locks and
	 * then clears the flag.
	 */
	private boolean doAutoReconnect = false;

	/**
	 * Constructor for MVSFileSubSystem.
	 * 
	 * @param host
	 * @param connectorService
	 */
	public MVSFileSubSystem(IHost host, IConnectorService connectorService) {
		// The search-queries container is created here rather than on connect, so it exists before
		// the first getChildren call. It is only cleared afterwards, never replaced.
		super(host, connectorService);
		_searchHistory = new ArrayList();

		fMySearchQueries = new MVSSearchQueryContainer();
		fMySearchQueries.setName(MVSClientResources.My_Search_Queries_label);
		fMySearchQueries.setSubSystem(this);
	}

	/**
	 * Return the MVS representation of a filter string, resolving datasets...
	 */
	protected Object[] internalResolveFilterString(String filterString,
			IProgressMonitor monitor) throws java.lang.reflect.InvocationTargetException,
			java.lang.InterruptedException
	{
		// Resolving may be the first use after connecting, so initialisation runs here on demand.
		// A SystemMessageException from it is wrapped in InvocationTargetException to fit the
		// resolve signature.
		boolean isInitialized = isInitialized();
		if (!isInitialized) {
			try {
				initializeSubSystem(monitor);
			} catch (SystemMessageException e) {
				throw new InvocationTargetException(e);
			}
		}

		// After a failed connect the resolve returns null rather than an empty array, and no host
		// query is made.
		if (isConnectionError())
		{
			return null;
		}
		//Replacing occurrences of "&USERID" in _filterString with the user ID
		if (filterString.contains("&USERID")) //$NON-NLS-1$
			filterString = filterString.replace("&USERID", this.getUserId().toUpperCase() ); //$NON-NLS-1$
		// &USERID is replaced with the upper-cased user ID before MVSFilter resolves the rest, so
		// "&USERID.COBOL" for user abc becomes "ABC.COBOL".
		filterString = MVSFilter.resolveFilterString(filterString, (IzOSSystem)getHost());

		// Convert filterstring to host code page before query
		String hostCp = getFileSystem().getMappingRoot().getDefaultHostCodePage();
		// The filter is converted to the host code page before it is sent. The converted string is
		// also used below for the client-side name match.
		filterString = CodepageUtil.convert(hostCp, filterString);

		// Extract hlq name from filter string
		String hlqName = filterString;
		// The HLQ is everything before the first dot: "ABC.*.LOAD" gives "ABC", a filter with no
		// dot is its own HLQ, and a filter starting with a dot gives an empty name.
		int pos = filterString.indexOf("."); //$NON-NLS-1$
		if (pos > -1) {
			hlqName = filterString.substring(0, pos);
		}

		IMVSFileSystem mvsFileSystem = getFileSystem();
		IHLQ hlq = null;
		// check type and connection
		List hlqList = mvsFileSystem.getHLQ();
		List removeList = new LinkedList();
		// An existing HLQ is reused only if it belongs to this file system and to the current
		// DataStore. Same-named entries from an earlier connection are collected and removed after
		// the list lock is released. hlq is reset to null at the end of each non-matching pass, so
		// it is null after the loop when nothing matched.
		synchronized (hlqList) {
			// Get existing hlq match
			Iterator it = hlqList.iterator();
			while (it.hasNext()) {
				hlq = (IHLQ) it.next();
				if (hlqName.equals(hlq.getName())) {
					if ((hlq.getMVSFileSystem() == mvsFileSystem)
							&& (hlq.getDataElement().getDataStore() == getDataStore())) {
						break; // found a match
					}
					removeList.add(hlq); // remove out of date hlq
				}
				hlq = null;
			}
		}
		// Remove old hlqs
		for (Object obj : removeList) {
			mvsFileSystem.removeHLQ((IHLQ) obj);
		}
		// Add hlq if necessary
		if (hlq == null) {
			// When no reusable HLQ exists, a new one is added. A null result ends the resolve with
			// null, while a RemoteFileException is wrapped for the caller.
			try {
				hlq = mvsFileSystem.addHLQ(monitor, hlqName);
				if (hlq == null) {
					return null;
				}
			} catch (RemoteFileException e) {
				throw new InvocationTargetException(e);
			}
		}

		List dsList = null;
		// queryDataSets fills the HLQ's data-set list and returns two counts: element 0 for rows
		// before the returned page and element 1 for rows after it. numShown is 0 when paging is
		// off.
		int[] placeHolders = new int[2];
		int numShown = getPageSize();
		boolean excludeArchivedDataSets = getExcludeArchivedDataSets();

		try {
			placeHolders = hlq.queryDataSets(filterString, startShownName,
					startShownType, numShown,
					useCache, backward, locate, false, sortByName, excludeArchivedDataSets, monitor);
			dsList = hlq.getDataSets();
		} catch (RemoteFileException e) {
			throw new InvocationTargetException(e);
		}

		List objList = new ArrayList();

		IZOSCatalog catalog = null;
		IZOSSystemImage system = null;
		String sysName = ""; //$NON-NLS-1$
		sysName = getHostAliasName();

		// The physical system image is looked up by host alias. When it exists, the catalog model
		// is synchronised with the new data-set list, and a subscription is added so catalog
		// changes reach this subsystem.
		system = (IZOSSystemImage) PhysicalSystemRegistryFactory.getSingleton()
				.find(sysName, 2);
		if (system != null) {
			Trace.trace(this, "com.ibm.ftt.rse.mvs.client", //$NON-NLS-1$
					3,
					"MVSFileSubsystem.internalResolveFilterString() found a system with name" + sysName); //$NON-NLS-1$
			catalog = (IZOSCatalog) system.getRoot();
			((ZOSCatalog) catalog).syncUpZOSModel(dsList, hlq);
			catalog.getResourcePublisher().subscribe(
					new MVSFileSubSystemSubscription(this));
		}

		String[] multiFilters = null;
        // A semicolon after the first character means several patterns. split with limit -1 keeps
        // trailing empty strings, so "A.*;B.*;" gives three entries, the last one empty.
        if (filterString.indexOf(";") > 0) //$NON-NLS-1$
        {
			multiFilters = filterString.split(";", -1); //$NON-NLS-1$
        }
		// Only data sets whose name matches the filter, or any one of its patterns, go on to the
		// catalog update; the rest of the HLQ's list is skipped.
		for (int i = 0; i < dsList.size(); i++) {
			IMVSResource mRes = (IDataSet) dsList.get(i);
			DataElement de = mRes.getDataElement();

			if (multiFilters != null) {
				String deName = de.getName();
				boolean matched = false;
				for (String filter : multiFilters) {
					if (DataSetNameCompare.compare(filter, deName))
					{
						matched = true;
						break;
					}
				}
				if (!matched) {
					continue;
				}
            }
			else
			{
				if (!DataSetNameCompare.compare(filterString, de.getName()))
				{
						continue;
				}
			}
			
			// updateModel yields the catalog resource for the data set. While system properties
			// are loaded, default resource properties are applied to it for the filter's HLQ on
			// every resolve.
			IZOSResource zRes = ((ZOSCatalog) catalog).updateModel((IDataSet) mRes);
			Properties props = getSystemProperties();
			if (zRes instanceof IZOSDataSet && props != null) {
				((ZOSResource) zRes).setDefaultResourceProperties(zRes, props, hlqName);
			}
			// reuse the previously shown resource if there is one
			MVSFileResource fileRsc = childMap.get(zRes);
			if (fileRsc == null) {
				fileRsc = new MVSFileResource(this);
				fileRsc.setZOSResource(zRes, true);
				fileRsc.setName(de.getName());
			}
			objList.add(fileRsc);
		}

		Object[] children = objList.toArray();

		// Sorting happens before the page is cut, so page boundaries follow the display order.
		children = sortResolvedFilterStringObjects(children);

		// When the host reported rows outside the page, the visible slice is cut again. locate
		// finds the start index and numShown is clamped to the rows left: 30 children, start 25
		// and a page of 10 copy children 25 to 29.
		if (placeHolders[0] > 0 || placeHolders[1] > 0) {
			// Check if we need to cut off the expanded items
			// because of decreasing value of visible lines property.
			int start = PDSExplorerUtils.INSTANCE.locate(children,
					startShownName, numShown, backward,locate,
					new MVSFileResourceComparator(startShownType));
			if (start + numShown > children.length) {
				numShown = children.length - start;
			}

			Object[] subArray = new MVSFileResource[numShown];
			System.arraycopy(children, start, subArray, 0, numShown);
			children = subArray;

		}

		// Room is made for the placeholders. The before-placeholder takes index 0 and shifts the
		// data sets by one, and the after-placeholder takes the last slot, so 10 data sets with
		// both counts set give an array of 12. Each placeholder is anchored to its neighbouring
		// data set, or to startShownName and startShownType when the page is empty.
		if (placeHolders[0] > 0 || placeHolders[1] > 0) {
			int length = children.length;
			int start = 0;
			if (placeHolders[0] > 0) {
				length++;
				start++;
			}
			if (placeHolders[1] > 0) {
				length++;
			}
			Object[] newChildren = new Object[length];
			System.arraycopy(children, 0, newChildren, start, children.length);
			if (placeHolders[0] > 0) {
				PlaceHolder placeHolder;
				if (children.length > 0) {
					placeHolder = new PlaceHolder(placeHolders[0], false, null,
							(MVSFileResource) children[0]);
				} else {
					placeHolder = new PlaceHolder(placeHolders[0], false, null,
							startShownName, startShownType);
				}
				newChildren[0] = placeHolder;
			}
			if (placeHolders[1] > 0) {
				PlaceHolder placeHolder;
				if (children.length > 0) {
					placeHolder = new PlaceHolder(placeHolders[1], true, null,
							(MVSFileResource) children[children.length - 1]);
				} else {
					placeHolder = new PlaceHolder(placeHolders[1], true, null,
							startShownName, startShownType);
				}
				newChildren[newChildren.length - 1] = placeHolder;
			}
			children = newChildren;
		}
		
        ((ZOSCatalog) catalog).setStale(false, 0); //reset stale bit after we are done updating model and
                                      //children.
       
        //Show a warning when maxfilterresults value is reached.
        //Also, check for Filt Cutoff warning message
        checkMaxResults(hlq);
        // checkFiltCutoff, like checkMaxResults above, reads flags that queryDataSets set on the
        // HLQ. It runs its dialog with syncExec, so this thread waits until the user dismisses it.
        checkFiltCutoff(hlq);
		return children;
	}

	/**
	 * Groups filter strings by HLQ and joins each group with semicolons, keeping input order
	 * inside a group: ["A.X", "B.Y", "A.Z"] gives ["A.X;A.Z", "B.Y"]. Null and empty strings are
	 * dropped, and if nothing is left the input array is returned unchanged.
	 */
	protected String[] createCombinedMultiFilterStrings(
			String[] filterStrings) {
		Map<String, List<String>> hlqMap = new HashMap<String, List<String>>();
		for (String filterString : filterStrings) {
			if (filterString == null || filterString.equals("")) { //$NON-NLS-1$
				continue;
			}

			// Extract hlq name from filter string
			String hlqName = filterString;
			int pos = filterString.indexOf("."); //$NON-NLS-1$
			if (pos > -1) {
				hlqName = filterString.substring(0, pos);
			}

			if (hlqMap.containsKey(hlqName)) {
				hlqMap.get(hlqName).add(filterString);
			} else {
				List<String> filters = new ArrayList<String>();
				filters.add(filterString);
				hlqMap.put(hlqName, filters);
			}
		}
		if (hlqMap.isEmpty()) {
			return filterStrings;
		}

		List<String> combinedFilters = new ArrayList<String>();
		for (String hlq : hlqMap.keySet()) {
			List<String> filters = hlqMap.get(hlq);
			String filler = ""; //$NON-NLS-1$
			StringBuilder sb = new StringBuilder();
			for (String filter : filters) {
				sb.append(filler);
				sb.append(filter);
				filler = ";"; //$NON-NLS-1$
			}
			if (sb.length() > 0) {
				combinedFilters.add(sb.toString());
			}
		}

		// Sorting makes the output independent of HashMap iteration order, so the same filters
		// always yield the same combined strings.
		Collections.sort(combinedFilters);
		return combinedFilters.toArray(new String[0]);
	}

	/**
	 * Resolves multiple filter strings. When the miner supports it, the
	 * filter strings are combined per high level qualifier and resolved
	 * together.
	 */
	public Object[] internalResolveFilterStrings(String[] filterStrings,
			IProgressMonitor monitor) throws java.lang.reflect.InvocationTargetException,
			java.lang.InterruptedException {

		// Initialisation has to run before the miner version can be checked below, so it happens
		// first.
		boolean isInitialized = isInitialized();
		if (!isInitialized) {
			try {
				initializeSubSystem(monitor);
			} catch (SystemMessageException e) {
				throw new InvocationTargetException(e);
			}
		}

		try {
			boolean isMultiHLQ = false;
			if (filterStrings.length > 1) {
				boolean acceptableMiner = false;
				IMVSFileSystem system = getFileSystem();
				if (system.isMinerSince("8.0.3.5")) { //$NON-NLS-1$
					if (!system.isMinerSince("8.5")) { //$NON-NLS-1$
						acceptableMiner = true;
					} else if (system.isMinerSince("8.5.1.1")){ //$NON-NLS-1$
						acceptableMiner = true;
                    }
				}
				if (acceptableMiner) {
					filterStrings = createCombinedMultiFilterStrings(filterStrings);
					// The multi-HLQ query is used only when the grouped strings still span more
					// than one HLQ. If all filters share one HLQ, the single combined string takes
					// the superclass path.
					if (filterStrings.length > 1) {
						isMultiHLQ = true;
					}
				}
			}
			Object[] children = null;
			if (isMultiHLQ) {
				children = internalResolveFilterStringMultiHLQ(filterStrings,
						monitor);
			} else {
				children = super.internalResolveFilterStrings(filterStrings,
						monitor);
			}

			// Results are sorted again after merging, so children from several strings interleave
			// in display order.
			children = sortResolvedFilterStringObjects(children);

			int numShown = getPageSize();
			int start = 0;
			// A pending select request picks one child. Normally that is the first data set,
			// skipping a leading placeholder when something follows it. It is the last child after
			// a forward resize or when paging backward with no start name, and the located row in
			// locate mode.
			if (children.length > 0 && select) {
				Object source = children[0];
				if (source instanceof PlaceHolder && children.length > 1) {
					// A place holder alone on an empty page stays the selection.
					source = children[1];
				}
				if ((resize && !backward)
						|| (!resize && startShownName.length() == 0 && backward)) {
					source = children[children.length - 1];
				}
				// In locate mode the row is searched for again with the same comparator. This
				// requires both the chosen source and the last child to be data sets, that is, no
				// trailing placeholder.
				if (locate
						&& source instanceof MVSFileResource
						&& children[children.length - 1] instanceof MVSFileResource) {
					start = PDSExplorerUtils.INSTANCE.locate(children,
							startShownName, numShown, backward,locate,
							new MVSFileResourceComparator(startShownType));
					source = children[start];
				}

				// fireSelect posts the event from a Job. The select flag is cleared right away, so
				// only the resolve that was asked to select does so.
				fireSelect(source);
				setSelect(false);
			}
			return children;
		} finally {
			// reset flags
			setRefreshing(false);
			// These scroll settings apply to one resolve only. Clearing them in finally, even
			// after an exception, makes the next resolve start from the top with type 2 unless a
			// caller sets them again. refreshing is cleared too, which releases waitForRefresh.
			startShownName = ""; //$NON-NLS-1$
			startShownType = 2;
			backward = false;
			useCache = false;
			locate = false;
			resize = false;
		}
	}

	/**
	 * Same reuse-or-replace lookup as in internalResolveFilterString, but a null from addHLQ is
	 * returned to the caller rather than ending a resolve; internalResolveFilterStringMultiHLQ
	 * leaves such HLQs out of its map.
	 */
	private IHLQ findHLQ(String hlqName, IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		IMVSFileSystem mvsFileSystem = getFileSystem();
		IHLQ hlq = null;
		// check type and connection
		List hlqList = mvsFileSystem.getHLQ();
		List<IHLQ> removeList = new ArrayList<IHLQ>();
		synchronized (hlqList) {
			// Get existing hlq match
			for (Object obj : hlqList) {
				hlq = (IHLQ) obj;
				if (hlqName.equals(hlq.getName())) {
					if ((hlq.getMVSFileSystem() == mvsFileSystem)
							&& (hlq.getDataElement().getDataStore() == getDataStore())) {
						break; // found a match
					}
					removeList.add(hlq); // remove out of date hlq
				}
				hlq = null;
			}
		}
		// Remove old hlqs
		for (Object obj : removeList) {
			mvsFileSystem.removeHLQ((IHLQ) obj);
		}

		// Add hlq if necessary
		if (hlq == null) {
			try {
				hlq = mvsFileSystem.addHLQ(monitor, hlqName);
			} catch (RemoteFileException e) {
				throw new InvocationTargetException(e);
			}
		}
		return hlq;
	}
	
	/**
	 * Calls findOrRegisterFeature for the MVS file service under a fixed offering ID; it runs at
	 * the start of every multi-HLQ resolve.
	 */
	private void registerMVSFeatureUsage() {
		IOffering offering = UsagePlugin.getOfferingRegistry().findOffering("5655EX1"); //$NON-NLS-1$
		UsagePlugin.getFeatureUsageRegistry().findOrRegisterFeature(offering, "MVS", MVSClientResources.MVS_File_Service_Label); //$NON-NLS-1$
	}

	/**
	 * Every filter is sent to the host in one query on a single HLQ object, the last one found.
	 * The local model of each HLQ is then synchronised separately. A filter with no dot is its own
	 * HLQ, as in internalResolveFilterString; one with a dot at position 0 contributes none.
	 */
	protected Object[] internalResolveFilterStringMultiHLQ(String[] filterStrings,
			IProgressMonitor monitor) throws java.lang.reflect.InvocationTargetException,
			java.lang.InterruptedException {

		registerMVSFeatureUsage();

		// Ends up holding the last HLQ found in the loop below. It issues the combined query, and
		// its result flags feed checkMaxResults and checkFiltCutoff.
		IHLQ hlq = null; // assign the last one for call properties
		
		Map<String, IHLQ> hlqMap = new HashMap<String, IHLQ>();
		IHLQ hlqDE = null;
		StringBuilder sb = new StringBuilder();
		String filler = ""; //$NON-NLS-1$
		// Each distinct non-empty HLQ is looked up once, and all filters are joined with
		// semicolons. For example, ["A.X", "B.*"] gives HLQs A and B and the query string
		// "A.X;B.*".
		for (String filter : filterStrings) {
			if (filter.contains("&USERID")) //$NON-NLS-1$
				filter = filter.replace("&USERID", this.getUserId().toUpperCase() ); //$NON-NLS-1$

			String hlqName = filter;
			int pos = filter.indexOf("."); //$NON-NLS-1$
			if (pos > -1) {
				hlqName = filter.substring(0, pos);
			}
			if (!hlqName.equals("") && !hlqMap.containsKey(hlqName)) { //$NON-NLS-1$
				hlqDE = findHLQ(hlqName, monitor);
				if (hlqDE != null) {
					hlqMap.put(hlqName, hlqDE);
					hlq = hlqDE;
				}
			}

			sb.append(filler);
			sb.append(filter);
			filler = ";"; //$NON-NLS-1$
		}

		String allFilters = sb.toString();
		int numShown = getPageSize();
		int[] placeHolders = new int[2];
		
		boolean excludeArchivedDataSets = getExcludeArchivedDataSets();

		try {
			// One host round trip covers every filter and is issued through the last HLQ; the
			// paging counts returned are for the combined result.
			placeHolders = hlq.queryDataSets(allFilters, startShownName, startShownType,
					numShown, useCache, backward, locate,
					false, sortByName, excludeArchivedDataSets, monitor);
		} catch (RemoteFileException e) {
			throw new InvocationTargetException(e);
		}

		List dsList = new LinkedList();
		Map<IHLQ, List> elementsMap = new HashMap<IHLQ, List>();
		// Synch client model
		for (IHLQ hlqElement : hlqMap.values()) {
			for (String filterString : filterStrings) {
				if (filterString.contains("&USERID")) //$NON-NLS-1$
					filterString = filterString.replace("&USERID", this.getUserId().toUpperCase() ); //$NON-NLS-1$
				
				// Each HLQ is synchronised from the first filter that is its name or starts with
				// its name followed by a dot. The querying flag is set for that filter during the
				// sync, so zosDataSetAdded stays quiet while the model fills.
				if ((filterString + ".").startsWith(hlqElement.getName() //$NON-NLS-1$
						+ ".")) { //$NON-NLS-1$
					// Appending a dot to both sides makes "ABC" and "ABC.X" match HLQ ABC, while
					// "ABCD.X" does not.
					try {
						((MVSFileSystem) getFileSystem())
								.setQueryingChildModel(true, filterString);
						hlqElement.syncUpModel(filterString, monitor);
					} catch (RemoteFileException e) {
						throw new InvocationTargetException(e);
					} finally {
						((MVSFileSystem) getFileSystem())
								.setQueryingChildModel(false, filterString);
					}
					break;
				} else {
					((MVSFileSystem) getFileSystem())
							.setQueryingChildModel(false, filterString);
				}
			}

			List datasets = hlqElement.getDataSets();
			dsList.addAll(datasets);
			elementsMap.put(hlqElement, datasets);
		}

		List objList = new ArrayList();

		IZOSCatalog catalog = null;
		IZOSSystemImage system = null;
		String sysName = ""; //$NON-NLS-1$
		
		sysName = getHostAliasName();

		system = (IZOSSystemImage) PhysicalSystemRegistryFactory.getSingleton()
				.find(sysName, 2);
		if (system != null) {
			Trace.trace(this, "com.ibm.ftt.rse.mvs.client", //$NON-NLS-1$
					3,
					"MVSFileSubsystem.internalResolveFilterString() found a system with name" + sysName); //$NON-NLS-1$
			catalog = (IZOSCatalog) system.getRoot();

			// syncUpZOSModel receives one HLQ at a time together with only that HLQ's data sets.
			for (IHLQ hlqElement : hlqMap.values()) {
				((ZOSCatalog) catalog).syncUpZOSModel(
						elementsMap.get(hlqElement), hlqElement);
			}

			catalog.getResourcePublisher().subscribe(
					new MVSFileSubSystemSubscription(this));
		}

		// Every data set from every HLQ is matched against all patterns; limit -1 keeps trailing
		// empty patterns.
		String[] multiFilters = allFilters.split(";", -1); //$NON-NLS-1$
		for (int i = 0; i < dsList.size(); i++) {
			IMVSResource mRes = (IDataSet) dsList.get(i);
			DataElement de = mRes.getDataElement();

			String deName = de.getName();
			boolean matched = false;
			for (String filter : multiFilters) {
				if (DataSetNameCompare.compare(filter, deName)) {
					matched = true;
					break;
				}
			}
			if (!matched) {
				continue;
			}

			IZOSResource zRes = ((ZOSCatalog) catalog).updateModel((IDataSet) mRes);
			Properties props = getSystemProperties();
			if (zRes instanceof IZOSDataSet && props != null) {
				// Here the HLQ for default properties comes from the data set's own name, because
				// one resolve spans several HLQs. "ABC.LOAD" gives "ABC", and a name with no dot
				// gives the empty string.
				String hlqName = ""; //$NON-NLS-1$
				int pos = deName.indexOf("."); //$NON-NLS-1$
				if (pos > 0) {
					hlqName = deName.substring(0, pos);
				}
				((ZOSResource) zRes).setDefaultResourceProperties(zRes, props, hlqName);
			}

			MVSFileResource fileRsc = childMap.get(zRes);
			if (fileRsc == null) {
				fileRsc = new MVSFileResource(this);
				fileRsc.setZOSResource(zRes, true);
				fileRsc.setName(de.getName());
			}
			objList.add(fileRsc);
		}

		Object[] children = objList.toArray();
		children = sortResolvedFilterStringObjects(children);
		// Page trimming and placeholder insertion follow the same steps and arithmetic as in
		// internalResolveFilterString.
		if (placeHolders[0] > 0 || placeHolders[1] > 0) {
			// Check if we need to cut off the expanded items
			// because of decreasing value of visible lines property.
			int start = PDSExplorerUtils.INSTANCE.locate(children,
					startShownName, numShown, backward,locate,
					new MVSFileResourceComparator(startShownType));
			if (start + numShown > children.length) {
				numShown = children.length - start;
			}

			Object[] subArray = new MVSFileResource[numShown];
			System.arraycopy(children, start, subArray, 0, numShown);
			children = subArray;
		}
		if (placeHolders[0] > 0 || placeHolders[1] > 0) {
			int newLength = children.length;
			int start = 0;
			if (placeHolders[0] > 0) {
				newLength++;
				start++;
			}
			if (placeHolders[1] > 0) {
				newLength++;
			}
			Object[] newChildren = new Object[newLength];
			System.arraycopy(children, 0, newChildren, start, children.length);
			if (placeHolders[0] > 0) {
				PlaceHolder placeHolder;
				if (children.length > 0) {
					placeHolder = new PlaceHolder(placeHolders[0], false, null,
							(MVSFileResource) children[0]);
				} else {
					placeHolder = new PlaceHolder(placeHolders[0], false, null,
							startShownName, startShownType);
				}
				newChildren[0] = placeHolder;
			}
			if (placeHolders[1] > 0) {
				PlaceHolder placeHolder;
				if (children.length > 0) {
					placeHolder = new PlaceHolder(placeHolders[1], true, null,
							(MVSFileResource) children[children.length - 1]);
				} else {
					placeHolder = new PlaceHolder(placeHolders[1], true, null,
							startShownName, startShownType);
				}
				newChildren[newChildren.length - 1] = placeHolder;
			}
			children = newChildren;
		}

		((ZOSCatalog) catalog).setStale(false, 0); //reset stale bit after we are done updating model and
                                                //children.
        
        //Show a warning when maxfilterresults value is reached.
        //Also, check for Filt Cutoff warning message
        checkMaxResults(hlq);
        // As in the single-HLQ path, both checks read the flags of the HLQ that ran the combined
        // query.
        checkFiltCutoff(hlq);
		return children;
	}

	/**
	 * Show a warning when maxfilterresults value is reached.
	 * @param hlq 
	 * @see #internalResolveFilterString(String, IProgressMonitor)
	 * @see #internalResolveFilterStringMultiHLQ(String[], IProgressMonitor)
	 */
	private void checkMaxResults(IHLQ hlq){
	    // Shown only when the HLQ reached its result limit and the warning preference is on. The
	    // limit is the single message argument, and the dialog can switch the preference off.
	    if(hlq.isMaxFilterResults()){
    	    IPreferenceStore store = PBResourceMvsUtils.getPreferenceStore();
            boolean maxResultsWarning = store.getBoolean("com.ibm.ftt.rse.mvs.preferences.mvs.maxfiltres.warning"); //$NON-NLS-1$
            if(maxResultsWarning){  
            	Object[] args = new Object[1];
            	args[0] = hlq.getMaxResultsLimit();
                ShowMaxResultsWarning w = new ShowMaxResultsWarning(args);
                Display.getDefault().syncExec(w);
                
            }
	    }
	}
	
	/**
	 * Show an error when the FiltCutoff value is reached.
	 * @param hlq 
	 * @see #internalResolveFilterString(String, IProgressMonitor)
	 * @see #internalResolveFilterStringMultiHLQ(String[], IProgressMonitor)
	 */
    private void checkFiltCutoff(IHLQ hlq){
        // Uses the same warning preference as checkMaxResults, so turning off either dialog
        // silences both. Argument 0 is the cutoff value and argument 1 the result limit.
        if(hlq.isFiltCutoff()){   
            IPreferenceStore store = PBResourceMvsUtils.getPreferenceStore();
            boolean maxResultsWarning = store.getBoolean("com.ibm.ftt.rse.mvs.preferences.mvs.maxfiltres.warning"); //$NON-NLS-1$
            if(maxResultsWarning){
                Object[] args = new Object[2];
            	args[1] = hlq.getMaxResultsLimit();
            	args[0] = hlq.getFiltCutoff();
                ShowFiltCutoffError e = new ShowFiltCutoffError(args);
                Display.getDefault().syncExec(e);
            }
        }
    }
	
	/**
	 * This method is no longer used. In the event a subclass calls super, we
	 * just return null.
	 */
	protected Object[] internalResolveFilterString(Object parent,
			String filterString, IProgressMonitor monitor)
			throws java.lang.reflect.InvocationTargetException, java.lang.InterruptedException {
		return null;
	}

	/**
	 * Method addResolvedFilterStringObjects.
	 * 
	 * @param allChildrenSoFar
	 * @param childrenForThisFilterString
	 * @param currFilterStringIndex
	 * @see #internalResolveFilterStrings(String[], IProgressMonitor)
	 */
	protected void addResolvedFilterStringObjects(Vector allChildrenSoFar,
			Object[] childrenForThisFilterString, String[] allFilterStrings,
			int currFilterStringIndex) {
		// Merges one filter string's children into the running result. Placeholders are first
		// taken off both ends of the vector and their line counts kept, so only data sets are in
		// the vector while merging.
		int[] placeHolders = new int[2];
		if (allChildrenSoFar.size() > 0) {
			Object obj = allChildrenSoFar.get(0);
			if (obj instanceof PlaceHolder) {
				placeHolders[0] = ((PlaceHolder) obj).getLines();
				allChildrenSoFar.remove(obj);
			}
			obj = allChildrenSoFar.get(allChildrenSoFar.size() - 1);
			if (obj instanceof PlaceHolder) {
				placeHolders[1] = ((PlaceHolder) obj).getLines();
				allChildrenSoFar.remove(obj);
			}
		}
		// Names index the accumulated data sets. A data set from the new batch replaces an earlier
		// one with the same name, so each name appears once.
		Map map = new HashMap();
		for (int i = 0; i < allChildrenSoFar.size(); i++) {
			MVSFileResource rsc = (MVSFileResource) allChildrenSoFar.get(i);
			String name = rsc.getName();
			map.put(name, rsc);

		}
		for (int i = 0; i < childrenForThisFilterString.length; i++) {
			Object obj = childrenForThisFilterString[i];
			if (obj instanceof MVSFileResource) {
				MVSFileResource rsc = (MVSFileResource) obj;
				String name = rsc.getName();
				Object dup = map.get(name);
				if (dup != null) {
					allChildrenSoFar.remove(dup);
				}
				allChildrenSoFar.addElement(childrenForThisFilterString[i]);
			} else {
				// A placeholder at position 0 of the new batch adds to the before count; one at
				// any other position adds to the after count.
				if (i == 0) {
					placeHolders[0] += ((PlaceHolder) obj).getLines();
				} else {
					placeHolders[1] += ((PlaceHolder) obj).getLines();
				}
			}
		}
		Object[] children = allChildrenSoFar.toArray();

		children = sortResolvedFilterStringObjects(children);

		// If the merged list exceeds the page, the surplus is dropped from the front when paging
		// backward and from the back otherwise, and added to that side's placeholder. With a page
		// of 50 and 70 children going forward, children 50 to 69 are dropped and 20 is added to
		// the after count. With paging off, getPageSize is 0 and nothing is dropped.
		int start = 0;
		int numShown = getPageSize();
		if (numShown > 0 && children.length > numShown) {
			if (backward) {
				for (int i = 0; i < children.length - numShown; i++) {
					allChildrenSoFar.remove(children[i]);
				}
				placeHolders[0] += (children.length - numShown);
				start = children.length - numShown;
			} else {
				for (int i = numShown; i < children.length; i++) {
					allChildrenSoFar.remove(children[i]);
				}
				placeHolders[1] += (children.length - numShown);
				start = 0;
			}
			Object[] subArray = new MVSFileResource[numShown];
			System.arraycopy(children, start, subArray, 0, numShown);
			children = subArray;
		}

		// Placeholders are put back at the two ends of the vector, anchored to the first or last
		// data set of the page, or to startShownName when the page is empty.
		if (placeHolders[0] > 0) {
			PlaceHolder placeHolder;
			if (children.length > 0) {
				placeHolder = new PlaceHolder(placeHolders[0], false, null,
						(MVSFileResource) children[0]);
			} else {
				placeHolder = new PlaceHolder(placeHolders[0], false, null,
						startShownName, startShownType);
			}
			allChildrenSoFar.insertElementAt(placeHolder, 0);
		}
		if (placeHolders[1] > 0) {
			PlaceHolder placeHolder;
			if (children.length > 0) {
				placeHolder = new PlaceHolder(placeHolders[1], true, null,
						(MVSFileResource) children[children.length - 1]);
			} else {
				placeHolder = new PlaceHolder(placeHolders[1], true, null,
						startShownName, startShownType);
			}
			allChildrenSoFar.insertElementAt(placeHolder,
					allChildrenSoFar.size());
		}
	}

	/**
	 * Resolves a string into the object it represents within this subsystem:
	 * the search queries container, a saved search query, a filter reference,
	 * or a MVS remote file resource.
	 * 
	 * @param key
	 */
	public Object getObjectWithAbsoluteName(String key) throws Exception {
		// Checks run from most to least specific: the container label at the end, a saved query
		// after "<label>.", a filter reference, and finally a data set or member path.
		if (key.endsWith(MVSClientResources.My_Search_Queries_label)) {
			return fMySearchQueries;
		}

		if (key.contains(MVSClientResources.My_Search_Queries_label)) {
			// The query name is whatever follows the last "<label>." separator. A query with
			// exactly that name is returned; otherwise resolution goes on to filter references.
			String[] segs = key.split(MVSClientResources.My_Search_Queries_label + "."); //$NON-NLS-1$
			if (segs.length > 0) {
				String queryName = segs[segs.length - 1];
				List<MVSSearchQuery> queries = fMySearchQueries.getQueries();
				for (MVSSearchQuery query : queries) {
					if (query.getName().equals(queryName)) {
						return query;
					}
				}
			}
		}

		Object filterRef = getFilterReferenceWithAbsoluteName(key);
		if (filterRef != null) {
			return filterRef;
		}

		// Always ends with a remote file wrapper, so a key that matched nothing above still yields
		// an MVSFileResource.
		return getRemoteFileObject(key);

	}

	/**
	 * Resolves a string into the object it represents within this subsystem.
	 * 
	 * @param key
	 * @param monitor
	 *            - is ignored since this method should not show a progress
	 *            dialog.
	 */
	public Object getObjectWithAbsoluteName(String key, IProgressMonitor monitor)
			throws Exception {

		return getObjectWithAbsoluteName(key);
	}

	/**
	 * Return a new MVSFileResource representing an absolute name to a MVS
	 * file or folder.
	 */
	public MVSFileResource getRemoteFileObject(String folderOrFileName)
			throws SystemMessageException {
		// Keys prefixed with "L;" carry a path whose first two segments are dropped. Colons are
		// replaced first so Path does not read them as a device separator, and the replacement is
		// not undone. For example, "L;a/b/ABC.DS" becomes "ABC.DS".
		String key = folderOrFileName;
		// First check if the string is prefixed with the letter L
		if (key.startsWith("L;")) { //$NON-NLS-1$
			key = key.substring("L;".length()); //$NON-NLS-1$
			// Escape colon characters
			key = key.replaceAll(":", "U+0x3A"); //$NON-NLS-1$ //$NON-NLS-2$

			// Remove first 2 segments of IPath
			IPath path = new Path(key);
			if (path.segmentCount() > 2) {
				path = path.removeFirstSegments(2);
				key = path.toString();
			}
		}

		MVSFileResource res = new MVSFileResource(this);
		// Everything from the first ampersand on is dropped before the name is set, so "ABC.DS&x"
		// is treated as "ABC.DS".
		if (key.contains("&")) { //$NON-NLS-1$
			int kindex = key.indexOf("&"); //$NON-NLS-1$
			key = key.substring(0, kindex);
		}
		res.setName(key);

		// the name could be a dataset, a member, or partitioned data set
		int paren = key.indexOf('(');
		int slash = key.indexOf('/');

		// A parenthesis or slash means a member or generation reference; anything else is a data
		// set or a pattern.
		if ((paren > -1) || (slash > -1))
		{ // if dataset or generation name specified...
			// A member extension inside the parentheses is cut out. In "A.B(MEM.CBL)" the dot is
			// at 7 and the closing parenthesis at 11, giving "A.B(MEM)".
			if (paren > 0) {
				// check for member name embedded in the fully qualified data set
				// name ... truncate it if it is there.
				int dot = key.indexOf('.', paren + 1);
				if (dot > paren) {
					int eparen = key.indexOf(')', dot + 1);
					if (eparen > dot) {
						key = key.substring(0, dot) + key.substring(eparen);
					}
				}
			}

			// was member name specified?
			IZOSDataSetMember mem = (IZOSDataSetMember) getPhysicalResource(
					getFileSystem().getAliasName(), key);
			res.setZOSResource(mem, true);
			if (mem != null) {
				res.setName(mem.getName());
			}

		} else { // it must be a dataset, or HLQ

			// A name with an asterisk is a pattern, so the wrapper holds the system catalog keyed
			// with that pattern instead of a single data set.
			if (key.indexOf('*') > -1) // if a filter string ... HLQ
			{
				IOSImage system = PBResourceMvsUtils
						.findSystem(getFileSystem().getAliasName());
				IZOSCatalog catalog = (IZOSCatalog) system.getRoot();
				((ZOSCatalog) catalog).setKey(key);
				res.setZOSResource(catalog, false);
			} else {
				int pos = key.indexOf("&"); //$NON-NLS-1$
				if (pos > -1) {
					key = key.substring(0, pos);
					res.setName(key);
				}
				// A plain name is looked up through getPhysicalResource on this subsystem's
				// system, and whatever it returns becomes the wrapped resource.
				String sysName = getFileSystem().getAliasName();
				IZOSResource ds = (IZOSResource) getPhysicalResource(sysName,
						key);
				res.setZOSResource(ds, true);
			}
		}

		return res;
	}

	/**
	 * Returns the property page for this subsystem.
	 */
	public PropertyPage getPropertyPage(Composite parent) {
		return new SystemSubSystemPropertyPageCore();
	}

	/**
	 * Load system properties from the populated XML file
	 */
	public void loadSystemProperties() {

		// Reads the existing property file for this host alias into a fresh Properties object and
		// swaps it in, so the previous properties are discarded whether or not the file held any.
		IPath propFilePath = SystemPropertyManager
				.getExistingPropertyFilePath(getHostAliasName());
		Properties properties = new Properties();
		PBPropertiesUtil pbPropertiesUtil = new PBPropertiesUtil(properties);
		pbPropertiesUtil.setStateFilePath(propFilePath);
		pbPropertiesUtil.load(null);
		setSystemProperties(properties);
	}

	/**
	 * Sets the system props.
	 */
	public void setSystemProperties(Properties props) {
		fProperties = props;
	}

	/**
	 * Sets initial system props.
	 */
	public void setInitialSystemProperties(Properties props) {
		initialProperties = props;
	}

	/**
	 * Gets the system props.
	 */
	public Properties getSystemProperties() {
		return fProperties;
	}

	/**
	 * Gets initial system props.
	 */
	public Properties getInitialSystemProperties() {
		return initialProperties;
	}

	/**
	 * Stores the system properties into the XML property file.
	 */
	public void storeIntoXML() {
		// Writes the current properties to the host's property file. Unlike loadSystemProperties,
		// it asks SystemPropertyManager for the path to write rather than the existing one.
		PBPropertiesUtil pbPropertiesUtil = new PBPropertiesUtil(
				getSystemProperties());
		IPath path = SystemPropertyManager
				.getPropertyFilePath(getHostAliasName());
		pbPropertiesUtil.setStateFilePath(path);
		pbPropertiesUtil.storeIntoXML();
	}

	/**
	 * Returns the fileSystem.
	 * 
	 * @return IMVSFileSystem
	 */
	public IMVSFileSystem getFileSystem() {
		return fileSystem;
	}

	/**
	 * Sets the fileSystem.
	 * 
	 * @param fileSystem
	 *            The fileSystem to set
	 */
	public void setFileSystem(IMVSFileSystem fileSystem) {
		this.fileSystem = fileSystem;
	}

	/**
	 * Cleanup after the switch runs only for BEFORE_DISCONNECT and CONNECTION_ERROR. It covers the
	 * cached server version, editors and views tied to this host, pending temp-file sync jobs,
	 * saved queries and the file system connection, and ends by clearing both connection-error
	 * flags.
	 */
	public void communicationsStateChange(CommunicationsEvent e) {
		switch (e.getState()) {
		// The three states are handled differently. AFTER_DISCONNECT clears the catalog, the
		// preference hooks and the locks for this system, then returns. BEFORE_DISCONNECT and
		// CONNECTION_ERROR fall through to the editor and view cleanup below. Any other state is
		// ignored.
		case CommunicationsEvent.AFTER_DISCONNECT:
			// Get rid of associated resources
			// Remove Subscriber, clear Catalog contents
			String sysName = getHostAliasName();

			// AFTER_DISCONNECT calls unsubscribe on the catalog's publisher with this subsystem
			// and empties the catalog, then marks filter references stale later on the UI thread.
			// It also leaves every joined preference store, drops all registered preference
			// listeners and deletes all locks for the host alias.
			IZOSSystemImage system = (IZOSSystemImage) PhysicalSystemRegistryFactory
					.getSingleton().find(sysName, 2);
			if (system != null) {
				IZOSCatalog catalog = (IZOSCatalog) system.getRoot();
				catalog.getResourcePublisher()
						.unsubscribe(this);
				((ZOSCatalog) catalog).clear();
			}

			// update filter references from UI thread
			if (PlatformUI.isWorkbenchRunning()) {
				// asyncExec keeps the disconnect thread from waiting on the UI, and any error from
				// invalidateFilters is logged instead of reaching the display loop.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						try {
							invalidateFilters();
						} catch (Throwable e) {
							ZosPlugin.logError(e.toString(), e);
						}
					}
				});
			}

			for (IPreferenceStore store : preferenceSet) {
				store.removePropertyChangeListener(this);
			}
			preferenceSet.clear();

			listenersMap.clear();
			LockManager.INSTANCE.deleteSystem(sysName);
			synchronized (this) {
				connected = false;
				return;
			}

		case CommunicationsEvent.BEFORE_DISCONNECT:
			break;
		case CommunicationsEvent.CONNECTION_ERROR:
			// With auto-reconnect, the error is remembered for the reconnect instead of marking
			// the subsystem failed. Without it, the connection-error flag is set before the editor
			// cleanup below, which then leaves editors of other input types open.
			if (((DStoreConnectorService) getConnectorService())
					.autoReconnect()) {
				doAutoReconnect = true;
			} else {
				setConnectionError(true);
			}
			break;
		default:
			return;
		}

		// reset server version
		serverVersion = null;

		// Editor cleanup runs synchronously on the UI thread, so save prompts are answered before
		// the file system is disconnected further down.
		if (!PlatformUI.getWorkbench().getDisplay().isDisposed()) {
			Display.getDefault().syncExec(
					new Runnable() {
						public void run() {
							IWorkbenchWindow[] dws = PlatformUI.getWorkbench()
									.getWorkbenchWindows();
							if (dws != null) {
								for (int i = 0; i < dws.length; i++) {
									IWorkbenchPage page = dws[i]
											.getActivePage();
									if (page != null) {
										IEditorReference[] editors = page
												.getEditorReferences();
										for (int j = 0; j < editors.length; j++) {
											IEditorReference editorRef = editors[j];
											IEditorPart editorPart = editorRef
													.getEditor(false);
											if (editorPart != null) {
												IEditorInput editorInput = editorPart
														.getEditorInput();

												// File editors bound to this host are handled only
												// when no auto-reconnect is pending. Otherwise they
												// stay open, and restoreLocksForOpenEditors takes
												// their locks again after reconnecting.
												if ((editorInput instanceof IFileEditorInput) && !doAutoReconnect) {
													IFile editorFile = ((IFileEditorInput) editorInput)
															.getFile();
													PBSystemIFileProperties properties = new PBSystemIFileProperties(
															editorFile);
													Object resource = properties
															.getMVSResource();
													if (resource instanceof IMVSResource) {
														IMVSResource rsc = (IMVSResource) resource;
														if (rsc != null) {
															// The resource belongs here when its file system's
															// subsystem has the same host alias, compared
															// without case.
															if ((rsc.getMVSFileSystem() != null) && rsc.getMVSFileSystem().getSubSystem().getHostAliasName()
																	.equalsIgnoreCase(getHostAliasName())) {

																// prompt the
																// user to save
																// if editor is
																// dirty
																if (editorPart
																		.isDirty()) {
																	// The save prompt names the resource with its
																	// extension, so MEM with extension cbl is shown as
																	// "MEM.cbl", and a resource without an extension is
																	// shown by name alone.
																	String resourceName = rsc.getName();
																	String resourceNameWithExtension = resourceName;
																	String ext = rsc.getExtension();
																	if(ext != null && ext.length() > 0){
																	    ext = "." + ext; //$NON-NLS-1$
																	}
																	else{
																	    ext = ""; //$NON-NLS-1$
																	}
																	
																	resourceNameWithExtension = resourceName + ext;


																	String message = NLS
																			.bind(
																					WorkbenchMessages.EditorManager_saveChangesQuestion,
																					resourceNameWithExtension);
																	boolean saveRequested = MessageDialog
																			.openQuestion(
																					getShell(),
																					WorkbenchMessages.Save_Resource,
																					message);
																	if (saveRequested) {
																		page.saveEditor(
																				editorPart,
																				false);
																	}
																}

																// close the
																// editor
																if (!page.closeEditor(
																		editorPart,
																		false)) {
																	// release
																	// the lock
																	// and reset
																	// the
																	// resource
																	LockManager.INSTANCE.unlock(editorPart, editorFile);
																	// Whether or not the editor closed, its lock is
																	// released and the file loses its link to the MVS
																	// resource.
																	properties
																			.setMVSResource(null);
																} else {
																	// Release
																	// lock and
																	// reset the
																	// IResource
																	LockManager.INSTANCE.unlock(editorPart, editorFile);
																	properties
																			.setMVSResource(null);
																}
															}
														}
													}
												} else if (editorInput instanceof CompareEditorInput) {
													IResource resources[] = null;
													
													// A SystemCompareInput supplies its left and right
													// resources; other compare inputs are asked for an
													// IFile array, then for a single IFile. The editor
													// is closed if any of those files maps to a resource
													// on this host.
													if (editorInput instanceof SystemCompareInput) {
														// resource comparison,
														// not file comparisons
														resources = new IResource[2];
														resources[0] = ((SystemCompareInput) editorInput)
																.getLeftResource();
														resources[1] = ((SystemCompareInput) editorInput)
																.getRightResource();
													} else {
														Object adapter = ((CompareEditorInput) editorInput)
																.getAdapter(IFile[].class);														
														if (adapter instanceof IFile[]) {
															resources = (IFile[]) adapter;
														} else {
															adapter = ((CompareEditorInput) editorInput).getAdapter(IFile.class);
															if (adapter instanceof IFile) {
																resources = new IResource[] { (IFile) adapter };
															}
														}													
													}
													
													if (resources != null) {
														boolean closeEditor = false;
														for (IResource r : resources) {
															if (r instanceof IFile) {
																PBSystemIFileProperties properties = new PBSystemIFileProperties(
																		r);
																Object o = properties
																		.getMVSResource();
																if (o instanceof IMVSResource) {
																	IMVSResource rsc = (IMVSResource) o;
																	if ((rsc.getMVSFileSystem() != null) && rsc.getMVSFileSystem()
																			.getSubSystem().getHostAliasName()
																			.equalsIgnoreCase(getHostAliasName())) {
																		closeEditor = true;
																		break;
																	}
																}
															}
														}
														if (closeEditor) {
															// prompt the user to
															// save if editor is
															// dirty
															if (editorPart
																	.isDirty()) {
																// With two resources, the save prompt names both as
																// "left - right".
																String message = NLS
																		.bind(
																				WorkbenchMessages.EditorManager_saveChangesQuestion,
																				resources.length > 1 ? resources[0].getName() + " - " + resources[1].getName() : resources[0].getName()); //$NON-NLS-1$
																boolean saveRequested = MessageDialog
																		.openQuestion(
																				getShell(),
																				WorkbenchMessages.Save_Resource,
																				message);
																if (saveRequested) {
																	page.saveEditor(
																			editorPart,
																			false);
																}
															}
															// When closing is refused, each file's lock is
															// released and its MVS link cleared.
															if (!page
																	.closeEditor(
																			editorPart,
																			false)) {
																// release the
																// lock for
																// each file.
																for (IResource r : resources) {
																	if (r instanceof IFile)
																	LockManager.INSTANCE.unlock(editorPart,(IFile) r);
																	new PBSystemIFileProperties(r)
																			.setMVSResource(null);
																}
															}

														}
													}													
												} else { // If the host of the
															// editor input
															// matches the
															// connection that
															// is dropping then
															// close the
															// editor
													IHost host = editorInput
															.getAdapter(IHost.class);
													// Other editors close when their input adapts to a
													// host with this alias, unless the connection-error
													// flag is set, as it is after a CONNECTION_ERROR
													// without auto-reconnect.
													if ((host != null) && host.getAliasName()
															.equalsIgnoreCase(getHostAliasName()) && !isConnectionError()) {
														page
																.closeEditor(
																		editorPart,
																		false);
													}
												}
											}
										}
									}
								}
							}
							// Clear the table view when it shows a resource
							// of this system
							boolean clear = false;
							SystemTableViewPart viewPart = null;
							if (PlatformUI.getWorkbench().getDisplay()
									.isDisposed())
								return;
							IWorkbenchWindow window = PlatformUI
									.getWorkbench().getActiveWorkbenchWindow();
							IWorkbenchPage page = window == null ? null : window
									.getActivePage();
							if (page != null) {
							// clear this system from MVS search view
							IViewPart searchViewPart  = page.findView("com.ibm.ftt.rse.mvs.client.ui.views.search.MvsSystemSearchView");
							if (searchViewPart instanceof IMvsSystemSearchViewPart) {
								((IMvsSystemSearchViewPart)searchViewPart).deleteSubSystemPages(MVSFileSubSystem.this);
							}
							viewPart = (SystemTableViewPart) page
									.findView("org.eclipse.rse.ui.view.systemTableView");
								if (viewPart != null) {
									Object o = viewPart.getViewer().getInput();
									if (o instanceof MVSFileResource) {
										ZOSResource zRes = (ZOSResource) ((MVSFileResource) o)
												.getZOSResource();
										if (zRes instanceof IZOSPartitionedDataSet
												&& zRes.getMvsResource()
														.getMVSFileSystem().getSubSystem()
														.getHostAliasName().equalsIgnoreCase(
																getHostAliasName())) {
											clear = true;
										}
									} else if (o instanceof SystemFilterReference) {
										ISystemDragDropAdapter targetAdapter = ((IAdaptable) o)
												.getAdapter(ISystemDragDropAdapter.class);
										if (targetAdapter != null
												&& (targetAdapter.getSubSystem(o) instanceof MVSFileSubSystem)
												&& targetAdapter.getSubSystem(o)
														.getHostAliasName()
														.equalsIgnoreCase(
																getHostAliasName())) {
											clear = true;
										}
									}
								}
								if (clear) { // if there is a partitioned dataset form the
												// affected subsystem listed then clear
												// the selection so the table gets
												// cleared and the banner gets removed
									viewPart.getViewer().setInput(null);
									viewPart.setTitle(null);
								}
							}
						}

					});
		}
		
		// Wait for pending temporary file synchronization jobs
		if (PlatformUI.isWorkbenchRunning() && Thread.currentThread() != Display.getDefault().getThread()) {
			// Waiting is skipped on the UI thread, where joining would block the UI. Elsewhere
			// each temp-file sync job is joined in turn, and an interrupt only prints a trace
			// before the next job.
			Job[] jobs = Job.getJobManager().find(null);
			for (Job job : jobs ) {
				if (job.getClass().getName().equals("org.eclipse.rse.files.ui.resources.SystemTempFileListener$SynchResourcesJob")) {
					try {
						job.join();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		
		// Reset favorite filter queries
		fMySearchQueries.clear();

		// The file system is disconnected last, after editors had a chance to save. The error
		// flags of this subsystem and of the TSO subsystem are cleared for the next connect.
		getFileSystem().disconnect();
		setConnectionError(false);
		// reset status for the associated TSO subsystem
		TSOCmdSubSystem tso = getTSOCmdSubSystem();
		if (tso != null) {
			tso.setConnectionError(false); 
		}
	}

	/**
	 * <p>Overridden from the superclass method to ensure the remote system connection is made
	 * when this subsystem is initialized.
	 * @param monitor a progress monitor.
	 * @see org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem#initializeSubSystem(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void initializeSubSystem(IProgressMonitor monitor)
			throws SystemMessageException {

		// The superclass runs first and the service is started before the connected check, so both
		// happen even on a call that returns early below.
		super.initializeSubSystem(monitor);

		// Start service subsystem
		getService().initService(monitor);

		if (isConnected()) {
			// A second call after a successful initialisation, or one arriving while another is
			// inside the block, returns without redoing the mapping load or the file server
			// connect.
			if (isInitialized() || isInitilizing) {
				return;
			}

			synchronized (this) {
				try {
					isInitilizing = true;
					// Progress counts 10 units: 7 for loading the system mapping and 2 after the
					// file server connect, then done.
					monitor.beginTask(
							MVSClientResources.Initializing_MVS_Status, 10);
					monitor
							.subTask(MVSClientResources.Initializing_MVS_Checking_Updates);
					getFileSystem().loadSystemMapping();
					monitor.worked(7);
					monitor
							.subTask(MVSClientResources.Initializing_MVS_Connecting_FFS);
					connectFFS(monitor);

					// Client has now been initialized
					initialized = true;
					monitor.worked(2);
					monitor
							.subTask(MVSClientResources.Initializing_MVS_Adding_Preference);
					IPreferenceStore store = PBResourceMvsUtils
							.getPreferenceStore();
					// The subsystem joins the MVS preference store only once, tracked in
					// preferenceSet, so repeated initialisations do not deliver each change twice.
					if (!preferenceSet.contains(store)) {
						store.addPropertyChangeListener(this);
						preferenceSet.add(store);
					}
					monitor.done();
				} finally {
					isInitilizing = false;
				}
				monitor.done();
			}
		}

		// This is set on every call, including when not connected. A new configuration listener is
		// also created on every call, in place of the one an earlier call registered.
		connected = true;

		// Start listening for mapping changes here.
		String hostName = getHostName();
		// Mapping listeners are keyed to the host name for both the generic and the specific
		// mapping files. The previous listener is removed first, so a reinitialised subsystem does
		// not keep two.
		if (hostName != null) {
			ConfigurationManager cm = new ConfigurationManager();
			cm.removeConfigurationChangeListener(configChangeListener);
			configChangeListener = new ConfigurationChangeListener();
			cm.addConfigurationChangeListener(configChangeListener,
					"com.ibm.ftt.resources.zos.mapping.genericmapping", //$NON-NLS-1$
					getHostName());
			cm.addConfigurationChangeListener(configChangeListener,
					"com.ibm.ftt.resources.zos.mapping.specificmapping", //$NON-NLS-1$
					getHostName());
		}

		// reset connection events listener
		DStoreConnectorService dstoreConnector = (DStoreConnectorService) getConnectorService();
		// The shared connection-change listener, when one exists, is added to this connector on
		// every initialisation.
		if (ConnectionChangeListener.getListener() != null){
			dstoreConnector.addCommunicationsListener(ConnectionChangeListener.getListener());
		}

		// Completion is announced from a Job, so listeners run off this thread, possibly after
		// this method has returned.
		fireInitializeSubSystemComplete();

		// Locks are restored only after the auto-reconnect that CONNECTION_ERROR announced. The
		// finally block clears the flag, so a failure does not make the next connect restore locks
		// again.
		if (doAutoReconnect) {
			try {
				restoreLocksForOpenEditors();
			} finally{
				doAutoReconnect = false;
			}
		}
	}

	/**
	 * Indicates if this subsystem is intialized.
	 * @return true if this subsystem has been initialized previously; false otherwise
	 */
	private boolean isInitialized() {
		if (initialized) {
			return true;
		}
		return false;
	}

	/**
	 * @see org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem#uninitializeSubSystem(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void uninitializeSubSystem(IProgressMonitor monitor) {
		// initialized is cleared first, so a resolve arriving during teardown initialises again.
		// Then the mapping listener is removed, the service stopped, and initializedFFS cleared so
		// the next initialisation reconnects the file server.
		initialized = false;

		super.uninitializeSubSystem(monitor);

		// Stop listening for mapping changes.
		ConfigurationManager cm = new ConfigurationManager();
		cm.removeConfigurationChangeListener(configChangeListener);

		getService().uninitService(monitor);

		initializedFFS = false;

		fireUninitializeSubSystemComplete();
	}

	/**
	 * Indicates if this subsystem is intialized.
	 * @return true if this subsystem has been initialized.
	 */
	public boolean isInitializedSubsystem() {
		// Reports the file server connect state held in initializedFFS, not the initialized flag.
		return initializedFFS;
	}

	private void connectFFS() {
		connectFFS(new NullProgressMonitor());
	}

	/**
	 * Binds the DataStore and a file-system data element, handles the CEA logon when enabled, then
	 * connects with the mapping's default code pages. Failures set the error flags on this and the
	 * TSO subsystem instead of throwing, and a successful connect is done at most once per
	 * initialisation.
	 */
	private void connectFFS(IProgressMonitor monitor) {

		if (initializedFFS) {
			return;
		}

		IMVSFileSystem fs = getFileSystem();
		// Must set up data store so getID() returns correct value
		DataStore dataStore = getDataStore();
		fs.setDataStore(dataStore);

		TSOCmdSubSystem tso = getTSOCmdSubSystem();

		// Create file system data element
		DataElement dataElement = dataStore.createObject(null,
				"mvs.FileSystemObject", "\"" + fileSystem.getAliasName() + "\"", "", "", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

		// The element created just above is named by the alias in double quotes, so alias MYHOST
		// gives a name of "MYHOST" including the quotes.
		fs.setDataElement(dataElement);

		// With the CEA gateway on, user identity comes from the TSO subsystem's cached UidInfo, or
		// from a fresh query when that is missing or invalid, and a logon event fires unless the
		// info says to skip the dialog. Any exception here is logged and shown, marks both
		// subsystems failed, and ends the connect before the file server is contacted.
		if (fs.isCeaGatewayEnabled()) {
			try {
				// Get the uid info
				UidInfo uidInfo = tso.getUidInfo();
				if ((uidInfo == null) || !uidInfo.isValid()) { 
					uidInfo = ZosSystemQuery
							.getConnectedUidInfo(getHost());
					tso.setUidInfo(uidInfo);
				}
				if (uidInfo != null && !uidInfo.isSkipDialog()) {
					TSOLogonEventManager.getInstance().fire(tso);
				}

				fs.setUidInfo(tso.getUidInfo());
			} catch (Exception e) {
				ClientPlugin.logError("Exception processing uidInfo", e); //$NON-NLS-1$

				String msgTxt = NLS.bind(CommonMessages.MSG_CONNECT_FAILED, getHostName(), e.getMessage());
				SystemMessage msg = new SimpleSystemMessage(
						"com.ibm.ftt.rse.mvs.client", //$NON-NLS-1$
						"RSEG1056", // from RSE //$NON-NLS-1$
						IStatus.ERROR, msgTxt);
				Exception ex = new SystemMessageException(msg);
				Display.getDefault().asyncExec(new ShowError(ex));
				setConnectionError(true);
				getTSOCmdSubSystem().setConnectionError(true);
				return;
			}
		}

		// Use codepages from .mapping file
		IMVSFileMappingRoot mr = fs.getMappingRoot();
		// The default host and local code pages from the current mapping root are sent with the
		// connect request.
		String defHostCp = mr.getDefaultHostCodePage();
		String defLocalCp = mr.getDefaultLocalCodePage();
		IConnectorService cs = getConnectorService();
		if (cs instanceof IHostEncodingProvider) {
			// Make sure client and subsystem show same list of encodings
			((IHostEncodingProvider)cs).setHostEncodings(CodepageUtil.getHostEncodings());
		}

		SystemSignonInformation ssi = ((zOSSystem) getHost()).getUserInformation();
		// The connect info is the user ID and a fresh random UUID joined by a colon,
		// Base64-encoded from UTF-8 bytes. A new UUID is generated on every connect attempt.
		String userpass = ssi.getUserId() + ":" +  UUID.randomUUID().toString(); //$NON-NLS-1$
		String ffsInfo = null;
		try {
			ffsInfo = Base64.getEncoder().encodeToString(userpass.getBytes("UTF-8")); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ConnectionStatus connectStatus = fs.connect(monitor, ffsInfo, defHostCp,
				defLocalCp);
		// A RemoteFileException becomes a connect-failed message shown asynchronously; other
		// causes are not shown here. Either way both subsystems are marked failed and
		// initializedFFS stays false, so the next initialisation tries again.
		if (!connectStatus.isConnected()) {
			// Change exception to a connect failed message
			Exception exc = (Exception) connectStatus.getException();
			if (exc instanceof RemoteFileException) {
				String msgTxt = NLS.bind(CommonMessages.MSG_CONNECT_FAILED, getHostName(), exc.getMessage());
				SystemMessage msg = new SimpleSystemMessage(
						"com.ibm.ftt.rse.mvs.client", //$NON-NLS-1$
						"RSEG1056", // from RSE //$NON-NLS-1$
						IStatus.ERROR, msgTxt);
				exc = new SystemMessageException(msg);
				Display.getDefault().asyncExec(new ShowError(exc));
			}
			setConnectionError(true);
			getTSOCmdSubSystem().setConnectionError(true);
		} else {
			// Refresh host id
			String hostUID = fs.getHostUserID();
			if (hostUID != null) {
				getConnectorService().setUserId(hostUID);
			}
			// On the UI thread the denied-password check runs on a new thread so the display is
			// not held; elsewhere it runs inline. initializedFFS is set right after that thread
			// starts, without waiting for it.
			if (Display.getCurrent() != null) {
				Thread t = new Thread() {
					public void run() {
						checkForDeniedPasswords(fs);
					}

				};
				t.start();
			} else {
				checkForDeniedPasswords(fs);
			}
			initializedFFS = true;
		}
	}
	
	/**
	 * setDenyPasswordSave returns how many saved passwords it cleared. When any were cleared, an
	 * information message is queued on the UI thread.
	 */
	private void checkForDeniedPasswords(IMVSFileSystem fs) {
		int numPassword = getConnectorService().setDenyPasswordSave(
				fs.getDenyPasswordSave());
		if (numPassword > 0) {
			String pmsg = NLS.bind(ZOSResourcesResources.MSG_PASSWORD_CLEARED, getHostName());

			SystemMessage sysMsg = new SimpleSystemMessage(
					"com.ibm.ftt.rse.mvs.client", "RSMG1004", //$NON-NLS-1$ //$NON-NLS-2$
					IStatus.INFO, pmsg);
			Display.getDefault().asyncExec(new ShowMessage(sysMsg));
		}
	}

	/**
	 * Returns the first TSO command subsystem registered for this host, or null when the host has
	 * none.
	 */
	private TSOCmdSubSystem getTSOCmdSubSystem() {
		// Get TSO subsystem for this host...
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		ISubSystem[] subSystem = registry.getSubSystems(getHost());
		for (int i = 0; i < subSystem.length; i++) {
			if (subSystem[i] instanceof TSOCmdSubSystem) {
				return (TSOCmdSubSystem) subSystem[i];
			}
		}
		return null; // not found?
	}

	/**
	 * Marks every filter reference of this subsystem stale and fires one resource-change event per
	 * reference, with the registry as the event parent.
	 */
	private void invalidateFilters() {
		ISystemFilterPoolReferenceManager mgr = getSystemFilterPoolReferenceManager();
		if (mgr != null) {
			// Invalidate all filters
			ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
			ISystemFilterReference[] refs = mgr
					.getSystemFilterReferences(this);
			for (int i = 0; i < refs.length; i++) {
				refs[i].markStale(true);
				fireEvent(new SystemResourceChangeEvent(this,
						90, sr));
			}
		}
	}

	/**
	 * Called when the connection is being deleted.
	 * @see org.eclipse.rse.core.subsystems.SubSystem#deletingConnection()
	 */
	public void deletingConnection() {

		super.deletingConnection();

		IOSImage system = PBResourceMvsUtils.findSystem(getFileSystem().getAliasName());
		if (system != null) {
			IZOSCatalog root = (IZOSCatalog) system.getRoot();
		}
	}

	/**
	 * This subsystem is a passive communications listener.
	 */
	public boolean isPassiveCommunicationsListener() {
		return true;
	}

	/**
	 * Return the DataStore used for this connection
	 * 
	 * @return DataStore
	 */
	protected DataStore getDataStore() {
		// Assumes the connector is a DStoreConnectorService. The returned DataStore changes after
		// a reconnect, which is why HLQs and the miner element are checked against it.
		return ((DStoreConnectorService) getConnectorService()).getDataStore();
	}

	/**
	 * Method sortResolvedFilterStringObjects.
	 * 
	 * @param children
	 */
	public Object[] sortResolvedFilterStringObjects(Object[] children) {
		// Arrays of zero or one element are returned as they are. Longer arrays are sorted in
		// place with comparator type 0, and the same array is returned.
		if (children != null && children.length > 1) {
			Arrays.sort(children, new MVSFileResourceComparator(0));
		}

		return children;
	}

	/**
	 * Returns the target object we create so that the GUI can remain completely
	 * generic.
	 * 
	 * In our case, it is a MVSFileResource wrapping the catalog.
	 */
	public Object getTargetForFilter(ISystemFilterReference filterRef) {
		// Only the first string of the filter is used. The literal "<User ID>.*" is replaced with
		// the upper-cased user ID of the subsystem behind the system image, so user abc gives
		// "ABC.*".
		String fs = PBResourceMvsUtils.getFilter(this, filterRef)
				.getFilterStrings()[0];

		IOSImage system = PBResourceMvsUtils.findSystem(getFileSystem().getAliasName());

		if (fs.equals("<User ID>.*")) { //$NON-NLS-1$
			Object sImpl = system.getSystemImplementation();
			if (sImpl instanceof MVSFileSubSystem) {
				MVSFileSubSystem fss = (MVSFileSubSystem) sImpl;
				fs = fss.getUserId().toUpperCase() + ".*"; //$NON-NLS-1$
			}
		}

		// The target wraps the system catalog keyed with the filter string, using the same false
		// flag that getRemoteFileObject uses for pattern keys.
		MVSFileResource res = new MVSFileResource(this);

		res.setName(fs);
		IZOSCatalog catalog = (IZOSCatalog) system.getRoot();
		((ZOSCatalog) catalog).setKey(fs);
		res.setZOSResource(catalog, false);
		return res;
	}

	public IRemoteFileSubSystemConfiguration getParentRemoteFileSubSystemConfiguration() {
		return (IRemoteFileSubSystemConfiguration) super.getSubSystemConfiguration();
	}

	protected DataElement convertArg(ArrayList arguments) {
		int i;
		DataElement data = null;
		DataElement results[] = new DataElement[arguments.size()];
		for (i = 0; i < arguments.size(); i++) {
			DataElement arg = (DataElement) arguments.get(i);
			results[i] = arg;
		}

		return data;
	}

	/**
	 * Copies the list into an array in the same order; an entry that is not a DataElement throws
	 * ClassCastException.
	 */
	protected DataElement[] convertArgs(ArrayList arguments) {
		int i;
		DataElement results[] = null;
		results = new DataElement[arguments.size()];
		for (i = 0; i < arguments.size(); i++) {
			DataElement arg = (DataElement) arguments.get(i);
			results[i] = arg;
		}
		return results;
	}

	public List getMember() {
		if (member == null) {
			member = new LinkedList();
		}
		return member;
	}

	/**
	 * Indexes the members list by data element; when two members share an element, the later one
	 * wins.
	 */
	private Map findMembers() {
		List memberList = getMember();
		Map foundMap = new HashMap();
		for (int i = 0; i < memberList.size(); i++) {
			IMember member = (IMember) memberList.get(i);
			foundMap.put(member.getDataElement(), member);
		}
		return foundMap;
	}

	/**
	 * Builds the four search arguments as children of the file-system miner element, in order: the
	 * filter, the text string, the file-name pattern with its regex flag and classification, and
	 * the migrated, offline-volume and hidden flags, all as strings.
	 */
	public ArrayList setSearchAttributes(String filter, String textString,
			boolean isCaseSensitive, boolean isTextRegex,
			String fileNamesString, boolean isFileNamesRegex,
			boolean includeMigrated, boolean includeOfflineVolume,
			String classificationString, boolean showHidden) {
		DataStore ds = getDataStore();
		DataElement universaltemp = getFileSystemMinerElement();
		DataElement arg0 = ds.createObject(universaltemp, filter,
				String.valueOf(isCaseSensitive), String.valueOf(isTextRegex));
		DataElement arg1 = ds.createObject(universaltemp, textString, String
				.valueOf(isCaseSensitive), String.valueOf(isTextRegex));
		DataElement arg2id = ds.createObject(universaltemp, fileNamesString,
				String.valueOf(isFileNamesRegex), classificationString);
		DataElement arg3id = ds.createObject(universaltemp, String
				.valueOf(includeMigrated), String
				.valueOf(includeOfflineVolume), String.valueOf(showHidden));

		ArrayList argList = new ArrayList();
		argList.add(arg0);
		argList.add(arg1);
		argList.add(arg2id);
		argList.add(arg3id);
		return (argList);
	}

	/**
	 * The miner element is looked up once per DataStore. When the connection is replaced, the
	 * cached element belongs to the old store and is fetched again.
	 */
	protected DataElement getFileSystemMinerElement() {
		if (_minerElement == null || _minerElement.getDataStore() != getDataStore()) {
			_minerElement = getDataStore().findMinerInformation(
					"com.ibm.etools.systems.universal.miners.UniversalFileSystemMiner"); //$NON-NLS-1$
		}
		return _minerElement;
	}

	/**
	 * The status element's parent is the running search command; its C_CANCEL descriptor is looked
	 * up locally and sent against that command. Nothing happens when the search has no status yet
	 * or no cancel descriptor exists.
	 */
	public void cancelSearch(IHostSearchResultConfiguration searchConfig) {
		MvsSearchResultConfigurationImpl config = (MvsSearchResultConfigurationImpl) searchConfig;
		DataElement status = config.getStatusObject();
		if (status != null) {
			DataElement command = status.getParent();
			DataStore dataStore = command.getDataStore();
			DataElement cmdDescriptor = command.getDescriptor();
			DataElement cancelDescriptor = dataStore.localDescriptorQuery(
					cmdDescriptor, "C_CANCEL"); //$NON-NLS-1$
			if (cancelDescriptor != null) {
				dataStore.command(cancelDescriptor, command);
			}
		}
	}

	protected void processMembers(DataElement parent) {
		List list = parent.getNestedData();
		if (list != null) {
			Object[] results = null;

			synchronized (list) {
				results = list.toArray();
			}

			for (int i = 0; i < results.length; i++) {
				DataElement de = (DataElement) results[i];
				de.isDeleted();
			}

		}
	}

	/**
	 * Splits the key on parentheses, slashes and asterisks, and the first token is the data set
	 * name. An empty key, or one made only of those characters, makes nextToken throw
	 * NoSuchElementException.
	 */
	public static IPhysicalResource getPhysicalResource(String systemName,
			String srcKey) {
		StringTokenizer st = new StringTokenizer(srcKey, "()/*", false); //$NON-NLS-1$
		
		String dataSetNameParm = st.nextToken();
		String memberName = ""; //$NON-NLS-1$
		if (st.hasMoreTokens()){
			memberName = st.nextToken();
		    // Check for a generation name and prefix it to the member name
		    int start = dataSetNameParm.length() + 1; //plus 1 to start at (
			// A generation name comes first inside the parentheses and ends at a slash right after
			// it. For "A.B(GEN1/MEM)" start is 4 and GEN1 ends at 8, where the slash is, so the
			// member becomes "GEN1/MEM".
			int genEnd = srcKey.indexOf('/',start);
			String prefix = ""; //$NON-NLS-1$
			if (genEnd == (start + memberName.length()) ){
				prefix = memberName + '/';
				memberName = st.nextToken();
			}
			
			//Member names can be previously loaded without extension. Requesting  
			//code uses the full member name as a filter or exact match. Remove
			//the member name extension if it exists
			int i = memberName.indexOf('.');
			if (i > -1){
				memberName = memberName.substring(0,i);
			}
			
		    //Trim any member names exceeding 8 characters
            if(memberName.length()>MEMBER_NAME_LEN){
                memberName = memberName.substring(0,MEMBER_NAME_LEN);
            }
            // Extension removal and the 8-character cut apply to the member part only; the
            // generation prefix is put back afterwards.
            memberName = prefix + memberName;
		}

		// An empty member name leaves the identifier's member unset, so the finder looks up the
		// data set itself.
		IZOSResourceIdentifier identifier = ZOSResourceIdentifierUtility.createZOSResourceIdentifier();
		identifier.setDataSetName(dataSetNameParm);
		if (!memberName.equals("")) { //$NON-NLS-1$
			identifier.setMemberName(memberName);
		}
		identifier.setSystem(systemName);
		ZOSPhysicalResourceFinder finder = (ZOSPhysicalResourceFinder) ResourcesCorePlugin.getPhysicalResourceFinder("zos"); //$NON-NLS-1$
		return finder.findPhysicalResource(identifier);

	}

	/**
	 * Get the corresponding IZOSResource from the given datasetname,
	 * systemname, and optional membername
	 * 
	 * @param systemName
	 * @param datasetName
	 * @param memName
	 * @return IZOSResource
	 */
	public IZOSResource findPhysicalResource(String systemName,
			String datasetName, String memName) {
		// Returns null when the system image is unknown, or when a member is asked for and the
		// data set is not in the catalog. The catalog entry is cast to a partitioned data set even
		// when no member is requested.
		IZOSSystemImage zosSystem = PBResourceMvsUtils.findSystem(systemName);
		if (zosSystem == null) {
			return null;
		}

		IZOSCatalog catalog = (IZOSCatalog) zosSystem.getRoot();
		IZOSPartitionedDataSet pds = (IZOSPartitionedDataSet) catalog
				.findMember(datasetName);
		if (memName != null) {
			if (pds != null) {
				return (IZOSResource) pds.findMember(memName);
			}
			return null;
		}
		return pds;
	}

	public IRemoteSearchResult getRemoteSearchResultObject(String key)
			throws SystemMessageException {

		// Keys look like "<path>:SEARCH<<text>:<index>>". For "A.B:SEARCH<FOO:3>" the path is A.B,
		// the search text FOO, and child 3 of that search is returned. Keys without the marker, or
		// an index past the results, give null.
		int idx = key.indexOf(":SEARCH"); //$NON-NLS-1$
		if (idx != -1) {
			String remoteFilePath = key.substring(0, idx);
			MVSFileResource remoteFile = getRemoteFileObject(remoteFilePath);
			if (remoteFile != null) {
				int jdx = idx + ":SEARCH" //$NON-NLS-1$
						.length()
						+ "<" //$NON-NLS-1$
								.length();
				int kdx = key.indexOf(
						":", jdx); //$NON-NLS-1$
				String searchString = key.substring(jdx, kdx);

				Object[] children = remoteFile.getContents(
						RemoteSearchResultsContentsType.getInstance(),
						searchString);
				if (children != null) {
					int ldx = key
							.indexOf(
									">", //$NON-NLS-1$
									kdx + 1);
					int index = Integer.valueOf(key.substring(kdx + 1, ldx));
					if (children.length > index) {
						return (IRemoteSearchResult) children[index];
					} else {
						return null;
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Sends one C_SEARCH command per usable search target and registers a results listener for
	 * each. The argument array is built from the search string, the type filter, limits, filter
	 * strings, HLQs and, on newer miners, a resume point.
	 */
	@SuppressWarnings("unchecked")
	public void search(IHostSearchResultConfiguration searchConfig,
			boolean searchHlqs, boolean runInBackground, int maxResults,
			int numOfHits, int numOfLines, int numOfFiles, int resultDiff,List<String> filterStrings, List<String> hlqs,
			ILogicalToPhysicalConnectorFactory connectorFactory, boolean logical,
			IProgressMonitor monitor, int resultAmount)
			throws OperationFailedException {

		MvsSearchResultConfigurationImpl config = (MvsSearchResultConfigurationImpl) searchConfig;
		Vector searchTargets = (Vector) config.getSearchTarget();
		SystemSearchString searchString = searchConfig.getSearchString();

		String textString = searchString.getTextString();
		boolean isCaseSensitive = searchString.isCaseSensitive();
		boolean isTextRegex = searchString.isTextStringRegex();
		String fileNamesString = searchString.getFileNamesString();
		boolean isFileNamesRegex = searchString.isFileNamesRegex();
		// Only ASCII a to z are upper-cased for plain name patterns; regex patterns are sent
		// unchanged.
		if (!isFileNamesRegex) { // Convert lowercase
									// filenames string to uppercase
			StringBuilder sb = new StringBuilder();
			for (char ch : searchString.getFileNamesString().toCharArray()) {
				if ('a' <= ch && ch <= 'z') {
					sb.append(Character.toUpperCase(ch));
				} else {
					sb.append(ch);
				}
			}
			fileNamesString = sb.toString();
		}

		boolean includeMigrated = searchString.isIncludeArchives();
		// The generic include-subfolders flag carries the offline-volume option, and
		// include-archives carries the migrated option.
		boolean includeOfflineVolume = searchString.isIncludeSubfolders();
		String classificationString = searchString.getClassificationString();

		monitor.worked(2000);

		_searchHistory.add(searchConfig);

		// The type filter is a bit value sent as a decimal string: member 1, sequential 2,
		// partitioned 4, and 0 for any other search type.
		int typeFilter = 0;
		IMvsSearchConstants.SearchType searchType = config.getSearchType();
		switch (searchType) {
		case MEMBER:
			typeFilter |= 1;
			break;
		case SEQ:
			typeFilter |= 2;
			break;
		case PDS:
			typeFilter |= 4;
			break;
		default:
			break;
		}
		String filter = String.valueOf(typeFilter);

		showNonstandard = PBResourceMvsUtils.getPreferenceStore().getBoolean(
				"com.ibm.ftt.rse.mvs.preferences.mvs.show.nonstandard"); //$NON-NLS-1$

		IMVSFileSystem fs = getFileSystem();
		IMVSFileMappingRoot mr = fs.getMappingRoot();
		String hostCp = mr.getDefaultHostCodePage();
		if (filterStrings == null) {
			filterStrings = new ArrayList();
		}

		// Miners from 8.0.3 get separate hit, line and file limits plus the result difference,
		// provided all three limits are usable. Otherwise a single value, maxResults minus one, is
		// sent, so 100 becomes "99".
		List<String> argList = new ArrayList<String>(1);
		// Newer miners take hit, line and file limits
		if (getFileSystem().isMinerSince("8.0.3")&& (numOfHits >= 0 && numOfLines > 0 && numOfFiles > 0)){ //$NON-NLS-1$
			argList.add(Integer.toString(numOfHits));
			argList.add(Integer.toString(numOfLines));
			argList.add(Integer.toString(numOfFiles));
			argList.add(Integer.toString(resultDiff));
		} else {
			argList.add(Integer.toString((maxResults - 1)));
		}
		
		// With no HLQs given, they are derived from the explicit filter strings or, failing those,
		// from every filter of this subsystem.
		if (hlqs == null) {
			hlqs = new ArrayList();
		}
		if (hlqs.isEmpty()) {
			if (filterStrings != null && !filterStrings.isEmpty()) {
				hlqs = extractHlqs(filterStrings);
			} else {
				hlqs = extractHlqs(getFilterStrings(this));
			}
		}

		int counter = 0;
		// For each target, theResource is the object the command runs against and theParent the
		// object results are grouped under. A partitioned data set is searched directly. A
		// sequential data set or a member is searched through its file system or partitioned data
		// set, with the name pattern narrowed to it, for example "A.PDS/MEM". Other objects are
		// skipped.
		for (int i = 0; i < searchTargets.size(); i++) {
			Object o = searchTargets.elementAt(i);
			IMVSObject theResource = null;
			Object theParent = null;
			String name = null;
			if (o instanceof MVSFileResource) {
				MVSFileResource target = (MVSFileResource) o;
				IZOSResource zRes = target.getZOSResource();

				IOSImage system = PBResourceMvsUtils.getSystem(zRes);
				ISubSystem ss = PBResourceMvsUtils.getFileSubSystem(system);
				IMVSResource mRes = ((ZOSResource) zRes).getMvsResource();

				if (mRes instanceof IPartitionedDataSet) {
					IPartitionedDataSet pds = (IPartitionedDataSet) mRes;
					theResource = pds;
					name = pds.getName();
					theParent = pds;

				}
				else if (mRes instanceof ISequentialDataSet) {
					ISequentialDataSet seq = (ISequentialDataSet) mRes;
					theResource = seq;
					name = seq.getName();
					// use actual subsystem as the parent
					ss = (MVSFileSubSystem) seq.getMVSFileSystem().getSubSystem();
					theParent = ss;
					theResource = ((MVSFileSubSystem) ss).getFileSystem();
					fileNamesString = seq.getName();
				}
				else if (mRes instanceof IMember) { // member not selected
					IMember mem = (IMember) mRes;
					theResource = mem;
					name = mem.getName();
					theParent = mem.getPartitionedDataSet();
					theResource = mem.getPartitionedDataSet();
					fileNamesString = mem.getPartitionedDataSet().getName() + "/" + name;
				}
				else
				{
					continue;
				}

			} else if (o instanceof MVSFileSubSystem) {
				MVSFileSubSystem ss = (MVSFileSubSystem) o;
				theResource = ss.getFileSystem();
				name = ss.getName();
				theParent = ss;

			} else if (o instanceof IZOSSystemImage) {
				IZOSSystemImage system = (IZOSSystemImage) o;
				MVSFileSubSystem ss = (MVSFileSubSystem) PBResourceMvsUtils
						.getFileSubSystem(system);
				theResource = ss.getFileSystem();
				name = ss.getName();
				theParent = ss;

			} else if (o instanceof IZOSResource) {
				IZOSResource zRes = (IZOSResource) o;

				IOSImage zosImage = PBResourceMvsUtils.getSystem(zRes);
				MVSFileSubSystem ss = (MVSFileSubSystem) PBResourceMvsUtils
						.getFileSubSystem(zosImage);

				IMVSResource mRes = ((ZOSResource) zRes).getMvsResource();
				if (mRes instanceof IPartitionedDataSet) {
					IPartitionedDataSet pds = (IPartitionedDataSet) mRes;

					// PDS not selected
					int j = fileNamesString.indexOf('/');
					// A partitioned data set from the physical model, with no slash in the name
					// pattern and outside a logical search, is searched through its file system
					// with the pattern set to its name; otherwise it is searched directly.
					if (j <= -1 && !logical) {
						ss = (MVSFileSubSystem) pds.getMVSFileSystem()
								.getSubSystem();
						theParent = ss;
						theResource = ss.getFileSystem();
						fileNamesString = pds.getName();
					} else {
						theResource = pds;
						name = pds.getName();
						theParent = pds;
					}
				}
				else if (mRes instanceof ISequentialDataSet) {
					ISequentialDataSet seq = (ISequentialDataSet) mRes;
					theResource = seq;
					name = seq.getName();
					// use actual subsystem as the parent
					ss = (MVSFileSubSystem) seq.getMVSFileSystem().getSubSystem();
					theParent = ss;
					theResource = ss.getFileSystem();
					fileNamesString = seq.getName(); 
				}
				else if (mRes instanceof IMember) { // member not selected
					IMember mem = (IMember) mRes;
					theResource = mem;
					name = mem.getName();
					theParent = mem.getPartitionedDataSet();
					theResource = mem.getPartitionedDataSet();
					fileNamesString = mem.getPartitionedDataSet().getName() + "/" + name;
				}
				else
				{
					continue;
				}

			} else {
				continue; // other object not supported yet
			}

			// counter counts targets actually sent. If it stays 0, the status is marked done after
			// the loop.
			counter++;

			// Semicolon-separated name patterns are sent sorted, so "B.*;A.*" becomes "A.*;B.*".
			if (fileNamesString.contains(";")) { //$NON-NLS-1$
				String[] fileNames = fileNamesString.split(";"); //$NON-NLS-1$
				List<String> nameList = Arrays.asList(fileNames);
				Collections.sort(nameList);

				String filler = ""; //$NON-NLS-1$
				StringBuilder sb = new StringBuilder();
				for (String elem : nameList) {
					sb.append(filler);
					sb.append(elem);
					filler = ";"; //$NON-NLS-1$
				}
				fileNamesString = sb.toString();
			}

			monitor.worked(3000); // init miner parm
															// set
			int argCount = 4 + filterStrings.size() + argList.size()
					+ hlqs.size();
			// New miner expects resume point info
			if (getFileSystem().isMinerSince("8.0.3")) { //$NON-NLS-1$
				argCount++;
			}
			// The array holds four fixed arguments, one per filter string, one per limit value,
			// one per HLQ and, from 8.0.3, one resume point. With 2 filters, 4 limits and 1 HLQ on
			// a new miner that makes 12.
			DataElement args[] = new DataElement[argCount];
                        // args[0] carries the type filter, the text and the case flag, with the
                        // search ID nested under it. args[1] holds the text-regex flag and name
                        // pattern, args[2] the migrated, offline and classification options, and
                        // args[3] the nonstandard flag and host code page.
                        args[0] = RSEClient.argument(fs, filter, textString, Boolean.toString(isCaseSensitive));
			// Send search id
			DataElement idDE = RSEClient.argument(args[0], "SearchId",config.getSearchId(), ""); //$NON-NLS-1$ //$NON-NLS-2$

			args[0].addNestedData(idDE, false);
			args[1] = RSEClient.argument(fs, Boolean.toString(isTextRegex),
					fileNamesString, Boolean.toString(isFileNamesRegex));

			args[2] = RSEClient.argument(fs, Boolean.toString(includeMigrated),
			Boolean.toString(includeOfflineVolume), classificationString);
			args[3] = RSEClient.argument(fs, Boolean.toString(showNonstandard), hostCp,
					""); //$NON-NLS-1$
			// add writes one named argument per string from the given index and returns the next
			// free index, so the three groups land back to back.
			int index = add(fs, "FilterString", filterStrings, args, 4);
			index = add(fs, "MaxResults", argList, args, index); //$NON-NLS-1$
			index = add(fs, "Hlqs", hlqs, //$NON-NLS-1$
					args, index);

			if (getFileSystem().isMinerSince("8.0.3")) {
				MvsSearchResumePoint resumeInfo = config.getSearchResumePoint();
				// The resume point fills the last slot, built from its element type, name and
				// source.
				args[index] = RSEClient.argument(fs, resumeInfo.getDataElementType(),
						resumeInfo.getDataElementName(),
						resumeInfo.getDataElementSource());
			}
			try {
				monitor.subTask("Waiting for server response.");
				// From 8.5.1, a status monitor for C_CANCEL_SEARCH is installed on the shared
				// RSEClient while the command runs. It is reset to null after the command and on
				// both error paths.
				if (getFileSystem().isMinerSince("8.5.1")) {
					// Setup cancel search support
					RSEStatusMonitor statusMonitor = new RSEStatusMonitor(
							getDataStore(),
							"C_CANCEL_SEARCH"); //$NON-NLS-1$
					RSEClient.getInstance().setStatusMonitor(statusMonitor);
				}
				FFSResponse resp = RSEClient.command(theResource,
						"C_SEARCH", args, -1, //$NON-NLS-1$
						monitor);
				RSEClient.traceCommand(this, "com.ibm.ftt.rse.mvs.client", 1, theResource, //$NON-NLS-1$
						"C_SEARCH", args, -1); //$NON-NLS-1$
				RSEClient.getInstance().setStatusMonitor(null);
				monitor.subTask("Processing search results.");
				// A nonzero return code with reason 99 is reported as an out-of-memory search
				// error, after the search status is set to 2.
				if (resp.getReturnCode() != 0 && resp.getReason() == 99) {
					searchConfig.setStatus(2);
					throw new OperationFailedException(MVSClientResources.Search_error_out_of_memory, "com.ibm.ftt.resources.zos", 268435464); // 0x10000008
				}
				DataElement status = resp.getStatus();
				// The status element is kept on the configuration so cancelSearch can find the
				// running command.
				config.setStatusObject(status);
				monitor.worked(4000); // miner query
																// complete

				// this is listener for resuming search action
				// when user clicks on resume entry. No effect if maxResult
				// is greater then number of result returned.
				// Check SearchResumeHandler.
				new MvsSearchResultsChangeListener(shell, config,
						theParent, searchHlqs, runInBackground,
						logical, maxResults, numOfHits, numOfLines, numOfFiles, resultDiff, filterStrings,
						hlqs, connectorFactory, monitor, resultAmount);

			} catch (RemoteFileException e) {
				// Both failure paths mark the search status 2, drop the status monitor and rethrow
				// as OperationFailedException with the original exception as cause.
				searchConfig
						.setStatus(2);
				RSEClient.getInstance().setStatusMonitor(null);
				e.printStackTrace();
				throw new OperationFailedException(e.getMessage(),
						"com.ibm.ftt.resources.zos", 268435464, e);
			} catch (InterruptedException e) {
				searchConfig
						.setStatus(2);
				RSEClient.getInstance().setStatusMonitor(null);
				e.printStackTrace();
				throw new OperationFailedException(e.getMessage(),
						"com.ibm.ftt.resources.zos", 268435464, e);
			}

		}

		// Status 1 is set once every target has been sent.
		searchConfig
				.setStatus(1);

		// No members to search. Mark job dataelement as done.
		if (counter == 0) {
			DataElement status = config.getStatusObject();
			if (status != null) {
				status.setAttribute(2, "done");
			}
		}
	}
	
	/**
	 * Collects every string of every filter of the given subsystem, in filter order.
	 */
	public List<String> getFilterStrings(MVSFileSubSystem ss) {
		List<String> strings = new ArrayList<String>();

		ISystemFilter[] filters = PBResourceMvsUtils.getFilters(ss);
		for (int i = 0; i < filters.length; i++) {
			String[] strs = filters[i].getFilterStrings();
			for (int j = 0; j < strs.length; j++) {
				strings.add(strs[j]);
			}
		}
		return strings;
	}

	/**
	 * Returns distinct first qualifiers in first-seen order, skipping empty strings: ["A.X",
	 * "A.Y", "B"] gives ["A", "B"].
	 */
	public List<String> extractHlqs(List<String> filterStrings) {
		List <String> hlqs = new ArrayList<String>();
		for (String s :filterStrings) {
			if (s.length() == 0) {
				continue;
			}
			int j = s.indexOf('.');
			if (j > -1) {
				s = s.substring(0, j);
			}
			if (!hlqs.contains(s)) {
				hlqs.add(s);
			}
		}
		return hlqs;
	}

	protected int add(IMVSFileSystem fs, String parmName,
			List<String> filterStrings, DataElement[] args, int index) {
		for (String filterString : filterStrings) {
			args[index++] = RSEClient.argument(fs, parmName, filterString,
					""); //$NON-NLS-1$
		}
		return index;
	}

	/**
	 * Fires a manufactured IZOSResource added notification.
	 * 
	 * @param zosDataSet
	 */
	public void zosDataSetAdded(IZOSDataSet zosDataSet) {
		// Builds a wrapper for the new data set and marks stale the filter references of the
		// subsystem that owns its system, which need not be this one.
		MVSFileResource mfRes = new MVSFileResource(this);
		mfRes.setZOSResource(zosDataSet, true);
		mfRes.setName(zosDataSet.getName());

		IZOSSystemImage system = (IZOSSystemImage) zosDataSet.getSystem();
		ISubSystem ss = (ISubSystem) system.getSystemImplementation();
		PBResourceMvsUtils.markFilterReferencesStale(ss, mfRes.getName());
		// Avoid firing events while the child model is being queried
		if (!((MVSFileSystem) getFileSystem()).isQueryingChildModel("*")) { //$NON-NLS-1$
			SystemRemoteChangeEvent event = new SystemRemoteChangeEvent();
			event.setEventType(1);
			event.setResource(mfRes);
			event.setResourceParent(null); // instruct gui to refresh the entire
			// filter
			event.setSubSystem(ss);
			event.setOldNames(null);
			event.setOriginatingViewer(null);

			SystemUIEventBroker.getInstance().fire(
					new SystemRemoteUIEventWrapper(event));
		}
	}

	/**
	 * Marks the filter references of a removed data set stale.
	 * 
	 * @param zosDataSet
	 */
	public void zosDataSetRemoved(IZOSDataSet zosDataSet) {
		// Only marks matching filter references stale; unlike an addition, no change event is
		// fired. A null data set is ignored.
		if (zosDataSet != null) {
			IZOSSystemImage system = (IZOSSystemImage) zosDataSet.getSystem();
			ISubSystem ss = (ISubSystem) system.getSystemImplementation();
			PBResourceMvsUtils.markFilterReferencesStale(ss, zosDataSet.getName());
		}
	}

	/**
	 * Rebuilds the top-level children: quick filters first, other filter references and pools in
	 * their original order, and the saved search queries last. Superclass children of any other
	 * type are dropped.
	 */
	public Object[] getChildren() {
		Object[] orgArray = super.getChildren();
		List<ISystemFilterContainerReference> filterList = new ArrayList<ISystemFilterContainerReference>();
		ISystemFilterReference quickFilterRef = null;
		boolean foundQuickFilter = false;
		for (int i = 0; i < orgArray.length; i++) {
			Object filterRef = orgArray[i];
			if (filterRef instanceof ISystemFilterReference) {
				ISystemFilterReference sysFilterRef = (ISystemFilterReference) filterRef;
				ISystemFilter referencedFilter = sysFilterRef.getReferencedFilter();
				// A quick filter is renamed to the localised alias when its name differs. If
				// several references are quick filters, the last one found is the one placed
				// first.
				if (referencedFilter.getType().equalsIgnoreCase("mvs.quick.filter")) { //$NON-NLS-1$
					quickFilterRef = sysFilterRef;
					if (!referencedFilter.getName().equals(ZOSResourcesResources.MVSFilesubsystem_QuickFilterAlias)) {
						referencedFilter.setName(ZOSResourcesResources.MVSFilesubsystem_QuickFilterAlias);
					}
					foundQuickFilter = true;
				}
				else {
					referencedFilter.isNonChangable();
					filterList.add(sysFilterRef);
				}
			} else if (filterRef instanceof ISystemFilterPoolReference) {
				ISystemFilterPoolReference sysFilterPoolRef = (ISystemFilterPoolReference) filterRef;
				ISystemFilter[] sysFilters = sysFilterPoolRef.getReferencedFilterPool().getSystemFilters();
				ISystemFilter quickFilter = null;
				boolean foundQFilter = false;
	// In a pool, the first quick filter is moved to position 0 of the pool itself, which changes
	// the pool's stored order and not just this array.
	outer:		for (int j = 0; j < sysFilters.length; j++) {
					ISystemFilter sysFilter = sysFilters[j];
					if (sysFilter.getType().equalsIgnoreCase("mvs.quick.filter")) { //$NON-NLS-1$
						quickFilter = sysFilter;
						foundQFilter = true;
						break outer;
					}
				}
				if (foundQFilter && quickFilter != null) {
					sysFilterPoolRef.getReferencedFilterPool().moveSystemFilter(
							0, quickFilter);
				}
				filterList.add(sysFilterPoolRef);
			}
		}
		// the quick filter is always shown first
		if (foundQuickFilter) {
			filterList.add(0, quickFilterRef);
		}
		// For example, children [F1, Q, P] with Q the quick filter give [Q, F1, P, search
		// queries].
		Object[] newArray = new Object[filterList.size() + 1];
		System.arraycopy(filterList.toArray(), 0, newArray, 0, filterList.size());
		newArray[newArray.length - 1] = fMySearchQueries;
		return newArray;
	}

	/**
	 * Always true because the search-queries container is always a child.
	 */
	public boolean hasChildren() {
		return true;
	}

	public MVSSearchQueryContainer getSearchQueryContainer() {
		return fMySearchQueries;
	}

	public void showOperationMessage(Exception exc, Shell shell) {
		super.showOperationMessage(exc, shell);
	}

	protected void showOperationErrorMessage(Shell shell, Throwable exc) {

		// Host-side failures arrive as RemoteFileException and are shown with their own text in
		// message RSEG1066; an empty message falls back to the exception class name. Other errors
		// use the superclass dialog.
		if (exc instanceof RemoteFileException) {
			// this means the error is coming from the host based server,
			// we should just print out the error message
			String excMsg = exc.getMessage();
			if ((excMsg == null) || (excMsg.length() == 0)) {
				excMsg = "Exception " + exc.getClass().getName();
			}

			SystemMessage sysMsg = RSEUIPlugin.getPluginMessage("RSEG1066");
			sysMsg.makeSubstitution(excMsg);

			SystemMessageDialog msgDlg = new SystemMessageDialog(shell, sysMsg);
			msgDlg.setException(exc);
			msgDlg.open();
		} else {
			super.showOperationErrorMessage(shell, exc);
		}
	}

	/**
	 * Builds the same message as showOperationErrorMessage, appends the question after a blank
	 * line, wraps it in RSEO1013 and asks it as a yes/no question. Other exceptions are shown by
	 * the superclass and answer false.
	 */
	public boolean showOperationMessageWithQuestion(Exception exc,
			String question, Shell shell) {

		if (exc instanceof RemoteFileException) {
			// this means the error is coming from the host based server,
			// we should just print out the error message
			String excMsg = exc.getMessage();
			if ((excMsg == null) || (excMsg.length() == 0)) {
				excMsg = "Exception " + exc.getClass().getName();
			}

			SystemMessage sysMsg = RSEUIPlugin.getPluginMessage("RSEG1066");
			sysMsg.makeSubstitution(excMsg);
			String msg1 = sysMsg.getLevelOneText();

			String eol = System.getProperty("line.separator");
			msg1 += eol + eol + question;

			sysMsg = RSEUIPlugin.getPluginMessage("RSEO1013");
			sysMsg.makeSubstitution(msg1);

			SystemMessageDialog msgDlg = new SystemMessageDialog(shell, sysMsg);
			msgDlg.setException(exc);
			return msgDlg.openQuestion();

		} else {
			super.showOperationMessage(exc, shell);
			return false;
		}
	}

	/**
	 * @see com.ibm.ftt.resources.zos.zosphysical.IZOSSystemReference#getReferent()
	 */
	public IAdaptable getReferent() {
		// Finds the system image whose implementation is this subsystem, or returns null when none
		// is registered.
		IZOSSystemImage system = null;
		Object[] systems = PhysicalSystemRegistryFactory.getSingleton()
				.getSystems(2);
		for (int i = 0; i < systems.length; i++) {
			if (((IOSImage) systems[i]).getSystemImplementation().equals(this)) {
				system = (IZOSSystemImage) systems[i];
				break;
			}

		}
		return system;
	}

	/**
	 * Returns the service.
	 * 
	 * @return IService
	 */
	public IService getService() {
		return service;
	}

	/**
	 * Sets the service.
	 * 
	 * @param service
	 *            The service to set
	 */
	public void setService(IService service) {
		this.service = service;
	}

	/**
	 * Method doesFilterMatch.
	 * 
	 * @param filter
	 * @param remoteObjectAbsoluteName
	 * @return boolean
	 */
	public boolean doesFilterMatch(ISystemFilter filter,
			String remoteObjectAbsoluteName) {
		// Text from the first ampersand on is ignored, as in getRemoteFileObject.
		int pos = remoteObjectAbsoluteName.indexOf("&"); //$NON-NLS-1$
		if (pos >= 0) {
			remoteObjectAbsoluteName = remoteObjectAbsoluteName.substring(0,
					pos);
		}

		String[] filterStrings = filter.getFilterStrings();
		for (int i = 0; i < filterStrings.length; i++) {
			// The first matching filter string decides. A generation data group, or a data set
			// outside any generation data group, matches; a generation inside one does not, and a
			// lookup failure counts as no match.
			if (doesFilterStringMatch(filterStrings[i],
					remoteObjectAbsoluteName, false)) {
				
				// Generations of a generation data group do not match
				try {

					MVSFileResource rsc = getRemoteFileObject(remoteObjectAbsoluteName);
					IZOSResource zRes = rsc.getZOSResource();
					if (zRes instanceof IZOSGenerationDataGroup) {
						return true;
					} else if (zRes instanceof IZOSDataSet
							&& ((IZOSDataSet) zRes).getGenerationDataGroup() == null) {
						return true;
					}

					return false;
				} catch (SystemMessageException exc) {
					return false;
				}

			}
		}
		return false;
	}

	/**
	 * Method doesFilterStringListContentsOf.
	 * 
	 * @param filterString
	 * @param remoteObjectAbsoluteName
	 * @return boolean
	 */
	public boolean doesFilterStringListContentsOf(
			ISystemFilterString filterString, String remoteObjectAbsoluteName) {
		return false;
	}

	/**
	 * Method doesFilterStringMatch.
	 * 
	 * @param filterString
	 * @param remoteObjectAbsoluteName
	 * @return boolean
	 */
	public boolean doesFilterStringMatch(String filterString,
			String remoteObjectAbsoluteName, boolean caseSensitive) {
		// Symbols in the filter are resolved for this host before a NamePatternMatcher compares it
		// with the name.
		filterString = MVSFilter.resolveFilterString(filterString, (IzOSSystem)getHost());
		IMatcher matcher = new NamePatternMatcher(filterString, true,
				caseSensitive);
		return matcher.matches(remoteObjectAbsoluteName);
	}

	/**
	 * Method copy.
	 * 
	 * @param sourceFolderOrFile
	 * @param targetFolder
	 * @param newName
	 * @param monitor
	 */
	public void copy(IRemoteFile sourceFolderOrFile,
			IRemoteFile targetFolder, String newName, IProgressMonitor monitor)
			throws SystemMessageException {
		throw new RuntimeException();

	}

	/**
	 * Method copyBatch.
	 * 
	 * @param sourceFolderOrFile
	 * @param targetFolder
	 * @param monitor
	 */
	public void copyBatch(IRemoteFile[] sourceFolderOrFile,
			IRemoteFile targetFolder, IProgressMonitor monitor)
			throws SystemMessageException {
		throw new RuntimeException();
	}

	/**
	 * Method createFile.
	 * 
	 * @param fileToCreate
	 * @param monitor
	 * @return IRemoteFile
	 */
	public IRemoteFile createFile(IRemoteFile fileToCreate,
			IProgressMonitor monitor) throws SystemMessageException {
		throw new RuntimeException();
	}

	/**
	 * Method createFolder.
	 * 
	 * @param folderToCreate
	 * @param monitor
	 * @return IRemoteFile
	 */
	public IRemoteFile createFolder(IRemoteFile folderToCreate,
			IProgressMonitor monitor) throws SystemMessageException {
		throw new RuntimeException();
	}

	/**
	 * Method createFolders.
	 * 
	 * @param folderToCreate
	 * @param monitor
	 * @return IRemoteFile
	 */
	public IRemoteFile createFolders(IRemoteFile folderToCreate,
			IProgressMonitor monitor) throws SystemMessageException {
		throw new RuntimeException();
	}

	/**
	 * Method delete.
	 * 
	 * @param folderOrFile
	 * @param monitor
	 */
	public void delete(IRemoteFile folderOrFile, IProgressMonitor monitor)
			throws SystemMessageException {
		throw new RuntimeException();

	}

	/**
	 * Method deleteBatch.
	 * 
	 * @param folderOrFiles
	 * @param monitor
	 */
	public void deleteBatch(IRemoteFile[] folderOrFiles,
			IProgressMonitor monitor) throws SystemMessageException {
		throw new RuntimeException();
	}

	/**
	 * Method download.
	 * 
	 * @param source
	 * @param destination
	 * @param encoding
	 * @param monitor
	 */
	public void download(IRemoteFile source, String destination,
			String encoding, IProgressMonitor monitor)
			throws SystemMessageException {
		throw new RuntimeException();
	}

	/**
	 * Method getInputStream.
	 * 
	 * @param remoteParent
	 * @param remoteFile
	 * @param binaryTransfer
	 * @param monitor
	 * @return InputStream
	 */
	public InputStream getInputStream(String remoteParent, String remoteFile,
			boolean binaryTransfer, IProgressMonitor monitor)
			throws SystemMessageException {
		throw new RuntimeException();
	}

	/**
	 * Method getLanguageUtilityFactory.
	 * 
	 * @return ILanguageUtilityFactory
	 */
	public ILanguageUtilityFactory getLanguageUtilityFactory() {
		throw new RuntimeException();
	}

	/**
	 * Method getOutputStream.
	 * 
	 * @param remoteParent
	 * @param remoteFile
	 * @param binaryTransfer
	 * @param monitor
	 * @return OutputStream
	 */
	public OutputStream getOutputStream(String remoteParent,
			String remoteFile, boolean binaryTransfer, IProgressMonitor monitor)
			throws SystemMessageException {
		throw new RuntimeException();
	}

	/**
	 * Method getParentFolder.
	 * 
	 * @param folderOrFile
	 * @param monitor
	 * @return IRemoteFile
	 */
	public IRemoteFile getParentFolder(IRemoteFile folderOrFile,
			IProgressMonitor monitor) {
		throw new RuntimeException();
	}

	/**
	 * Method getRemoteFileObject.
	 * 
	 * @param parent
	 * @param folderOrFileName
	 * @param monitor
	 * @return IRemoteFile
	 */
	public IRemoteFile getRemoteFileObject(IRemoteFile parent,
			String folderOrFileName, IProgressMonitor monitor)
			throws SystemMessageException {
		return null;
	}

	/**
	 * Method getRemoteFileObject.
	 * 
	 * @param folderOrFileName
	 * @param monitor
	 * @return IRemoteFile
	 */
	public IRemoteFile getRemoteFileObject(String folderOrFileName,
			IProgressMonitor monitor) throws SystemMessageException {
		return null;
	}

	/**
	 * Method listRoots.
	 * 
	 * @param context
	 * @param monitor
	 * @return IRemoteFile[]
	 */
	public IRemoteFile[] listRoots(IRemoteFileContext context,
			IProgressMonitor monitor) throws InterruptedException {
		throw new RuntimeException();
	}

	/**
	 * Method move.
	 * 
	 * @param sourceFolderOrFile
	 * @param targetFolder
	 * @param newName
	 * @param monitor
	 */
	public void move(IRemoteFile sourceFolderOrFile, IRemoteFile targetFolder,
			String newName, IProgressMonitor monitor)
			throws SystemMessageException {
		throw new RuntimeException();
	}

	/**
	 * Method rename.
	 * 
	 * @param folderOrFile
	 * @param newName
	 * @param monitor
	 */
	public void rename(IRemoteFile folderOrFile, String newName,
			IProgressMonitor monitor) throws SystemMessageException {
		throw new RuntimeException();
	}

	/**
	 * Method search.
	 * 
	 * @param searchConfig
	 */
	public void search(IHostSearchResultConfiguration searchConfig) {
		throw new RuntimeException();

	}

	/**
	 * Method setLastModified.
	 * 
	 * @param folderOrFile
	 * @param newDate
	 * @param monitor
	 */
	public void setLastModified(IRemoteFile folderOrFile, long newDate,
			IProgressMonitor monitor) throws SystemMessageException {
		throw new RuntimeException();
	}

	/**
	 * Method setReadOnly.
	 * 
	 * @param folderOrFile
	 * @param readOnly
	 * @param monitor
	 */
	public void setReadOnly(IRemoteFile folderOrFile, boolean readOnly,
			IProgressMonitor monitor) throws SystemMessageException {
		throw new RuntimeException();
	}

	/**
	 * Method upload.
	 * 
	 * @param source
	 * @param destination
	 * @param encoding
	 * @param monitor
	 */
	public void upload(String source, IRemoteFile destination,
			String encoding, IProgressMonitor monitor)
			throws SystemMessageException {
		throw new RuntimeException();
	}

	public void upload(String source, String srcEncoding,
			String remotePath, String rmtEncoding, IProgressMonitor monitor)
			throws SystemMessageException {
		throw new RuntimeException();
	}

	public void downloadMultiple(IRemoteFile[] remoteSources,
			String[] localPaths, String[] encodingSchemes,
			IProgressMonitor monitor) throws SystemMessageException {
		throw new RuntimeException();
	}

	public OutputStream getOutputStream(String rootFolder, String fileName,
			int createOptions, IProgressMonitor monitor)
			throws SystemMessageException {
		throw new RuntimeException();
	}

	public IRemoteFile[] list(IRemoteFile parent, String fileNameFilter,
			IRemoteFileContext context, int fileType, IProgressMonitor monitor)
			throws SystemMessageException {
		throw new RuntimeException();
	}

	public IRemoteFile[] listMultiple(IRemoteFile[] parents,
			String[] fileNameFilters, int filterTypes,
			IProgressMonitor monitor) throws SystemMessageException {
		throw new RuntimeException();
	}

	public IRemoteFile[] listMultiple(IRemoteFile[] parents,
			String[] fileNameFilters, int[] filterTypes,
			IProgressMonitor monitor) throws SystemMessageException {
		throw new RuntimeException();
	}

	public boolean supportsEncodingConversion() {
		throw new RuntimeException();
	}

	public void uploadMultiple(String[] localPaths,
			IRemoteFile[] remoteTargets, String[] encodingSchemes,
			IProgressMonitor monitor) throws SystemMessageException {
		throw new RuntimeException();
	}

	public void uploadMultiple(String[] localPaths, String[] srcEncodings,
			String[] remotePaths, String[] rmtEncodings,
			IProgressMonitor monitor) throws SystemMessageException {
		throw new RuntimeException();
	}

	/**
	 * Return the host encoding of this system
	 *
	 * @param subSystemConfigurationId
	 * @return the host encoding
	 */
	public String getSubSystemEncoding(String subSystemConfigurationId) {
		// Callers asking with this subsystem's configuration ID get the mapping's default host
		// code page; any other configuration gets the host's default encoding.
		String encoding = getHost().getDefaultEncoding(true);
		String mvsSubSystemID = getConfigurationId();
		if (subSystemConfigurationId.equals(mvsSubSystemID)) {
			encoding = getFileSystem().getMappingRoot().getDefaultHostCodePage();
		}
		return encoding;
	}

	/**
	 * Add a ISubSystemEncodingChangeListener to the list of listeners
	 *
	 * @param encodingChangeListener
	 */
	public void addSubSystemEncodingChangeListener(ISubSystemEncodingChangeListener encodingChangeListener) {
		getFileSystem().getEncodingChangeListeners().add(encodingChangeListener);
	}

	/**
	 * Remove a ISubSystemEncodingChangeListener from the list of listeners
	 *
	 * @param encodingChangeListener
	 */
	public void removeSubSystemEncodingChangeListener(ISubSystemEncodingChangeListener encodingChangeListener) {
		getFileSystem().getEncodingChangeListeners().remove(encodingChangeListener);
	}

	/**
	 * Registers a listener for changes of the given preference in the given
	 * store.
	 */
	public void addPreferenceChangeListener(IPropertyChangeListener listener,
			IPreferenceStore store, String preference) {
		// The same listener added twice for one preference is called twice. There is no removal
		// method here, and AFTER_DISCONNECT drops all of them.
		if (!preferenceSet.contains(store)) {
			store.addPropertyChangeListener(this);
			preferenceSet.add(store);
		}

		List<IPropertyChangeListener> listeners = listenersMap.get(preference);
		if (listeners == null) {
			listeners = new LinkedList<IPropertyChangeListener>();
			listenersMap.put(preference, listeners);
		}
		listeners.add(listener);
	}

	/**
	 * Dispatch is by property name only, so a change to that name in any store this subsystem
	 * joined reaches the listeners.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String preference = event.getProperty();
		List<IPropertyChangeListener> listeners = listenersMap.get(preference);
		if (listeners != null) {
			for (IPropertyChangeListener listener : listeners) {
				listener.propertyChange(event);
			}
		}
	}

	/**
	 * Only one connect runs at a time. A caller that finds isConnecting set pumps pending UI
	 * events when it is on the display thread, sleeps 100 ms and tries again, so the UI stays
	 * responsive while it waits.
	 */
	public void connect(IProgressMonitor monitor, boolean forcePrompt)
			throws Exception {
		// wait until no other connect is in progress
		boolean locked = false;
		while (!locked) {
			synchronized (connectLock) {
				if (!isConnecting) {
					isConnecting = true;
					locked = true;
				}
			}
			if (!locked) {
				Display display = Display.getCurrent();
				while (display != null && display.readAndDispatch()) {
				}
				Thread.sleep(100);
			}
		}
		try {
			// The flag is cleared and a resource-change event fired even when the connect throws,
			// so waiting callers can proceed.
			super.connect(monitor, forcePrompt);
		} finally {
			isConnecting = false;
			fireEvent(new SystemResourceChangeEvent(this,
					140,
					null));
		}
	}

	public void fireRefresh(boolean recursive) {
		throw new UnsupportedOperationException();
	}

	public void fireRefresh(boolean recursive, boolean force) {
		throw new UnsupportedOperationException();
	}

	public void fireRefresh(boolean async, boolean force, Viewer viewer) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Posts the selection event from a Job, so the resolve that requested it does not wait for
	 * event delivery.
	 */
	public void fireSelect(final Object target) {
		Job job = new Job(
				ZOSResourcesResources.SELECT_EVENT_JOB) {
			protected IStatus run(IProgressMonitor monitor) {
				fire(target, 100, null);
				return Status.OK_STATUS;
			}
		};
		job.schedule();

	}

	private void fireInitializeSubSystemComplete() {
		final Object fTarget = this;
		Job job = new Job(
				NLS.bind(ZOSResourcesResources.InitSubSystemCompleteJobName, getName())) {
			protected IStatus run(IProgressMonitor monitor) {
				fire(fTarget, EVENT_INITIALIZE_SUBSYSTEM_COMPLETE, null);
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	private void fireUninitializeSubSystemComplete() {
		final Object fTarget = this;
		Job job = new Job(
				NLS.bind(ZOSResourcesResources.UninitSubSystemCompleteJobName, getName())) {
			protected IStatus run(IProgressMonitor monitor) {
				fire(fTarget, EVENT_UNINITIALIZE_SUBSYSTEM_COMPLETE, null);
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	/**
	 * Every event from this class's Jobs is posted through SystemUIEventBroker, wrapped as a
	 * resource UI event.
	 */
	private void fire(Object source, int type, Object parent) {
		SystemResourceChangeEvent event = new SystemResourceChangeEvent(source,
				type, parent);
		SystemUIEventBroker.getInstance().fire(
				new SystemResourceUIEventWrapper(event));
	}

	public int getCurrentPageSize() {
		return pageSize;
	}

	/**
	 * Paging needs the page model and a miner from 8.0.3. Then an explicit page size wins, else
	 * the page-size preference is used; otherwise 0 is returned, which
	 * addResolvedFilterStringObjects treats as no page limit.
	 */
	public int getPageSize() {
		int size = 0;
		IMVSFileSystem mvsFileSystem = getFileSystem();
		if (pageModel && mvsFileSystem.isMinerSince("8.0.3")) { //$NON-NLS-1$
			size = getCurrentPageSize();
			if (size == 0) {
				IPreferenceStore store = PBResourceMvsUtils.getPreferenceStore();
				size = store
						.getInt("com.ibm.ftt.rse.mvs.preferences.mvs.page.size"); //$NON-NLS-1$
			}
		}
		return size;
	}

	public String getPageSizeProperty() {
		throw new UnsupportedOperationException();
	}

	public void setPageSizeProperty(String pageSize) {
		throw new UnsupportedOperationException();
	}

	public PlaceHolder getPlaceHolder(int pos) {
		throw new UnsupportedOperationException();
	}

	public String getStartShownName() {
		return startShownName;
	}

	public int getStartShownType() {
		return startShownType;
	}

	public boolean isBackward() {
		return backward;
	}

	public boolean isLocate() {
		return locate;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean isResize() {
		return resize;
	}

	public boolean isSelect() {
		return select;
	}

	public void listenPreferenceChange(IPreferenceStore store) {
		throw new UnsupportedOperationException();
	}

	public void setBackward(boolean backward) {
		this.backward = backward;
	}

	public void setCurrentPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setLocate(boolean locate) {
		this.locate = locate;
	}

	public void setPlaceHolder(int pos, PlaceHolder placeHolder) {
		throw new UnsupportedOperationException();
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public void setResize(boolean resize) {
		this.resize = resize;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setStartShownName(String name) {
		this.startShownName = name;
	}

	public void setStartShownType(int type) {
		this.startShownType = type;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public boolean useCache() {
		return useCache;
	}

	/**
	 * Loops until refreshing is cleared, dispatching pending UI events when called on the display
	 * thread; off that thread it only re-reads the flag.
	 */
	public void waitForRefresh() {
		while (refreshing) {
			Display display = Display.getCurrent();
			while (display != null && display.readAndDispatch()) {
			}
		}
	}

	public void addLocateHistory(String newHistory) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Host code page from the current mapping root, also used by the data-set name validator.
	 */
	public String getEncoding() {
		return getFileSystem().getMappingRoot().getDefaultHostCodePage();
	}

	public String[] getLocateHistory() {
		throw new UnsupportedOperationException();
	}

	public IInputValidator getNameValidator() {
		return new DataSetNameValidator();
	}

	/**
	 * Cached per filter reference. Preference listening is requested on every call, so each call
	 * reaches listenPreferenceChange again.
	 */
	public ScrollableFilterReference getScrollable(
			ISystemFilterReference filterRef) {
		ScrollableFilterReference scrollable = map.get(filterRef);
		if (scrollable == null) {
			scrollable = new ScrollableFilterReference(this,
					(SystemFilterReference) filterRef);
			map.put(filterRef, scrollable);
		}
		scrollable.listenPreferenceChange(PBResourceMvsUtils
				.getPreferenceStore());
		return scrollable;
	}

	public void setPageModel(boolean pageModel) {
		this.pageModel = pageModel;
	}

	public boolean isSortByName() {
		return sortByName;
	}

	public void setSortByName(boolean sortByName) {
		this.sortByName = sortByName;
	}

	public int getLocateType() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Wraps the superclass manager in an MVSFilterPoolReferenceManager when it is not one already,
	 * creating a new wrapper on each such call.
	 */
	public ISystemFilterPoolReferenceManager getSystemFilterPoolReferenceManager() {
		ISystemFilterPoolReferenceManager mgr = super
				.getSystemFilterPoolReferenceManager();
		if (!(mgr instanceof MVSFilterPoolReferenceManager)) {
			mgr = new MVSFilterPoolReferenceManager(mgr);
		}
		return mgr;
	}

	/**
	 * Asks the file system for the server version once and caches it, falling back to the miner
	 * version when the server gives none. communicationsStateChange clears the cache.
	 */
	public String getServerVersion() {
		if (serverVersion == null) {
			serverVersion = getFileSystem().getServerVersion();
			if (serverVersion == null) { // fall back to the miner version
				serverVersion = getFileSystem().getMinerVersion();
			}
		}

		return serverVersion;
	}

	/**
	 * Runs a shell command that prints the HHOP lines of the FEKFT* files under $RSE_HOME/bin/IBM,
	 * turns the second token of each into a dotted version and keeps the highest. Starting from
	 * "8.0", a line "HHOP v810" gives "8.1", and since 8.0 is not at least 8.1 the result becomes
	 * "8.1". The shell is removed after reading.
	 */
	private String getVersion(IRemoteCmdSubSystem subSystem, String version) throws Exception {
		SimpleCommandOperation op = new SimpleCommandOperation(subSystem, null, true);
		op.runCommand("cat $RSE_HOME/bin/IBM/FEKFT* | grep HHOP", true); //$NON-NLS-1$
		Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "cat $RSE_HOME/bin/IBM/FEKFT* | grep HHOP"); //$NON-NLS-1$ //$NON-NLS-2$
		for (String s = op.readLine(true); s != null; s = op.readLine(true)) {
			Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, s); //$NON-NLS-1$
			if (s.startsWith("HHOP")) { //$NON-NLS-1$
				StringTokenizer st = new StringTokenizer(s);
				st.nextToken();
				if (st.hasMoreTokens()) {
					String versionStr = getVersion(st.nextToken());
					if (versionStr != null) {
						MVSVersion newVersion = new MVSVersion(version);
						if (!newVersion.isSince(versionStr)) {
							version = versionStr;
						}
					}
				}
			}
		}
		op.removeShell();
		return version;
	}

	/**
	 * Reads the shell subsystem's environment list and returns the value after the first equals
	 * sign of the first NAME= entry, so "A=b=c" gives "b=c". Returns null when the name is absent.
	 */
	public String getHostEnvironmentVariable(String varName) {
		IRemoteCmdSubSystem cmdSubSystem = getRemoteCmdSubSystem(getHost());
		List vars = cmdSubSystem.getHostEnvironmentVariables();
		for (int i=0; i<vars.size(); i++) {
			String var = (String)vars.get(i);
			if (var.startsWith(varName + "=")) { //$NON-NLS-1$
				String[] segs = var.split("=", 2); //$NON-NLS-1$
				return segs[1];
			}
		}
		return null;
	}

	/**
	 * Converts a version token such as "v801" to a dotted version string
	 * such as "8.0.1"; returns null if the token is not a version.
	 */
	private String getVersion(String version) {
		if (version.length() < 2) {
			return null;
		}
		if (version.charAt(0) != 'v') {
			return null;
		}
		String versionStr = version.substring(1);
		try {
			// parseInt only checks that the rest is a number, so "vX1", or a number too large for
			// an int, gives null.
			Integer.parseInt(versionStr);
		} catch (Exception e) {
			return null; // int number not found
		}
		// Trailing zeros are stripped and each remaining digit becomes one component: "v8100"
		// gives "81" and then "8.1", and "v801" gives "8.0.1". A lone "0" is kept.
		while (versionStr.endsWith("0") && versionStr.length() > 1) { //$NON-NLS-1$
			versionStr = versionStr.substring(0, versionStr.length()-1);
		}
		StringBuffer sb = new StringBuffer();
		sb.append(versionStr.charAt(0));
		for (int i=1; i<versionStr.length(); i++) {
			sb.append('.');
			sb.append(versionStr.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * Returns shell subsystem for specified host. If there isn't shell subsystem
	 * in specified host, then returns null.
	 * @param host
	 * @return IRemoteCmdSubSystem
	 */
	private IRemoteCmdSubSystem getRemoteCmdSubSystem(IHost host) {
		// Returns the first shell service subsystem of the host cast to RemoteCmdSubSystem, or
		// null when there is none.
		ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
		ISubSystem[] sses = sr.getSubSystems(host);
		for (int i = 0; i < sses.length; i++) {
			if (sses[i] instanceof ShellServiceSubSystem) {
				return (RemoteCmdSubSystem)sses[i];
			}
		}
		return null;
	}

	/**
	 * Replaces the reuse map with the given children. Entries that are not MVSFileResource or have
	 * no z/OS resource are skipped, and null leaves the map empty.
	 */
	public void setOldChildren(Object[] children) {
		childMap.clear();
		if (children != null) {
			for (int i=0; i < children.length; i++) {
				if (children[i] instanceof MVSFileResource) {
					MVSFileResource rsc = (MVSFileResource)children[i];
					IZOSResource zRes = rsc.getZOSResource();
					if (zRes != null) {
						childMap.put(zRes, rsc);
					}
				}
			}
		}
	}
	
	public boolean getExcludeArchivedDataSets()
	{
		return excludeArchivedDataSets;
	}
	
	public void setExcludeArchivedDataSets(boolean excludeArchivedDataSets)
	{
		this.excludeArchivedDataSets = excludeArchivedDataSets;
	}

	/**
	 * Answers only the id_server key. A cached version is returned at once; otherwise a Job
	 * fetches it and tells the listener the source changed, while the pending message is returned
	 * meanwhile. Errors inside the Job are discarded, and each call made before the cache fills
	 * schedules another Job.
	 */
	public Object getPropertyValue(final Object key,
			final MVSPropertiesChangeListener listener,
			final Object source, boolean formatted) {
		try {
			if (!key.equals("id_server")) { //$NON-NLS-1$
				return null;
			}

			if (serverVersion == null) {
				// fetch the server version in the background
				final Job deferredFetch = new Job(
						NLS.bind(MVSClientResources.Job_Get_Property_Value,source)) {
					public IStatus run(IProgressMonitor monitor) {
						try {
							getServerVersion();
							listener.propertiesChanged(source);
						} catch (Exception e1) {
						}
						return Status.OK_STATUS;
					}
				};
				deferredFetch.schedule();
				return MVSUtilResources.PROPERTY_PENDING_MSG;
			} else
				return serverVersion;
		} catch (Exception e) {
			ZosPlugin.logError(e.toString(), e);
			return null;
		}
	}

	/**
	 * Does nothing on servers before 9.1. Otherwise it sends C_LOG_AUDIT with the command name
	 * followed by each log argument, and an interrupt is ignored.
	 */
	public void writeAuditLog(String commandName, List<String> logArgs)
			throws RemoteFileException {
		MVSVersion version = new MVSVersion(getServerVersion());
		if (!version.isSince("9.1")) { //$NON-NLS-1$
			return;
		}
		List<DataElement> args = new ArrayList<DataElement>();
		IMVSFileSystem fs = getFileSystem();
		args.add(RSEClient.argument(fs, commandName));
		for (String arg : logArgs) {
			args.add(RSEClient.argument(fs, arg));
		}

		try {
			RSEClient.command(getFileSystem(), "C_LOG_AUDIT", args.toArray(new DataElement[0]),
					new NullProgressMonitor());
		} catch (InterruptedException e) {
			// ignored
		}
	}

	private boolean isFileViewOnly(IFile resource) {
		return isFileType(resource, "com.ibm.ftt.lpex.systemz.ViewRequest"); //$NON-NLS-1$
	}

	private boolean isFileBrowseOnly(IFile resource) {
		return isFileType(resource, "com.ibm.ftt.lpex.systemz.BrowseRequest"); //$NON-NLS-1$
	}

	/**
	 * True when the file's session property for the request type is "ON", in any case. A
	 * CoreException prints a trace and counts as false.
	 */
	private boolean isFileType(IFile resource, String requestType) {
		boolean result = false;
		
		QualifiedName qnameView = new QualifiedName("com.ibm.ftt.ui.views.navigator", requestType); //$NON-NLS-1$
	    String value = null;
	    
		try {
			value = (String) resource.getSessionProperty(qnameView);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		
		if (value != null && value.equalsIgnoreCase("ON")) { //$NON-NLS-1$
			result = true;
		}
		return result;
	}

	/**
	 * <p>Method to restore locks for any opened editors with 
	 * IMVSFile resources from this SubSystem's remote system.
	 */
	private void restoreLocksForOpenEditors() {
		// update Editor to refer to new IMVSResource
		if (!PlatformUI.getWorkbench().getDisplay().isDisposed())
		{
			// Runs later on the UI thread, so initializeSubSystem returns before any dialog
			// appears.
			Display.getDefault().asyncExec(new Runnable() 	{
	
				public void run() 
				{
					IWorkbenchWindow[] dws = PlatformUI.getWorkbench().getWorkbenchWindows();
					if (dws != null)
					{
						for (int i=0; i<dws.length; i++)
						{
							IWorkbenchPage page = dws[i].getActivePage();
							if (page != null)
							{
								IEditorReference[] editors = page.getEditorReferences();
								for (int j=0; j<editors.length; j++)
								{
									IEditorReference editorRef = editors[j];
									IEditorPart editorPart = editorRef.getEditor(false);
									if (editorPart != null)
									{
										IEditorInput editorInput = editorPart.getEditorInput();
										if (editorInput instanceof IFileEditorInput)
										{
											IFile editorFile = ((IFileEditorInput)editorInput).getFile();
											PBSystemIFileProperties properties = new PBSystemIFileProperties(editorFile);					
											Object resource = properties.getMVSResource();
											if (resource instanceof IMVSResource)
											{
												// if browse or view don't remote edit
												if (isFileViewOnly(editorFile) || isFileBrowseOnly(editorFile)) {
													continue;
												}
												
												IMVSResource rsc = (IMVSResource) resource;
												if (rsc != null)
												{
													// The resource is resolved again from the editor
													// file against the rebuilt model, and only files
													// that resolve to this host alias are locked.
													rsc = getMVSResourceFor(editorFile);
													IMVSFileSystem rscFS = rsc != null ? rsc.getMVSFileSystem() : null;
													if (rscFS != null && rscFS.getSubSystem().getHostAliasName().equalsIgnoreCase(getHostAliasName()))
													{
														boolean acquiredLock = true;
														try {
															LockManager.INSTANCE.lock(editorPart,editorFile);
														}
														catch(LockException e) {
															acquiredLock = false;
														}
														// prompt the user to save if editor is dirty
														if (!acquiredLock) {
															// When the lock cannot be taken, a dirty editor
															// stays open and the user may choose Save As; the
															// message depends on the RSE
															// show-disconnect-before-reconnect preference. A
															// clean editor is closed, with an information dialog
															// first only when that preference is off.
															IPreferenceStore store = RSEUIPlugin.getDefault().getPreferenceStore();
															// check whether "Disconnect" was enabled or not
															boolean showDisconnectMessage = store.getBoolean("org.eclipse.rse.connectorservice.dstore.ui.show.disconnect.before.reconnect"); //$NON-NLS-1$
                                                            if (editorPart.isDirty()) 
															{
																String resourceName = rsc.getName();
																String resourceNameWithExtension = resourceName;
																String ext = rsc.getExtension();
																if(ext != null && ext.length() > 0){
																	ext = "." + ext; //$NON-NLS-1$
																}
																else{
																	ext = ""; //$NON-NLS-1$
																}
																
																resourceNameWithExtension = resourceName + ext;
																
																String message = ""; //$NON-NLS-1$
																if (showDisconnectMessage) 
															    {
																    message = NLS.bind(MVSClientResources.MVS_Unable_to_Acquire_Lock_for_Dirty_Edit_Session,resourceNameWithExtension);
															    }
															    else {
															    	message = NLS.bind(MVSClientResources.MVS_Unable_to_Acquire_Lock_for_Dirty_Edit_Session_With_Disconnect_Msg,getHostAliasName(),rsc.getName());
															    }
	
																boolean saveRequested = MessageDialog.openQuestion(getShell(), WorkbenchMessages.Save_Resource, message);
																
																if (saveRequested)
																{
																	editorPart.doSaveAs();
																}
															} 
															else 
															{
																if (!showDisconnectMessage) {
																	String message = NLS.bind(MVSClientResources.MVS_Unable_to_Acquire_Lock_for_Edit_Session,getHostAliasName(),rsc.getName());	
																	MessageDialog.openInformation(getShell(), MVSClientResources.MVS_Unable_to_Acquire_Lock_Title, message);
																}
																page.closeEditor(editorPart, false);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
	
			});
		}	
	}
	
	/**
	 * Member and data set come from the remote edit object when it is a member, otherwise from the
	 * full path: "A.B(MEM)" gives data set A.B and member MEM. Only resources that are also
	 * IPhysicalFile yield a result; anything else gives null.
	 */
	private IMVSResource getMVSResourceFor(IFile editorFile) 
	{
		PBSystemIFileProperties properties = new PBSystemIFileProperties(editorFile);
		String systemName = getHostAliasName();
		Object o = properties.getRemoteEditObject();
		String memberName = null;
		String dsName = null;
		if (o instanceof IZOSDataSetMember) {
			memberName = ((IZOSDataSetMember)o).getNameWithoutExtension();
			dsName = ((IZOSDataSetMember)o).getDataset().getName();
		} else {
			dsName = properties.getFullPath();
			int pos = dsName.indexOf('(');
			if (pos >=0) {
				memberName = dsName.substring(pos+1, dsName.length()-1);
				dsName = dsName.substring(0,pos);
			}
		}
		IZOSResourceIdentifier identifier = ZOSResourceIdentifierUtility.createZOSResourceIdentifier();
		identifier.setSystem(systemName);
		identifier.setDataSetName(dsName);
		identifier.setMemberName(memberName);
		
		ZOSPhysicalResourceFinder finder = (ZOSPhysicalResourceFinder) ResourcesCorePlugin.getPhysicalResourceFinder("zos"); //$NON-NLS-1$
		IPhysicalResource zosResource = finder.findPhysicalResource(identifier);
		if(zosResource instanceof IZOSResource && zosResource instanceof IPhysicalFile){
			return ((ZOSResource) zosResource).getMvsResource();
		}
		return null;
	}
	
	/**
	 * invoke the super method but also rename the remote system
	 * @param newName the new name to rename to
	 * @see org.eclipse.rse.core.subsystems.SubSystem#renamingConnection(String)
	 */
	public void renamingConnection(String newName) {
		// The system image is renamed only while connected, and before the superclass renames the
		// connection.
		if (isConnected()) {
			IOSImage system = PBResourceMvsUtils.findSystem(getFileSystem().getAliasName());
			if (system != null) {
				system.setName(newName);
			}
		}
		super.renamingConnection(newName);
	}


	/**
	 * Shows a message on the first visible, enabled, undisposed shell of the current display,
	 * falling back to the workbench shell. It must run on the display thread because it reads
	 * Display.getCurrent.
	 */
	public class ShowMessage implements Runnable {

		private SystemMessage sysMsg;

		public ShowMessage(SystemMessage sysMsg) {
			this.sysMsg = sysMsg;
		}

		public void run() {
			Shell shell = null;
			Shell[] shells = Display.getCurrent().getShells();
			for (int i = 0; (i < shells.length) && (shell == null); i++) {
				if (!shells[i].isDisposed() && shells[i].isVisible() && shells[i].isEnabled()) {
					shell = shells[i];
				}
			}

			if (shell == null) {
				shell = SystemBasePlugin.getActiveWorkbenchShell();
			}

			SystemMessageDialog msgDlg = new SystemMessageDialog(shell, sysMsg);
			msgDlg.open();

		}

	}

	/**
	 * Show a warning when maxFilterResults is exceeded.
	 */
	private static class ShowMaxResultsWarning implements Runnable {
		Object[] args;

		public ShowMaxResultsWarning(Object[] args) {
			this.args = args;
		}

		public void run() {
			OptionalMessageDialog dialog = new OptionalMessageDialog(null,
					MVSClientResources.MVS_File_Service_Label, null,
					 NLS.bind(MVSClientResources.MVS_MaxFilterResultsExceeded, args) + "\n" + MVSClientResources.MVS_MaxFilterResultsExceeded_userAction, 
					MessageDialog.WARNING, 
					new String[] { IDialogConstants.OK_LABEL }, 
					0);
			// Choosing not to show again turns off the shared warning preference, which also
			// silences the cutoff error.
			if (dialog.open() == 0) {
				if (dialog.isDontShowAgain()) {
					IPreferenceStore store = PBResourceMvsUtils
							.getPreferenceStore();
					store.setValue(
							"com.ibm.ftt.rse.mvs.preferences.mvs.maxfiltres.warning", //$NON-NLS-1$
							false);
				}
			}
		}
	}

	/**
	 * Show an error when the filter cutoff is reached.
	 */
	private static class ShowFiltCutoffError implements Runnable {
		Object[] args;

		public ShowFiltCutoffError(Object[] args) {
			this.args = args;
		}

		public void run() {
			OptionalMessageDialog dialog = new OptionalMessageDialog(null,
					MVSClientResources.MVS_File_Service_Label, null,
					 NLS.bind(MVSClientResources.MVS_MaxFilterResultsError, args) + " " + MVSClientResources.MVS_MaxFilterResultsError_userAction, 
					MessageDialog.ERROR, 
					new String[] { IDialogConstants.OK_LABEL }, 
					0);
			// Switches off the same preference key as the result-limit warning, so both dialogs
			// stop together.
			if (dialog.open() == 0) {
				if (dialog.isDontShowAgain()) {
					IPreferenceStore store = PBResourceMvsUtils
							.getPreferenceStore();
					store.setValue(
							"com.ibm.ftt.rse.mvs.preferences.mvs.maxfiltres.warning", //$NON-NLS-1$
							false);
				}
			}
		}
	}
	
	/**
	 * Shows a connect error message.
	 */
	public class ShowError implements Runnable {

		private Exception exc;

		public ShowError(Exception exc) {
			this.exc = exc;
		}

		/**
		 * Picks a shell the same way as ShowMessage and reports the failure with this host's name
		 * and connector port.
		 */
		public void run() {
			Shell shell = null;
			Shell[] shells = Display.getCurrent().getShells();
			for (int i = 0; (i < shells.length) && (shell == null); i++) {
				if (!shells[i].isDisposed() && shells[i].isVisible() && shells[i].isEnabled()) {
					shell = shells[i];
				}
			}

			if (shell == null) {
				shell = SystemBasePlugin.getActiveWorkbenchShell();
			}

			showConnectErrorMessage(shell, getHostName(), getConnectorService().getPort(), exc);
		}
	}

	/**
	 * Puts placeholders at the ends, then orders the rest by type when that preference applies and
	 * finally by collated name. Plain strings are accepted as operands and compared by their text,
	 * so a start name can be located among resources.
	 */
	private class MVSFileResourceComparator implements Comparator {
		/**
		 * Type given to operands that are not resources when ordering by type; resources count as
		 * 1 for directories and 2 otherwise.
		 */
		int startShownType = 2;

		public MVSFileResourceComparator(int type) {
			startShownType = type;
		}

		public int compare(Object object1, Object object2) {
			// Put place holder always at top or bottom
			if (object1 instanceof PlaceHolder) {
				if (((PlaceHolder) object1).isNext()) {
					return 1;
				} else {
					return -1;
				}
			}
			if (object2 instanceof PlaceHolder) {
				if (((PlaceHolder) object2).isNext()) {
					return -1;
				} else {
					return 1;
				}
			}
			
			// Sort by type first if the sort order preference is "type"
			if (!sortByName)
			{
				// Type order applies only when sortByName is off and the sort-order preference is
				// "type"; then directories come first, so type 1 against type 2 returns -1.
				IPreferenceStore store = PBResourceMvsUtils
						.getPreferenceStore();
				String sortOrder = store.getString("com.ibm.ftt.rse.mvs.preferences.mvs.sort.order.rse"); //$NON-NLS-1$
				if(sortOrder.equals("type")){ //$NON-NLS-1$
					// Compare file type first, then sort alphabetically
					int type1 = 2;
					if (object1 instanceof MVSFileResource) {
						if (((MVSFileResource) object1).isDirectory()) {
							type1 = 1;
						}
					} else {
						type1 = startShownType;
					}
					int type2 = 2;
					if (object2 instanceof MVSFileResource) {
						if (((MVSFileResource) object2).isDirectory()) {
							type2 = 1;
						}
					} else {
						type2 = startShownType;
					}
					if (type1 != type2) {
						return type1 - type2;
					}
				}
			}

			String name1 = ""; //$NON-NLS-1$
			if (object1 instanceof MVSFileResource) {
				MVSFileResource rsc = (MVSFileResource) object1;
				name1 = rsc.getName();
			} else if (object1 instanceof String) {
				name1 = (String) object1;
			}
			String name2 = ""; //$NON-NLS-1$
			if (object2 instanceof MVSFileResource) {
				MVSFileResource rsc = (MVSFileResource) object2;
				name2 = rsc.getName();
			} else if (object2 instanceof String) {
				name2 = (String) object2;
			}

			// Operands of any other kind compare as the empty name.
			return coll.compare(name1, name2);
		}
	}

	private class DataSetNameValidator implements IInputValidator {
		/**
		 * Validates against the current host code page and returns the validator's message for the
		 * result code.
		 */
		public String isValid(String newText) {
            int rc = IMVSNameValidator.singleton.validateDataSetName(newText, getEncoding());
            return IMVSNameValidator.singleton.getErrorMessage(rc);
		}
	}

	private class ConfigurationChangeListener implements
			IConfigurationChangeListener {
		/**
		 * For the generic mapping file, the first resource of the first traversal is parsed and
		 * replaces the file system's mapping root. For specific mapping files, each file named for
		 * a currently loaded HLQ replaces that HLQ's mapping root. Parse errors are logged and
		 * leave the old mapping in place.
		 */
		public void configurationChanged(IConfigurationChangeEvent event) {
			String hostAliasName = getHostAliasName();
			String fileId = event.getFileId();
			IConfigurationFile cf = event.getFile();
			if (fileId
					.equals("com.ibm.ftt.resources.zos.mapping.genericmapping")) { //$NON-NLS-1$
				// Get filename from configuration file
				ResourceTraversal[] traversals = cf.getContents();
				if (traversals.length > 0) {
					IResource[] resources = traversals[0].getResources();
					if (resources.length > 0) {
						String filePathName = resources[0].getLocation()
								.toOSString();
						try {
							// Update mapping root
							IMVSFileMappingRoot mr = new MappingParser().parse(hostAliasName,
									filePathName);
							getFileSystem().setMappingRoot(mr);
						} catch (SAXException e) {
							ClientPlugin.logError("exception processing mapping", e); //$NON-NLS-1$
						} catch (IOException e) {
							ClientPlugin.logError("exception processing mapping", e); //$NON-NLS-1$
						}
					}
				}
			} else if (fileId
					.equals("com.ibm.ftt.resources.zos.mapping.specificmapping")) { //$NON-NLS-1$
				// Get filename from configuration file
				ResourceTraversal[] traversals = cf.getContents();
				if (traversals.length > 0) {
					IResource[] resources = traversals[0].getResources();
					for (IResource resource : resources) {
						String hlqName = MappingManager
								.getHLQNameFromMappingFileName(resource
										.getName());
						if (hlqName != null) {
							IHLQ hlq = ((MVSFileSystem) getFileSystem())
									.findHLQ(hlqName);
							if (hlq != null) {
								String filePathName = resource.getLocation()
										.toOSString();
								try {
									IMVSFileMappingRoot mr = new MappingParser()
											.parse(hostAliasName, filePathName);
									hlq.setMappingRoot(mr);
								} catch (SAXException e) {
									ClientPlugin.logError("exception processing mapping", e); //$NON-NLS-1$
								} catch (IOException e) {
									ClientPlugin.logError("exception processing mapping", e); //$NON-NLS-1$
								}
							}
						}
					}
				}
			}
		}
	}

}
