/* Stand-in for the z/OS resources model's MVSFileResource: the remote file of the MVS files subsystem wrapping a z/OS physical resource (a
 * data set, a member, or the catalog shown for a filter), with the hits of searches in it. */
package com.ibm.ftt.resources.zos.model;

import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.IZOSGenerationDataGroup;
import com.ibm.ftt.resources.zos.zosphysical.IZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.rse.core.subsystems.AbstractResource;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResultsContentsType;

public class MVSFileResource extends AbstractResource implements IRemoteFile, ISearchResultsFile {
	/* The hits last set for each z/OS resource, which a file object made later for the same resource finds. */
	private static final Map<IZOSResource, Map<String, Object[]>> LATEST = Collections.synchronizedMap(new WeakHashMap<>());
	private final Map<String, Object[]> contents = new ConcurrentHashMap<>();
	private IZOSResource zosResource;
	private boolean isResource;
	private String name;
	private Object searchParent;

	public MVSFileResource(ISubSystem subSystem) {
		setSubSystem(subSystem);
	}

	public IZOSResource getZOSResource() {
		return zosResource;
	}

	/* isResource: the wrapped resource is a data set or member whose path is its own, rather than a catalog shown under this name. */
	public void setZOSResource(IPhysicalResource resource, boolean isResource) {
		zosResource = (IZOSResource) resource;
		this.isResource = isResource;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDirectory() {
		return zosResource instanceof IZOSCatalog || zosResource instanceof IZOSPartitionedDataSet
				|| zosResource instanceof IZOSGenerationDataGroup;
	}

	/* DSN for a data set, DSN(MEMBER) for a member. */
	public String getAbsolutePath() {
		if (!isResource || zosResource == null) {
			return name;
		}
		if (zosResource instanceof IZOSDataSetMember) {
			return ((IZOSDataSetMember) zosResource).getDataset().getName() + "(" + zosResource.getName() + ")";
		}
		return zosResource.getName();
	}

	public IRemoteFileSubSystem getParentRemoteFileSubSystem() {
		return (IRemoteFileSubSystem) getSubSystem();
	}

	/* The search parent (a data set, or the catalog) this file was found under. */
	public void setSearchParent(Object searchParent) {
		this.searchParent = searchParent;
	}

	/* The hits of every search, or null when there are none. */
	public Object[] getContents(RemoteSearchResultsContentsType type) {
		List<Object> all = new ArrayList<>();
		contents.values().forEach(hits -> all.addAll(Arrays.asList(hits)));
		return contents.isEmpty() ? null : all.toArray();
	}

	public Object[] getContents(RemoteSearchResultsContentsType type, String searchText) {
		Object[] hits = contents.get(searchText);
		return hits != null || zosResource == null ? hits : LATEST.getOrDefault(zosResource, Map.of()).get(searchText);
	}

	public void setContents(RemoteSearchResultsContentsType type, String searchText, Object[] hits) {
		contents.put(searchText, hits);
		LATEST.computeIfAbsent(zosResource, r -> new ConcurrentHashMap<>()).put(searchText, hits);
	}

	public void clearContents() {
		contents.clear();
	}

	/* A file object made again for the same resource is the same result (a search's later pass lists it once). */
	public boolean equals(Object other) {
		return other instanceof MVSFileResource file && Objects.equals(zosResource, file.zosResource)
				&& Objects.equals(getAbsolutePath(), file.getAbsolutePath());
	}

	public int hashCode() {
		return Objects.hashCode(getAbsolutePath());
	}

	public String toString() {
		return getAbsolutePath();
	}
}
