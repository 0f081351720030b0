/* Stand-in for RSE's PropertySet: a named view on its owner's properties; each key is stored as "set/key". */
package org.eclipse.rse.core.model;

import java.util.Properties;

public class PropertySet implements IPropertySet {
	private final String prefix;
	private final Properties store;

	public PropertySet(String name, Properties store) {
		this.prefix = name + "/";
		this.store = store;
	}

	public void addProperty(String key, String value) {
		store.setProperty(prefix + key, value);
	}

	public String getPropertyValue(String key) {
		return store.getProperty(prefix + key);
	}
}
