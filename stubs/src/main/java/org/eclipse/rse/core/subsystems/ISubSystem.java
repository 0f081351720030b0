/* Stand-in for RSE's ISubSystem: one service of a host (files, commands...) on the host's connector service, with its filters and saved property sets. */
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManagerProvider;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IRSEPersistableContainer;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface ISubSystem extends IRSEPersistableContainer, ISystemFilterPoolReferenceManagerProvider {
	String getName();

	IHost getHost();

	String getHostAliasName();

	String getConfigurationId();

	IConnectorService getConnectorService();

	String getUserId();

	boolean isConnected();

	void connect(IProgressMonitor monitor, boolean forcePrompt) throws Exception;

	void disconnect();

	void checkIsConnected(IProgressMonitor monitor) throws SystemMessageException;

	void initializeSubSystem(IProgressMonitor monitor) throws SystemMessageException;

	void uninitializeSubSystem(IProgressMonitor monitor);

	Object[] resolveFilterString(String filterString, IProgressMonitor monitor) throws Exception;

	Object[] resolveFilterStrings(String[] filterStrings, IProgressMonitor monitor) throws Exception;
}
