/* Stand-in for the configurations plug-in's ConfigurationManager: the shared registry of listeners for configuration files (by file id and host). */
package com.ibm.ftt.configurations.core;

import com.ibm.ftt.configurations.events.IConfigurationChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationManager {
	private static final Map<IConfigurationChangeListener, List<String>> LISTENERS = Collections.synchronizedMap(new HashMap<>());

	public void addConfigurationChangeListener(IConfigurationChangeListener listener, String fileId, String hostName) {
		LISTENERS.computeIfAbsent(listener, k -> new ArrayList<>()).add(fileId + "@" + hostName);
	}

	public void removeConfigurationChangeListener(IConfigurationChangeListener listener) {
		LISTENERS.remove(listener);
	}
}
