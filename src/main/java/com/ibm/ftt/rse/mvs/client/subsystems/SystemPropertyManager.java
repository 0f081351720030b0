package com.ibm.ftt.rse.mvs.client.subsystems;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

/**
 * Locates the XML file that holds the system properties of a connection: one file per connection
 * alias, in the state location of the z/OS resources plug-in.
 */
public class SystemPropertyManager {

	/**
	 * The path of the property file of the connection, whether or not the file exists yet.
	 */
	public static IPath getPropertyFilePath(String alias) {
		IPath path = Platform.getStateLocation(Platform.getBundle("com.ibm.ftt.resources.zos")); //$NON-NLS-1$
		// The file name is the alias plus .properties.xml. For example, alias ZOS1 gives
		// ZOS1.properties.xml in the plug-in's state folder.
		return path.append(alias + ".properties.xml"); //$NON-NLS-1$
	}

	/**
	 * The path of the property file of the connection, or null when no file has been stored yet.
	 */
	public static IPath getExistingPropertyFilePath(String alias) {
		IPath path = getPropertyFilePath(alias);
		// exists() is also true for a directory of that name.
		return path.toFile().exists() ? path : null;
	}
}
