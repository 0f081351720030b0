/* Stand-in for the resources core plug-in's IPreferenceChangeListener: an object that forwards changes of chosen preferences to listeners. */
package com.ibm.ftt.resources.core;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;

public interface IPreferenceChangeListener {
	void addPreferenceChangeListener(IPropertyChangeListener listener, IPreferenceStore store, String preference);
}
