/* Stand-in for the z/OS resources plug-in's LockManager: the edit locks on the data sets and members of each system; a resource is locked by
 * one editor at a time. The resource of a file is the MVS resource its properties hold. */
package com.ibm.ftt.resources.zos.util;

import com.ibm.ftt.resources.zos.PBSystemIFileProperties;
import com.ibm.ftt.resources.zos.filesystem.IMVSResource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;

public enum LockManager {
	INSTANCE;

	/* Editors by system name, then by resource full name. */
	private final Map<String, Map<String, IEditorPart>> locks = new ConcurrentHashMap<>();

	public void lock(IEditorPart editor, IFile file) throws LockException {
		Object resource = new PBSystemIFileProperties(file).getMVSResource();
		if (resource instanceof IMVSResource) {
			IMVSResource mvs = (IMVSResource) resource;
			IEditorPart holder = locks.computeIfAbsent(mvs.getMVSFileSystem().getAliasName(), s -> new ConcurrentHashMap<>())
					.putIfAbsent(mvs.getFullName(), editor);
			if (holder != null && holder != editor) {
				throw new LockException(mvs.getFullName() + " is locked by another editor");
			}
		}
	}

	public void unlock(IEditorPart editor, IFile file) {
		Object resource = new PBSystemIFileProperties(file).getMVSResource();
		if (resource instanceof IMVSResource) {
			IMVSResource mvs = (IMVSResource) resource;
			locks.getOrDefault(mvs.getMVSFileSystem().getAliasName(), new ConcurrentHashMap<>()).remove(mvs.getFullName(), editor);
		}
	}

	public void deleteSystem(String systemName) {
		locks.remove(systemName);
	}
}
