/* Stand-in for RSE's SystemFilter: a filter with its name, type and strings; a non-changeable filter cannot be edited by the user. */
package org.eclipse.rse.core.filters;

public class SystemFilter implements ISystemFilter {
	private String name;
	private final String type;
	private final boolean nonChangable;
	private final String[] strings;

	public SystemFilter(String name, String type, boolean nonChangable, String... strings) {
		this.name = name;
		this.type = type;
		this.nonChangable = nonChangable;
		this.strings = strings;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public boolean isNonChangable() {
		return nonChangable;
	}

	public String[] getFilterStrings() {
		return strings.clone();
	}
}
