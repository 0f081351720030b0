/* Stand-in for the configurations plug-in's IConfigurationChangeEvent: names the changed configuration file and its id. */
package com.ibm.ftt.configurations.events;

import com.ibm.ftt.configurations.extensionpoints.IConfigurationFile;

public interface IConfigurationChangeEvent {
	String getFileId();

	IConfigurationFile getFile();
}
