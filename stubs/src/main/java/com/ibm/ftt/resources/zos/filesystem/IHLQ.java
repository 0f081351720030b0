/* Stand-in for the z/OS file system model's IHLQ: a high level qualifier whose data sets are queried from the miner. */
package com.ibm.ftt.resources.zos.filesystem;

import com.ibm.ftt.resources.zos.mapping.IMVSFileMappingRoot;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.files.RemoteFileException;

public interface IHLQ extends IMVSObject {
	String getName();

	int[] queryDataSets(String filter, String startName, int startType, int numShown, boolean useCache,
			boolean backward, boolean locate, boolean onlyCount, boolean sortByName, boolean excludeArchived,
			IProgressMonitor monitor) throws RemoteFileException, InterruptedException;

	void queryDataSets(String filter, IProgressMonitor monitor) throws RemoteFileException, InterruptedException;

	void syncUpModel(String filter, IProgressMonitor monitor) throws RemoteFileException;

	List getDataSets();

	boolean isMaxFilterResults();

	int getMaxResultsLimit();

	boolean isFiltCutoff();

	int getFiltCutoff();

	void setMappingRoot(IMVSFileMappingRoot root);
}
