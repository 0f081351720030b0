/*
 * Holds the localized user-interface strings for the MVS client. The static initializer passes the
 * bundle name to NLS.initializeMessages, which fills each public static String field whose name
 * matches a key in that bundle. Other classes read the fields directly; for example,
 * MVSFileService returns MVS_File_Service_Label and MVS_File_Service_Description as its name and
 * description. A field with no matching key gets a placeholder missing-message text from NLS
 * instead of the translated string.
 */
package com.ibm.ftt.rse.mvs.client;

import org.eclipse.osgi.util.NLS;

public class MVSClientResources extends NLS {
	public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2005, 2024 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Must stay above the static block. Static initializers run in textual order, so this name has
     * to be set before initializeMessages reads it.
     */
    private static String BUNDLE_NAME = "com.ibm.ftt.rse.mvs.client.MVSClientResources"; //$NON-NLS-1$


    public static String My_Search_Queries_label;
    
    /**
     * Each property-page entry comes as a _label and _tooltip pair, and a renamed field needs the
     * same rename for its key in the bundle.
     */
    public static String pp_name_label;
    public static String pp_name_tooltip;
    public static String pp_size_label;
    public static String pp_size_tooltip;
    public static String pp_created_label;
    public static String pp_created_tooltip;
    public static String pp_modified_label;
    public static String pp_modified_tooltip;
    public static String pp_userid_label;
    public static String pp_userid_tooltip;
    public static String pp_lockowner_label;
    public static String pp_lockowner_tooltip;
	public static String pp_pagesize_label;
	public static String pp_pagesize_tooltip;


	public static String pp_search_cancelled_title;
	public static String pp_search_cancelled_msg;
    public static String pp_search_cancelled_racf;
    public static String pp_openMode_label;
    public static String pp_openMode_tooltip;
    public static String pp_copybooks_openMode_label;
    public static String pp_copybooks_openMode_tooltip;

	/**
	 * Field names double as bundle keys, so a key such as TSOCmdSubSystem_initMsg must match the
	 * field name exactly, including case.
	 */
	public static String TSOCmdSubSystem_initMsg;
	public static String TSOCmdSubSystem_cancelMsg;
	public static String TSOCmdSubSystem_errTitle;
	public static String PBWorkspace_remoteTsoCommand;
	public static String PBWorkspace_missingSystem;
	public static String MVS_File_Service_Label;
	public static String MVS_File_Service_Description;
		
	static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, MVSClientResources.class);
    }

	
	/**
	 * These fields are declared after the static initializer but are still filled by it. They have
	 * no initializer of their own, so nothing later in class initialization overwrites the loaded
	 * values.
	 */
	public static String MvsSearchResultsChangeListener_dialog_title_cancel;
	public static String MvsSearchResultsChangeListener_search_cancelled_by_files_limit;
	public static String MvsSearchResultsChangeListener_search_cancelled_by_hits_limit;
	public static String MvsSearchResultsChangeListener_search_cancelled_by_lines_limit;
	public static String Search_error_out_of_memory;
	public static String Classification_scan_not_supported_on_host;
	
	public static String Initializing_MVS_Status;
	public static String Initializing_MVS_Checking_Updates;
	public static String Initializing_MVS_Connecting_FFS;
	public static String Initializing_MVS_Adding_Preference;
	public static String Job_Get_Property_Value;
	 
	public static String MVS_Unable_to_Acquire_Lock_Title;
	public static String MVS_Unable_to_Acquire_Lock_for_Edit_Session;
	public static String MVS_Unable_to_Acquire_Lock_for_Dirty_Edit_Session;
	public static String MVS_Unable_to_Acquire_Lock_for_Dirty_Edit_Session_With_Disconnect_Msg;


	/**
	 * Message text, explanation and user action are kept as three separate keys, so each one can
	 * be shown in its own part of a message.
	 */
	public static String MVS_MaxFilterResultsExceeded;
	public static String MVS_MaxFilterResultsExceeded_explanation;
	public static String MVS_MaxFilterResultsExceeded_userAction;

	public static String MVS_MaxFilterResultsError;
	public static String MVS_MaxFilterResultsError_explanation;
	public static String MVS_MaxFilterResultsError_userAction;	
	
	
	/**
	 * Progress, cancel and allocation-failure texts, loaded from the same bundle as every other
	 * field here.
	 */
	public static String PBResourceMvsCopyUtils_Copy_DataSetMember_Progress_Msg;
	public static String PBResourceMvsCopyUtils_Copy_Operation_Canceled;
	public static String PBResourceMvsCopyUtils_AllocateDataSetFailedMsg;
	public static String PBResourceMvsCopyUtils_AllocateSeqDataSetFailedMsg;


}
