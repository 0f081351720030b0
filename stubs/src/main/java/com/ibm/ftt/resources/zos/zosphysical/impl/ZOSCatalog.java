/* Stand-in for the z/OS physical model's catalog: the root of a system image, with its data sets by name. It publishes a data set added
 * through the model (event 20) and one a complete query no longer lists (event 21, and 4 to the data set's adapters). */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.core.ResourcePublisher;
import com.ibm.ftt.resources.zos.filesystem.IDataSet;
import com.ibm.ftt.resources.zos.filesystem.IHLQ;
import com.ibm.ftt.resources.zos.filesystem.IPartitionedDataSet;
import com.ibm.ftt.resources.zos.filesystem.ISequentialDataSet;
import com.ibm.ftt.resources.zos.filesystem.impl.HLQ;
import com.ibm.ftt.resources.zos.filesystem.impl.MVSFileSystem;
import com.ibm.ftt.resources.zos.zosphysical.IZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;
import com.ibm.ftt.rse.mvs.util.DataSetNameCompare;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.rse.services.files.RemoteFileException;

public class ZOSCatalog extends ZOSResource implements IZOSCatalog {
	private final Map<String, ZOSDataSet> dataSets = new TreeMap<>();
	private final ResourcePublisher publisher = new ResourcePublisher();
	private volatile String key;

	ZOSCatalog(ZOSSystemImage system) {
		super(system, null);
	}

	/* The filter the catalog was last shown for, else the system's name. */
	public String getName() {
		return key != null ? key : system.getName();
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ResourcePublisher getResourcePublisher() {
		return publisher;
	}

	public synchronized IZOSResource findMemberInModel(String dataSetName) {
		return dataSets.get(dataSetName.toUpperCase());
	}

	/* A data set not in the model is queried from the host, when connected, under its high level qualifier. */
	public IZOSResource findMember(String dataSetName) {
		IZOSResource found = findMemberInModel(dataSetName);
		MVSFileSystem fileSystem = system.getFileSystem();
		if (found == null && fileSystem.getDataElement() != null) {
			String name = dataSetName.toUpperCase();
			try {
				HLQ hlq = fileSystem.hlqOf(name);
				hlq.queryDataSets(name, null);
				IDataSet dataSet = hlq.findDataSet(name);
				found = dataSet != null ? updateModel(dataSet) : null;
			} catch (RemoteFileException | InterruptedException e) {
				return null;
			}
		}
		return found;
	}

	/* The physical data set of the model's data set, made when missing or of another kind. */
	public synchronized IZOSResource updateModel(IDataSet dataSet) {
		ZOSDataSet zosDataSet = dataSet(dataSet.getName(), dataSet instanceof IPartitionedDataSet ? ZOSPartitionedDataSet.class
				: dataSet instanceof ISequentialDataSet ? ZOSSequentialDataSet.class : ZOSGenerationDataGroup.class);
		zosDataSet.setMvsResource(dataSet);
		return zosDataSet;
	}

	/* The data set of that name, made when missing or of another kind. */
	public synchronized ZOSDataSet dataSet(String name, Class<? extends ZOSDataSet> kind) {
		ZOSDataSet dataSet = dataSets.get(name);
		if (dataSet == null || dataSet.getClass() != kind) {
			dataSet = kind == ZOSPartitionedDataSet.class ? new ZOSPartitionedDataSet(system, name)
					: kind == ZOSSequentialDataSet.class ? new ZOSSequentialDataSet(system, name) : new ZOSGenerationDataGroup(system, name);
			dataSets.put(name, dataSet);
		}
		return dataSet;
	}

	public void added(IDataSet dataSet) {
		publisher.publish(20, null, updateModel(dataSet));
	}

	/* After a query that listed every data set of its filter, the data sets of that qualifier the filter matches but the list lacks are
	 * removed. */
	public void syncUpZOSModel(List dataSetList, IHLQ hlq) {
		String filter = ((HLQ) hlq).getCompleteFilter();
		List<ZOSDataSet> removed = new ArrayList<>();
		synchronized (this) {
			for (ZOSDataSet dataSet : new ArrayList<>(dataSets.values())) {
				IDataSet mvs = (IDataSet) dataSet.getMvsResource();
				if (filter != null && mvs != null && mvs.getHLQ() == hlq && !dataSetList.contains(mvs) && matches(filter, dataSet.getName())) {
					dataSets.remove(dataSet.getName());
					removed.add(dataSet);
				}
			}
		}
		for (ZOSDataSet dataSet : removed) {
			publisher.publish(21, dataSet, null);
			dataSet.fireNotification(() -> 4);
		}
	}

	private static boolean matches(String filter, String name) {
		for (String part : filter.split(";")) {
			if (DataSetNameCompare.compare(part, name)) {
				return true;
			}
		}
		return false;
	}

	/* Depth 0 marks the catalog only, a greater depth its data sets too. */
	public synchronized void setStale(boolean stale, int depth) {
		setStale(stale);
		if (depth > 0) {
			dataSets.values().forEach(d -> d.setStale(stale));
		}
	}

	public synchronized void clear() {
		dataSets.clear();
	}
}
