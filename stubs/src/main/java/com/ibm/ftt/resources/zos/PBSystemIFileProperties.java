/* Stand-in for the z/OS resources plug-in's PBSystemIFileProperties: the remote properties of a local (edited) file, kept as properties of
 * the workspace resource: its MVS resource and remote edit object (session properties) and its host path (persistent property). */
package com.ibm.ftt.resources.zos;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

public class PBSystemIFileProperties {
	private static final String QUALIFIER = "com.ibm.ftt.resources.zos";
	private final IResource resource;

	public PBSystemIFileProperties(IResource resource) {
		this.resource = resource;
	}

	private Object session(String key) {
		try {
			return resource.getSessionProperty(new QualifiedName(QUALIFIER, key));
		} catch (CoreException e) {
			return null;
		}
	}

	public Object getMVSResource() {
		return session("mvsResource");
	}

	public void setMVSResource(Object mvsResource) {
		try {
			resource.setSessionProperty(new QualifiedName(QUALIFIER, "mvsResource"), mvsResource);
		} catch (CoreException e) {
			ZosPlugin.logError("MVS resource of " + resource + " not kept", e);
		}
	}

	public Object getRemoteEditObject() {
		return session("remoteEditObject");
	}

	public String getFullPath() {
		try {
			return resource.getPersistentProperty(new QualifiedName(QUALIFIER, "fullPath"));
		} catch (CoreException e) {
			return null;
		}
	}
}
