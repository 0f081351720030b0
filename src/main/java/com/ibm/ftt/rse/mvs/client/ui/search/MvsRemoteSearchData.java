package com.ibm.ftt.rse.mvs.client.ui.search;

import java.util.Vector;

import org.osgi.framework.Version;

/**
 * This class encapsulates MVS Search data.
 *
 */
public class MvsRemoteSearchData implements IMvsSearchConstants {
	
	public final static String COPY_RIGHT = 
		"  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2007 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Version of this data layout, returned by getDataVersion() to anyone persisting or comparing
	 * search data.
	 */
	public static final Version DATA_VERSION = new Version("8.0.3"); //$NON-NLS-1$
	
	/**
	 * Always set to the same value as contentStrings by the constructor; no setter changes it
	 * later.
	 */
	protected String searchString;
	protected boolean caseSensitive;
	protected String fileNames; 
	protected boolean fileNameRegex;
	protected String profileName;
	protected String connectionName;
	protected String folderName;
	protected boolean includeMigrated;
	protected boolean includeOfflineVolume;
	protected boolean searchHlqs;
	/**
	 * Kept as the raw text entered, not parsed to a number here, so callers must handle empty or
	 * non-numeric values.
	 */
	protected String searchLimit;
	protected boolean visualFormat;
	protected boolean logicalFilesInScope;
	protected SearchType searchType;
	protected String fileName;
	protected String contentStrings;
	protected boolean contentStringsRegex;
	protected String contexts;
	/**
	 * Starts as the constructor argument and can be replaced later through setOptimizedFileNames.
	 */
	protected String optimizedFileNames; 
	protected String filterStrings;
	/**
	 * Not set by the constructor, so it is null until setSelection is called.
	 */
	protected Vector<Object> selection;
	
	/**
	 * Constructor with all options
	 * @param searchType - the type of search requested
	 * @param fileName - the file name search string
	 * @param fileNameRegex - indicates if fileName is a regular expression
	 * @param contentStrings - the content search string
	 * @param contentStringsRegex - indicates if contentStrings is a regular expression
	 * @param contexts - search contexts
	 * @param fileNames - for content search, which files to search
	 * @param optimizedFileNames - the optimized file names
	 * @param filterStrings - the filter strings
	 * @param searchLimit - max number of results wanted
	 * @param includeMigrated - include migrated datasets
	 * @param includeOfflineVolume - include datasets in offline volume
	 * @param caseSensitive - case sensitivity of searches
	 * @param visualFormat - the visual format setting
	 * @param logicalFilesInScope - only search logical (versus physical) files 
	 * @param connectionName - the name of the the connection
	 */
	public MvsRemoteSearchData(SearchType searchType, String fileName, boolean fileNameRegex, String contentStrings, 
            						      boolean contentStringsRegex, String contexts, String fileNames, 
            						      String optimizedFileNames, String filterStrings, String searchLimit, 
            						      boolean includeMigrated, boolean includeOfflineVolume, boolean caseSensitive, 
            						      boolean visualFormat, boolean logicalFilesInScope, String connectionName) {
		super();
		this.searchType = searchType;
		this.fileName = fileName;
		this.fileNameRegex = fileNameRegex;
		this.contentStrings = contentStrings;
		this.contentStringsRegex = contentStringsRegex;
		this.contexts = contexts;
		this.fileNames = fileNames;
		this.optimizedFileNames = optimizedFileNames;
		this.filterStrings = filterStrings;
		this.searchLimit = searchLimit;
		this.includeMigrated = includeMigrated;
		this.includeOfflineVolume = includeOfflineVolume;
		this.caseSensitive = caseSensitive;
		this.visualFormat = visualFormat;
		this.logicalFilesInScope = logicalFilesInScope;
		this.connectionName = connectionName;
		// Content search text doubles as the general search string, so getSearchString() and
		// getContentStrings() return the same value.
		this.searchString = contentStrings;
		// Profile and folder names are not constructor parameters; they default to empty strings
		// rather than null.
		this.profileName = ""; //$NON-NLS-1$
		this.folderName = ""; //$NON-NLS-1$
		// Searching high level qualifiers is always off for data built by this constructor.
		this.searchHlqs = false;
	}
	
	public Version getDataVersion() 
	{
		return DATA_VERSION;
	}
	
	public String getSearchString() 
	{
		return searchString;
	}

	public boolean isCaseSensitive() 
	{
		return caseSensitive;
	}
	
	public String getFileNames() 
	{
		return fileNames;
	}
	
	public boolean isFileNameRegex() 
	{
		return fileNameRegex;
	}
	
	public String getProfileName() 
	{
		return profileName;
	}
	
	public String getConnectionName() 
	{
		return connectionName;
	}
	
	public String getFolderName() 
	{
		return folderName;
	}
	
	public boolean isIncludeMigrated() 
	{
		return includeMigrated;
	}
	
	public boolean isIncludeOfflineVolume() 
	{
		return includeOfflineVolume;
	}
	
	public boolean isSearchHlqs() 
	{
		return searchHlqs;
	}
	
	public String getSearchLimit() 
	{
		return searchLimit;
	}
	
	public boolean isVisualFormat() 
	{
		return visualFormat;
	}
	
	public boolean isLogicalFilesInScope() 
	{
   		return logicalFilesInScope;
	}
	
	public SearchType getSearchType() 
	{
	   return searchType;
	}
	
	public String getFileName() 
	{
		return fileName;
	}
	
	public String getContentStrings() 
	{
	   return contentStrings;
	}
	
	public boolean isContentStringsRegex() 
	{
	   return contentStringsRegex;
	}
	
	public String getContexts() 
	{
		return contexts;
	}
	
	public String getOptimizedFileNames() 
	{
		return optimizedFileNames;
	}
	
	public String getFilterStrings() 
	{
		return filterStrings;
	}	
	
	public void setFilterStrings(String filterStrings) 
	{
		this.filterStrings = filterStrings;
	}
	
	public void setOptimizedFileNames(String fileNamesString)
	{
		optimizedFileNames = fileNamesString;
	}
	
	/**
	 * Stores the caller's vector itself, so later changes by the caller show through
	 * getSelection().
	 */
	public void setSelection( Vector<Object> _selection ) {  selection = _selection; }
	public Vector<Object> getSelection() { return selection; }
}
