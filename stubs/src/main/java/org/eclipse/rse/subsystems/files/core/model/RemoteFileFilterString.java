/* Stand-in for RSE's RemoteFileFilterString: the type of one remote file filter string of a search context; nothing here makes one. */
package org.eclipse.rse.subsystems.files.core.model;

public class RemoteFileFilterString {
}
