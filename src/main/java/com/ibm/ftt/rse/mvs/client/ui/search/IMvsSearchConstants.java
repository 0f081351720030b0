/*
 * Shared constants for the MVS remote search page and its saved queries: key names for stored
 * search configuration and search data, default name patterns paired with regex forms, a default
 * results limit, and the settings section, file extension and keys of query files. Several
 * STORE_CONFIG and STORE_DATA keys have the same string value, so values written under both groups
 * into one settings store would overwrite each other.
 */
package com.ibm.ftt.rse.mvs.client.ui.search;

public interface IMvsSearchConstants {

    public final static String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2011, 2013 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    enum SearchType {
        MEMBER, SEQ, PDS
    }
    
    enum SearchOption {
        None, NotContain
    }
    
    enum SearchMode {
    	FILE, CONTENT, UNKNOWN
    }
    
    /**
     * Keys under which the search page configuration is stored.
     */
    public static final String STORE_CONFIG_FILE_NAME = "fileName"; //$NON-NLS-1$

    public static final String STORE_CONFIG_FILE_NAME_REGEX = "fileNameRegex"; //$NON-NLS-1$

    public static final String STORE_CONFIG_CONTENT_STRINGS = "contentStrings"; //$NON-NLS-1$

    public static final String STORE_CONFIG_CONTENT_STRINGS_REGEX = "contentStringsRegex"; //$NON-NLS-1$

    public static final String STORE_CONFIG_SEARCH_IN_MODE = "searchInMode"; //$NON-NLS-1$
    
    public static final String STORE_CONFIG_FILTER_STRINGS = "filterStrings"; //$NON-NLS-1$
    
    public static final String STORE_CONFIG_SEARCH_LIMIT = "searchLimit"; //$NON-NLS-1$
    
    public static final String STORE_CONFIG_INCLUDE_MIGRATED = "includeMigrated"; //$NON-NLS-1$
    
    public static final String STORE_CONFIG_INCLUDE_OFFLINEVOLUME = "includeOfflineVolume"; //$NON-NLS-1$
    
    public static final String STORE_CONFIG_CASE_SENSITIVE = "caseSensitive"; //$NON-NLS-1$
    
    public static final String STORE_CONFIG_VISUAL_FORMAT = "visualFormat"; //$NON-NLS-1$

    public static final String STORE_CONFIG_SEARCH_IN_LOGICAL = "searchInLogical"; //$NON-NLS-1$

    /**
     * Wildcard-style default pattern; the matching _REGEX constant gives the regular-expression
     * form, and ".*" accepts any name.
     */
    public static final String DEFAULT_DS_NAME_PATTERN = "*.*"; //$NON-NLS-1$

    public static final String DEFAULT_DS_NAME_PATTERN_REGEX = ".*"; //$NON-NLS-1$

    public static final String DEFAULT_MEMBER_NAME_PATTERN = "*"; //$NON-NLS-1$

    public static final String DEFAULT_MEMBER_NAME_PATTERN_REGEX = ".*"; //$NON-NLS-1$

    /**
     * Default cap on the number of search results.
     */
    public static final int DEFAULT_RESULTS_LIMIT = 1000;
    
	/**
	 * Keys for stored search data; many repeat a STORE_CONFIG value, for example
	 * STORE_DATA_SEARCH_LIMIT and STORE_CONFIG_SEARCH_LIMIT are both "searchLimit".
	 */
	public static final String STORE_DATA_CASE_SENSITIVE = "caseSensitive"; //$NON-NLS-1$
		
	public static final String STORE_DATA_FILE_NAMES = "fileNames"; //$NON-NLS-1$
	
	public static final String STORE_DATA_FILE_NAME_REGEX = "fileNameRegex"; //$NON-NLS-1$

	public static final String STORE_DATA_CONNECTION_NAME = "connectionName"; //$NON-NLS-1$
		
	public static final String STORE_DATA_INCLUDE_MIGRATED = "includeMigrated"; //$NON-NLS-1$
	
	public static final String STORE_DATA_INCLUDE_OFFLINEVOLUME = "includeOfflineVolume"; //$NON-NLS-1$

	public static final String STORE_DATA_SEARCH_LIMIT = "searchLimit"; //$NON-NLS-1$
	
	public static final String STORE_DATA_VISUAL_FORMAT = "visualFormat"; //$NON-NLS-1$
	
	public static final String STORE_DATA_SEARCH_IN_LOGICAL = "searchInLogical"; //$NON-NLS-1$

	public static final String STORE_DATA_SEARCH_STRING = "searchString"; //$NON-NLS-1$
	
	public static final String STORE_DATA_STRING_REGEX = "stringRegex"; //$NON-NLS-1$
	
	public static final String STORE_DATA_FOLDER_NAME = "folderName";
	
	public static final String STORE_DATA_VERSION = "dataVersion";
	
	public static final String STORE_DATA_SEARCH_TYPE = "searchType";
	
	public static final String STORE_DATA_FILE_NAME = "fileName";
	
	public static final String STORE_DATA_CONTENT_STRINGS = "contentStrings";
	
	public static final String STORE_DATA_CONTENT_STRINGS_REGEX = "contentStringsRegex";
	
	public static final String STORE_DATA_CONTEXTS = "contexts";
	
	public static final String STORE_DATA_OPTIMIZED_FILE_NAMES = "optimizedFileNames"; //$NON-NLS-1$
	
	public static final String STORE_DATA_FILTER_STRINGS = "filterStrings"; //$NON-NLS-1$
	
	public static final String STORE_CONFIG_DATA_SIZE = "dataSize"; //$NON-NLS-1$
	
	public static final String STORE_CONFIG_SEARCH_TYPE = "searchType"; //$NON-NLS-1$
	
	public static final String STORE_CONFIG_SHOW_OPTIONS = "showOptions"; //$NON-NLS-1$

	public static final String REMOTE_SEARCH_PAGE_NAME = "MvsRemoteSearchPage"; //$NON-NLS-1$

	/**
	 * Starts with the same text as REMOTE_SEARCH_PAGE_NAME, followed by ".data".
	 */
	public static final String STORE_DATA_PREFIX = "MvsRemoteSearchPage.data"; //$NON-NLS-1$

    	
	/**
	 * Search query file specific defines
	 */
	
	/** ZOS search query dialog setting section name **/
	public static final String DIALOG_SETTING_SECTION_NAME = "MVSSearchQuery"; //$NON-NLS-1$	
	
	/** Extension for search queries **/
	public static final String QUERY_FILE_EXTENSION = "xml"; //$NON-NLS-1$
	
	/** Query data key names **/
	public static final String QUERY_DATA_SEARCH_QUERY_SHOWN_NAME = "queryShownName"; //$NON-NLS-1$ 
	/**
	 * MVSSearchQuery writes both query keys into each saved query's settings. The timestamp also
	 * becomes part of the saved file name, and a query file that lacks either key is migrated when
	 * it is loaded.
	 */
	public static final String QUERY_DATA_SEARCH_QUERY_TIMESTAMP  = "queryTimeStamp"; //$NON-NLS-1$
	
	/**
	 * Search hints status
	 */
	public static final int SEARCH_CONFIG_STATUS_ERROR_EMPTY_FILTER_STRING = 99;	
	
}
