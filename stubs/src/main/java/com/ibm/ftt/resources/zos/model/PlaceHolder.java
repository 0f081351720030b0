/* Stand-in for the z/OS resources model's PlaceHolder: stands, in a paged list, for the lines hidden above (previous) or below (next) the
 * page, anchored at the edge resource shown or else at the start name and type of the page. */
package com.ibm.ftt.resources.zos.model;

public class PlaceHolder {
	private final int lines;
	private final boolean next;
	private final Object parent;
	private final String anchorName;
	private final int anchorType;

	public PlaceHolder(int lines, boolean next, Object parent, MVSFileResource edge) {
		this(lines, next, parent, edge.getName(), edge.isDirectory() ? 1 : 2);
	}

	public PlaceHolder(int lines, boolean next, Object parent, String anchorName, int anchorType) {
		this.lines = lines;
		this.next = next;
		this.parent = parent;
		this.anchorName = anchorName;
		this.anchorType = anchorType;
	}

	public int getLines() {
		return lines;
	}

	public boolean isNext() {
		return next;
	}

	public String toString() {
		return (next ? "next " : "previous ") + lines + " after " + anchorName + " (" + anchorType + ") in " + parent;
	}
}
