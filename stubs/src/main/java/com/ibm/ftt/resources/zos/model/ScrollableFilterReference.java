/* Stand-in for the z/OS resources model's ScrollableFilterReference: a filter reference shown one page at a time; the page size preference
 * it listens to becomes the container's current page size. */
package com.ibm.ftt.resources.zos.model;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.rse.core.filters.SystemFilterReference;

public class ScrollableFilterReference {
	private static final String PAGE_SIZE = "com.ibm.ftt.rse.mvs.preferences.mvs.page.size";
	private final SystemFilterReference filterReference;
	private final IPropertyChangeListener listener;
	private IPreferenceStore store;

	public ScrollableFilterReference(IScrollable scrollable, SystemFilterReference filterReference) {
		this.filterReference = filterReference;
		listener = event -> {
			if (event.getProperty().equals(PAGE_SIZE)) {
				scrollable.setCurrentPageSize(store.getInt(PAGE_SIZE));
			}
		};
	}

	/* Listens to this store only, from now on. */
	public void listenPreferenceChange(IPreferenceStore store) {
		if (this.store != null) {
			this.store.removePropertyChangeListener(listener);
		}
		this.store = store;
		store.addPropertyChangeListener(listener);
	}

	public String toString() {
		return filterReference.toString();
	}
}
