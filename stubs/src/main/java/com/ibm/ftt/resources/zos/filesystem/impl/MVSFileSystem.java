/* Stand-in for the z/OS file system model's MVSFileSystem: the MVS file system of one connection. It owns the z/OS system image of the
 * connection (registered as kind 2 under the connection's alias), its high level qualifiers, and reaches the host only through the DStore
 * commands of the MVS file system miner. */
package com.ibm.ftt.resources.zos.filesystem.impl;

import com.ibm.etools.zos.system.ISubSystemEncodingChangeListener;
import com.ibm.ftt.resources.core.ResourcesCorePlugin;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physicalfactory.PhysicalSystemRegistryFactory;
import com.ibm.ftt.resources.zos.filesystem.IDataSet;
import com.ibm.ftt.resources.zos.filesystem.IHLQ;
import com.ibm.ftt.resources.zos.filesystem.IMVSFileSystem;
import com.ibm.ftt.resources.zos.mapping.IMVSFileMappingRoot;
import com.ibm.ftt.resources.zos.util.MappingManager;
import com.ibm.ftt.resources.zos.util.RSEClient;
import com.ibm.ftt.resources.zos.zosfactory.impl.ZOSPhysicalResourceFinder;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;
import com.ibm.ftt.rse.mvs.server.miners.MVSFileSystemMiner;
import com.ibm.ftt.rse.mvs.util.FFSResponse;
import com.ibm.ftt.rse.mvs.util.MVSVersion;
import com.ibm.ftt.rse.mvs.util.UidInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.client.ConnectionStatus;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.files.RemoteFileException;

public class MVSFileSystem implements IMVSFileSystem {
	static {
		ZOSPhysicalResourceFinder finder = new ZOSPhysicalResourceFinder();
		ResourcesCorePlugin.registerPhysicalResourceFinder("zos", finder);
		ResourcesCorePlugin.registerPhysicalResourceFactory("zos", finder);
	}

	private final ISubSystem subSystem;
	private final ZOSSystemImage system;
	private final List<IHLQ> hlqs = new ArrayList<>();
	private final List encodingChangeListeners = new ArrayList();
	private final Map<String, String> properties = new ConcurrentHashMap<>();
	private final Set<String> queryingFilters = ConcurrentHashMap.newKeySet();
	private IMVSFileMappingRoot mappingRoot = MappingManager.defaultRoot(null);
	private DataStore dataStore;
	private DataElement element;
	private UidInfo uidInfo;

	/* Its system image replaces a registered one of the same alias. */
	public MVSFileSystem(ISubSystem subSystem) {
		this.subSystem = subSystem;
		system = new ZOSSystemImage(subSystem, this);
		PhysicalSystemRegistryFactory registry = PhysicalSystemRegistryFactory.getSingleton();
		IOSImage old = registry.find(system.getName(), 2);
		if (old != null) {
			registry.removeSystem(old);
		}
		registry.addSystem(system, 2);
	}

	public ZOSSystemImage getSystemImage() {
		return system;
	}

	public ISubSystem getSubSystem() {
		return subSystem;
	}

	public String getAliasName() {
		return system.getName();
	}

	public DataElement getDataElement() {
		return element;
	}

	public IMVSFileSystem getMVSFileSystem() {
		return this;
	}

	public void setDataStore(DataStore dataStore) {
		this.dataStore = dataStore;
	}

	public void setDataElement(DataElement element) {
		this.element = element;
		properties.clear();
	}

	/* The host's settings, asked once per connection with C_QUERY_PROPERTIES; the signed-on user ("user") comes with C_CONNECT. */
	public String getProperty(String key, String def) {
		if (!properties.containsKey("miner.version") && element != null) {
			try {
				for (DataElement property : RSEClient.run(element, "C_QUERY_PROPERTIES", -1, null).getNestedData()) {
					properties.put(property.getName(), property.getSource());
				}
			} catch (RemoteFileException | InterruptedException e) {
				return def;
			}
		}
		return properties.getOrDefault(key, def);
	}

	public ConnectionStatus connect(IProgressMonitor monitor, String ffsInfo, String hostCodePage, String localCodePage) {
		try {
			DataElement status = RSEClient.run(element, "C_CONNECT", -1, monitor, RSEClient.arguments(this, ffsInfo));
			properties.put("user", status.get(0).getSource());
			return new ConnectionStatus(true, null);
		} catch (RemoteFileException | InterruptedException e) {
			return new ConnectionStatus(false, e);
		}
	}

	public void disconnect() {
		properties.clear();
		synchronized (hlqs) {
			hlqs.clear();
		}
	}

	public void loadSystemMapping() {
		setMappingRoot(MappingManager.defaultRoot(subSystem.getHost().getDefaultEncoding(true)));
	}

	public IMVSFileMappingRoot getMappingRoot() {
		return mappingRoot;
	}

	/* The encoding change listeners hear a new host code page. */
	public void setMappingRoot(IMVSFileMappingRoot mappingRoot) {
		String old = this.mappingRoot.getDefaultHostCodePage();
		this.mappingRoot = mappingRoot;
		if (!old.equals(mappingRoot.getDefaultHostCodePage())) {
			for (Object listener : encodingChangeListeners.toArray()) {
				((ISubSystemEncodingChangeListener) listener).subSystemEncodingChanged(old, mappingRoot.getDefaultHostCodePage());
			}
		}
	}

	public List getEncodingChangeListeners() {
		return encodingChangeListeners;
	}

	public List getHLQ() {
		return hlqs;
	}

	public IHLQ findHLQ(String name) {
		synchronized (hlqs) {
			return hlqs.stream().filter(h -> h.getName().equals(name)).findFirst().orElse(null);
		}
	}

	/* The high level qualifier of the data set, added when missing. */
	public HLQ hlqOf(String dataSetName) {
		String name = dataSetName.toUpperCase().split("\\.")[0];
		IHLQ hlq = findHLQ(name);
		return (HLQ) (hlq != null ? hlq : addHLQ(null, name));
	}

	/* The new high level qualifier takes the element of that name under the file system's element, made if missing. */
	public IHLQ addHLQ(IProgressMonitor monitor, String name) {
		DataElement hlqElement = null;
		for (DataElement child : element.getNestedData().toArray(new DataElement[0])) {
			if (child.getType().equals(MVSFileSystemMiner.HLQ) && child.getName().equals(name)) {
				hlqElement = child;
			}
		}
		HLQ hlq = new HLQ(this, hlqElement != null ? hlqElement : dataStore.createObject(element, MVSFileSystemMiner.HLQ, name));
		synchronized (hlqs) {
			hlqs.add(hlq);
		}
		return hlq;
	}

	public void removeHLQ(IHLQ hlq) {
		synchronized (hlqs) {
			hlqs.remove(hlq);
		}
	}

	public void syncUpModel() {
		for (Object hlq : getHLQ().toArray()) {
			((HLQ) hlq).syncUpModel(((HLQ) hlq).filter, null);
		}
	}

	public void setQueryingChildModel(boolean querying, String filter) {
		if (querying) {
			queryingFilters.add(filter);
		} else {
			queryingFilters.remove(filter);
		}
	}

	/* "*" asks whether any filter is being queried. */
	public boolean isQueryingChildModel(String filter) {
		return filter.equals("*") ? !queryingFilters.isEmpty() : queryingFilters.contains(filter);
	}

	public boolean isMinerSince(String version) {
		String minerVersion = getMinerVersion();
		return minerVersion != null && new MVSVersion(minerVersion).isSince(version);
	}

	public String getMinerVersion() {
		return getProperty("miner.version", null);
	}

	public String getServerVersion() {
		return getProperty("server.version", null);
	}

	public boolean isCeaGatewayEnabled() {
		return Boolean.parseBoolean(getProperty("tso.gateway", "false"));
	}

	public boolean getDenyPasswordSave() {
		return Boolean.parseBoolean(getProperty("deny.password.save", "false"));
	}

	public String getHostUserID() {
		return properties.get("user");
	}

	public void setUidInfo(UidInfo uidInfo) {
		this.uidInfo = uidInfo;
	}

	/* A PO data set is allocated as a partitioned data set, any other as a sequential one, keeping its record format, record length,
	 * block size, space and volume; the catalog publishes it as added. */
	public IDataSet allocate(String volume, String name, String likeName, String dsnType, String dirBlocks, String dsorg, String spaceUnit,
			String primary, String secondary, String recfm, String lrecl, String blockSize, String expirationDate, String unit,
			String managementClass, String storageClass, String dataClass, String avgRecordUnit, String maxGenerations,
			IProgressMonitor monitor) throws RemoteFileException, InterruptedException {
		HLQ hlq = hlqOf(name);
		String dsn = RSEClient.run(element, "C_ALLOCATE", -1, monitor, RSEClient.arguments(this, name, dsorg, recfm, lrecl, blockSize, spaceUnit,
				primary, secondary, dirBlocks, volume)).get(0).getName();
		hlq.syncUpModel(hlq.filter, monitor);
		IDataSet dataSet = hlq.findDataSet(dsn);
		((ZOSCatalog) system.getRoot()).added(dataSet);
		return dataSet;
	}

	/* Runs in the TSO shell of that id ("" for none), with the TSO logon information of the connection (procedure, account, group,
	 * region) when set. */
	public FFSResponse executeTSOCommand(String command, String shellId, IProgressMonitor monitor)
			throws RemoteFileException, InterruptedException {
		UidInfo uid = uidInfo != null ? uidInfo : new UidInfo();
		return RSEClient.command(this, "C_TSO_COMMAND", RSEClient.arguments(this, command, shellId, uid.getProcName(), uid.getAcctNumber(),
				uid.getGroupId(), String.valueOf(uid.getRegionSize())), monitor);
	}
}
