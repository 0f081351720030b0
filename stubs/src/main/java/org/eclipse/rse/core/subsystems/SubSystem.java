/* Stand-in for RSE's SubSystem: the base of every subsystem. Connecting goes through the host's connector service, which initializes the subsystems after connecting and uninitializes them before disconnecting; resolving filter strings checks the connection and calls the internal... methods that subclasses override; property sets are saved by commit in a properties file under the workspace. */
package org.eclipse.rse.core.subsystems;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilterPoolReference;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.SystemFilterPoolReferenceManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.PropertySet;
import org.eclipse.rse.services.clientserver.messages.CommonMessages;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

public abstract class SubSystem implements ISubSystem {
	protected Shell shell;
	private final IHost host;
	private final IConnectorService connectorService;
	private final SystemFilterPoolReferenceManager filterPoolReferenceManager = new SystemFilterPoolReferenceManager(this);
	private ISubSystemConfiguration configuration;
	private boolean hidden;
	private boolean connectionError;
	private Properties properties;
	private final Map<String, IPropertySet> propertySets = new HashMap<>();

	protected SubSystem(IHost host, IConnectorService connectorService) {
		this.host = host;
		this.connectorService = connectorService;
		if (this instanceof ICommunicationsListener listener)
			connectorService.addCommunicationsListener(listener);
	}

	public IHost getHost() {
		return host;
	}

	public String getHostAliasName() {
		return host.getAliasName();
	}

	public String getHostName() {
		return host.getHostName();
	}

	public IConnectorService getConnectorService() {
		return connectorService;
	}

	public void setSubSystemConfiguration(ISubSystemConfiguration configuration) {
		this.configuration = configuration;
	}

	public ISubSystemConfiguration getSubSystemConfiguration() {
		return configuration;
	}

	public String getConfigurationId() {
		return configuration.getId();
	}

	public String getName() {
		return configuration.getName();
	}

	public String getUserId() {
		return connectorService.getUserId();
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setConnectionError(boolean connectionError) {
		this.connectionError = connectionError;
	}

	public boolean isConnectionError() {
		return connectionError;
	}

	public boolean isConnected() {
		return connectorService.isConnected();
	}

	/**
	 * The forcePrompt argument is ignored in this stub, which only calls the connector service's
	 * connect; RSE's SubSystem uses it to force the sign-on prompt even when a password is already
	 * known.
	 */
	public void connect(IProgressMonitor monitor, boolean forcePrompt) throws Exception {
		connectorService.connect(monitor);
	}

	public void disconnect() {
		connectorService.disconnect(new NullProgressMonitor());
	}

	public void checkIsConnected(IProgressMonitor monitor) throws SystemMessageException {
		if (isConnected())
			return;
		try {
			connect(monitor, false);
		} catch (SystemMessageException e) {
			throw e;
		} catch (Exception e) {
			throw new SystemMessageException(new SimpleSystemMessage("org.eclipse.rse.core", "RSEG1056", IStatus.ERROR,
					NLS.bind(CommonMessages.MSG_CONNECT_FAILED, getHostName(), e.getMessage())));
		}
	}

	public void initializeSubSystem(IProgressMonitor monitor) throws SystemMessageException {
	}

	public void uninitializeSubSystem(IProgressMonitor monitor) {
	}

	public Object[] resolveFilterString(String filterString, IProgressMonitor monitor) throws Exception {
		checkIsConnected(monitor);
		return internalResolveFilterString(filterString, monitor);
	}

	public Object[] resolveFilterStrings(String[] filterStrings, IProgressMonitor monitor) throws Exception {
		checkIsConnected(monitor);
		return internalResolveFilterStrings(filterStrings, monitor);
	}

	protected Object[] internalResolveFilterString(String filterString, IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		return new Object[0];
	}

	protected Object[] internalResolveFilterStrings(String[] filterStrings, IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		Vector children = new Vector();
		for (int i = 0; i < filterStrings.length; i++) {
			Object[] found = internalResolveFilterString(filterStrings[i], monitor);
			if (found != null)
				addResolvedFilterStringObjects(children, found, filterStrings, i);
		}
		return children.toArray();
	}

	protected void addResolvedFilterStringObjects(Vector allChildrenSoFar, Object[] childrenForThisFilterString,
			String[] allFilterStrings, int currFilterStringIndex) {
		for (Object child : childrenForThisFilterString)
			allChildrenSoFar.addElement(child);
	}

	public ISystemFilterPoolReferenceManager getSystemFilterPoolReferenceManager() {
		return filterPoolReferenceManager;
	}

	public Object[] getChildren() {
		return getSystemFilterPoolReferenceManager().getSystemFilterReferences(this);
	}

	public ISystemFilterReference getFilterReferenceWithAbsoluteName(String key) {
		for (ISystemFilterPoolReference poolRef : getSystemFilterPoolReferenceManager().getSystemFilterPoolReferences())
			for (ISystemFilterReference ref : poolRef.getSystemFilterReferences(this))
				if (key.equals(poolRef.getFullName() + "." + ref.getReferencedFilter().getName()))
					return ref;
		return null;
	}

	public Shell getShell() {
		if (shell == null || shell.isDisposed())
			shell = SystemBasePlugin.getActiveWorkbenchShell();
		return shell;
	}

	public void fireEvent(SystemResourceChangeEvent event) {
		RSECorePlugin.getTheSystemRegistry().fireEvent(event);
	}

	public void showOperationMessage(Exception exc, Shell shell) {
		if (exc instanceof InvocationTargetException ite)
			showOperationErrorMessage(shell, ite.getTargetException());
		else if (!(exc instanceof InterruptedException))
			showOperationErrorMessage(shell, exc);
	}

	protected void showOperationErrorMessage(Shell shell, Throwable exc) {
		SystemMessage msg = exc instanceof SystemMessageException sme ? sme.getSystemMessage()
				: RSEUIPlugin.getPluginMessage("RSEG1012").makeSubstitution(exc);
		openMessage(shell, msg, exc);
	}

	public void showConnectErrorMessage(Shell shell, String hostName, int port, Throwable exc) {
		SystemMessage msg = exc instanceof SystemMessageException sme ? sme.getSystemMessage()
				: RSEUIPlugin.getPluginMessage("RSEG1056").makeSubstitution(hostName, port, exc.getMessage());
		openMessage(shell, msg, exc);
	}

	private static void openMessage(Shell shell, SystemMessage msg, Throwable exc) {
		SystemMessageDialog dialog = new SystemMessageDialog(shell, msg);
		dialog.setException(exc);
		dialog.open();
	}

	public IPropertySet getPropertySet(String name) {
		return loadProperties().get(name);
	}

	public IPropertySet createPropertySet(String name) {
		return loadProperties().computeIfAbsent(name, n -> new PropertySet(n, properties));
	}

	private synchronized Map<String, IPropertySet> loadProperties() {
		if (properties == null) {
			properties = new Properties();
			File file = propertyFile(getHostAliasName());
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					properties.load(in);
				} catch (IOException e) {
					SystemBasePlugin.logError("Cannot read " + file, e);
				}
			}
			for (String key : properties.stringPropertyNames()) {
				String name = key.substring(0, key.indexOf('/'));
				propertySets.computeIfAbsent(name, n -> new PropertySet(n, properties));
			}
		}
		return propertySets;
	}

	private File propertyFile(String alias) {
		return new File(Platform.getInstanceLocation().getURL().getFile(), ".metadata/.plugins/org.eclipse.rse.core/"
				+ host.getSystemProfile().getName() + "/" + alias + "/" + getClass().getName() + ".properties");
	}

	/**
	 * In this stub, commit writes only this subsystem's property sets to its own properties file
	 * under the workspace and returns false if that write fails; RSE's SubSystem commits through
	 * its system profile and the RSE persistence manager instead.
	 */
	public synchronized boolean commit() {
		loadProperties();
		File file = propertyFile(getHostAliasName());
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
			return true;
		} catch (IOException e) {
			SystemBasePlugin.logError("Cannot write " + file, e);
			return false;
		}
	}

	public void renamingConnection(String newName) {
		File from = propertyFile(getHostAliasName());
		File to = propertyFile(newName);
		to.getParentFile().mkdirs();
		from.renameTo(to);
	}

	public void deletingConnection() {
		propertyFile(getHostAliasName()).delete();
	}
}
