/* Stand-in for RSE's SystemSearchString: what a remote search looks for (text, its case and regex flags) and where (file name pattern, regex flag, archives, subfolders, classification). */
package org.eclipse.rse.services.clientserver;

public class SystemSearchString {
	private final String textString;
	private final boolean caseSensitive;
	private final boolean textStringRegex;
	private final String fileNamesString;
	private final boolean fileNamesRegex;
	private final boolean includeArchives;
	private final boolean includeSubfolders;
	private final String classificationString;

	public SystemSearchString(String textString, boolean caseSensitive, boolean textStringRegex, String fileNamesString,
			boolean fileNamesRegex, boolean includeArchives, boolean includeSubfolders, String classificationString) {
		this.textString = textString;
		this.caseSensitive = caseSensitive;
		this.textStringRegex = textStringRegex;
		this.fileNamesString = fileNamesString;
		this.fileNamesRegex = fileNamesRegex;
		this.includeArchives = includeArchives;
		this.includeSubfolders = includeSubfolders;
		this.classificationString = classificationString;
	}

	public String getTextString() {
		return textString;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public boolean isTextStringRegex() {
		return textStringRegex;
	}

	public String getFileNamesString() {
		return fileNamesString;
	}

	public boolean isFileNamesRegex() {
		return fileNamesRegex;
	}

	public boolean isIncludeArchives() {
		return includeArchives;
	}

	public boolean isIncludeSubfolders() {
		return includeSubfolders;
	}

	public String getClassificationString() {
		return classificationString;
	}
}
