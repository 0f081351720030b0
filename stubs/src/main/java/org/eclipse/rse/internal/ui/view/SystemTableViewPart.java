/* Stand-in for RSE's SystemTableViewPart: the Remote System Details view, a table of the children of its input object. */
package org.eclipse.rse.internal.ui.view;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class SystemTableViewPart extends ViewPart {
	private TableViewer viewer;

	public void createPartControl(Composite parent) {
		viewer = new TableViewer(parent);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
	}

	public Viewer getViewer() {
		return viewer;
	}

	public void setTitle(String title) {
		setPartName(title == null ? "" : title);
	}

	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
