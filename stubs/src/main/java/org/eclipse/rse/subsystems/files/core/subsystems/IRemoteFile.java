/* Stand-in for RSE's IRemoteFile: a remote file or folder, known by its absolute path, belonging to a remote file subsystem. */
package org.eclipse.rse.subsystems.files.core.subsystems;

public interface IRemoteFile {
	String getAbsolutePath();

	IRemoteFileSubSystem getParentRemoteFileSubSystem();
}
