package com.ibm.ftt.rse.mvs.client.ui.search;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileFilterString;

/**
 * The context of a remote MVS file found by a query: its subsystem, parent file and filter strings.
 */
public interface IMvsRemoteFileContext {

	public void setParentRemoteFileSubSystem(ISubSystem subsystem);

	/**
	 * The parent is typed only as Object, so callers cast it to the type they expect.
	 */
	public void setParentRemoteFile(Object parentFileObject);

	public void setFilterString(RemoteFileFilterString filterString);

	public void addFilterString(RemoteFileFilterString additionalFilterString);

	public ISubSystem getParentRemoteFileSubSystem();

	public Object getParentRemoteFile();

	public RemoteFileFilterString getFilterString();

	public RemoteFileFilterString[] getAllFilterStrings();
}
