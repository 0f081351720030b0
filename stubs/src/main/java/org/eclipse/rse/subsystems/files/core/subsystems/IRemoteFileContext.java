/* Stand-in for RSE's IRemoteFileContext: the context (parent and filter) in which remote files are listed. */
package org.eclipse.rse.subsystems.files.core.subsystems;

public interface IRemoteFileContext {
}
