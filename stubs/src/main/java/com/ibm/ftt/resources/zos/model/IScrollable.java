/* Stand-in for the z/OS resources model's IScrollable: a container shown one page at a time. */
package com.ibm.ftt.resources.zos.model;

public interface IScrollable {
	void setCurrentPageSize(int pageSize);
}
