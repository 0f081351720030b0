/* Stand-in for RSE's RSEUIPlugin: the RSE UI plug-in, with its preference store and its message catalog (ids ending in their level letter, such as RSEG1101W, the text of a search that stopped before it finished; {0}... are substitutions). */
package org.eclipse.rse.ui;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class RSEUIPlugin extends SystemBasePlugin {
	private static final Map<String, String> MESSAGES = Map.of(
			"RSEG1012E", "The operation failed: {0}",
			"RSEG1056E", "Connect to {0} on port {1} failed: {2}",
			"RSEG1066E", "The remote system reported an error: {0}",
			"RSEO1013Q", "{0}",
			"RSEG1101W", "The search was cancelled or stopped at its limit; more results may exist.");
	private static RSEUIPlugin plugin;
	private IPreferenceStore store;

	/**
	 * Created on first call here, whereas in RSE the platform creates the plug-in instance when
	 * its bundle starts.
	 */
	public static synchronized RSEUIPlugin getDefault() {
		if (plugin == null)
			plugin = new RSEUIPlugin();
		return plugin;
	}

	public synchronized IPreferenceStore getPreferenceStore() {
		if (store == null)
			store = new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.rse.ui");
		return store;
	}

	public static SystemMessage getPluginMessage(String id) {
		for (Map.Entry<String, String> message : MESSAGES.entrySet()) {
			if (message.getKey().startsWith(id)) {
				char level = message.getKey().charAt(id.length());
				int severity = level == 'E' ? IStatus.ERROR : level == 'W' ? IStatus.WARNING : IStatus.INFO;
				return new SystemMessage(id, severity, message.getValue(), null);
			}
		}
		throw new IllegalArgumentException(id);
	}
}
