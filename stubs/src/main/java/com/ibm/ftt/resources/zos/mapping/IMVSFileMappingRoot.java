/* Stand-in for the z/OS resources plug-in's IMVSFileMappingRoot: a system's (or one high level qualifier's) mapping of data sets to code
 * pages and file extensions. */
package com.ibm.ftt.resources.zos.mapping;

public interface IMVSFileMappingRoot {
	String getDefaultHostCodePage();

	String getDefaultLocalCodePage();

	/* The extension mapped to the data set's last qualifier, or "" when none is. */
	String getExtension(String dataSetName);
}
