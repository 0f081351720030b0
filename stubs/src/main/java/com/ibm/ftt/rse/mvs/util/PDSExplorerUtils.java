/* Stand-in for the MVS utility plug-in's PDSExplorerUtils: finds where a page of sorted children starts. Going forward the page starts after
 * the start name (the last one shown), going backward it ends before it (the first one shown), and a locate starts at the first child not
 * before it; an empty start name means the first page, or the last one going backward. */
package com.ibm.ftt.rse.mvs.util;

import java.util.Comparator;

public enum PDSExplorerUtils {
	INSTANCE;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public int locate(Object[] children, String startName, int numShown, boolean backward, boolean locate, Comparator comparator) {
		int pos = backward ? children.length : 0;
		if (!startName.isEmpty()) {
			pos = children.length;
			for (int i = 0; i < children.length; i++) {
				int c = comparator.compare(children[i], startName);
				if (c > 0 || c == 0 && (backward || locate)) {
					pos = i;
					break;
				}
			}
		}
		int start = backward && !locate ? pos - numShown : pos;
		return Math.max(0, Math.min(start, children.length - 1));
	}
}
