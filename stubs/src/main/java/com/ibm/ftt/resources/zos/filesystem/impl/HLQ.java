/* Stand-in for the z/OS file system model's high level qualifier: its data sets are the page the miner's C_QUERY_DATASETS last put under
 * its DataStore element. */
package com.ibm.ftt.resources.zos.filesystem.impl;

import com.ibm.ftt.resources.zos.filesystem.IDataSet;
import com.ibm.ftt.resources.zos.filesystem.IHLQ;
import com.ibm.ftt.resources.zos.filesystem.IMVSFileSystem;
import com.ibm.ftt.resources.zos.mapping.IMVSFileMappingRoot;
import com.ibm.ftt.resources.zos.util.RSEClient;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.rse.services.files.RemoteFileException;

public class HLQ implements IHLQ {
	private final MVSFileSystem fileSystem;
	private final DataElement element;
	private final List<IDataSet> dataSets = new ArrayList<>();
	private IMVSFileMappingRoot mappingRoot;
	String filter = "";
	private boolean complete;
	private int total;

	HLQ(MVSFileSystem fileSystem, DataElement element) {
		this.fileSystem = fileSystem;
		this.element = element;
	}

	public String getName() {
		return element.getName();
	}

	public DataElement getDataElement() {
		return element;
	}

	public IMVSFileSystem getMVSFileSystem() {
		return fileSystem;
	}

	public boolean isMinerSince(String version) {
		return fileSystem.isMinerSince(version);
	}

	/* The page of data sets matching the filter (filters joined by ';'), and the counts of data sets above and below it. */
	public int[] queryDataSets(String filter, String startName, int startType, int numShown, boolean useCache, boolean backward,
			boolean locate, boolean onlyCount, boolean sortByName, boolean excludeArchived, IProgressMonitor monitor)
			throws RemoteFileException, InterruptedException {
		DataElement status = RSEClient.run(element, "C_QUERY_DATASETS", -1, monitor,
				RSEClient.arguments(this, filter, startName, String.valueOf(numShown), String.valueOf(backward), String.valueOf(locate)));
		int[] placeHolders = { Integer.parseInt(status.getAttribute(5)), Integer.parseInt(status.getAttribute(6)) };
		total = Integer.parseInt(status.getAttribute(7));
		complete = placeHolders[0] + placeHolders[1] == 0 && !isMaxFilterResults() && !isFiltCutoff();
		syncUpModel(filter, monitor);
		return placeHolders;
	}

	public void queryDataSets(String filter, IProgressMonitor monitor) throws RemoteFileException, InterruptedException {
		queryDataSets(filter, "", 1, 0, false, false, false, false, true, false, monitor);
	}

	/* The data sets become those under the element; the ones already known keep their object when their type is the same. */
	public void syncUpModel(String filter, IProgressMonitor monitor) {
		this.filter = filter;
		synchronized (dataSets) {
			List<IDataSet> known = new ArrayList<>(dataSets);
			dataSets.clear();
			for (DataElement dataSetElement : element.getNestedData().toArray(new DataElement[0])) {
				DataSet dataSet = (DataSet) known.stream().filter(d -> d.getName().equals(dataSetElement.getName())
						&& d.getDataElement().getType().equals(dataSetElement.getType())).findFirst().orElse(null);
				if (dataSet == null) {
					dataSet = DataSet.create(this, dataSetElement);
				}
				dataSet.element = dataSetElement;
				dataSets.add(dataSet);
			}
		}
	}

	public List getDataSets() {
		return dataSets;
	}

	public IDataSet findDataSet(String name) {
		synchronized (dataSets) {
			return dataSets.stream().filter(d -> d.getName().equals(name)).findFirst().orElse(null);
		}
	}

	/* The filter of the last query, when that query listed every data set matching it; null otherwise. */
	public String getCompleteFilter() {
		return complete ? filter : null;
	}

	public boolean isMaxFilterResults() {
		return getMaxResultsLimit() > 0 && total > getMaxResultsLimit();
	}

	public int getMaxResultsLimit() {
		return Integer.parseInt(fileSystem.getProperty("max.filter.results", "0"));
	}

	public boolean isFiltCutoff() {
		return getFiltCutoff() > 0 && total > getFiltCutoff();
	}

	public int getFiltCutoff() {
		return Integer.parseInt(fileSystem.getProperty("filter.cutoff", "0"));
	}

	public IMVSFileMappingRoot getMappingRoot() {
		return mappingRoot != null ? mappingRoot : fileSystem.getMappingRoot();
	}

	public void setMappingRoot(IMVSFileMappingRoot mappingRoot) {
		this.mappingRoot = mappingRoot;
	}
}
