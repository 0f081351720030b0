/* Stand-in for the configurations plug-in's IConfigurationFile: a configuration file whose contents are workspace resources. */
package com.ibm.ftt.configurations.extensionpoints;

import org.eclipse.core.resources.mapping.ResourceTraversal;

public interface IConfigurationFile {
	ResourceTraversal[] getContents();
}
