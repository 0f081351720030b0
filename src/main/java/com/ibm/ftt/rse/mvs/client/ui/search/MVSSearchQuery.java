package com.ibm.ftt.rse.mvs.client.ui.search;

import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.subsystems.AbstractResource;
import org.eclipse.rse.ui.SystemBasePlugin;

/**
 * Represents a search query in a saved search.
 */
public class MVSSearchQuery extends AbstractResource implements IMvsSearchConstants {

	public final static String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2007, 2013 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private String fName;
	private String timestamp;

	/**
	 * Gets the query's display name.
	 */
	public String getName() {
		return fName;
	}

	/**
	 * Sets the query's display name.
	 */		
	public void setName(String name) {
		fName = name;
	}
	
	private MVSSearchQueryContainer fContainer;
	
	/**
	 * Returns the query container this query belongs to
	 */
	public MVSSearchQueryContainer getContainer(){
		return fContainer;
	}
	
	/**
	 * Sets the container for this query.
	 */
	public void setContainer(MVSSearchQueryContainer container){
		fContainer=container;
	}
	
	/**
	 * Gets the query data.
	 */
	public MVSSearchQueryData getQueryData() {
		return fQueryData;
	}
	
	/**
	 * Sets the query data object
	 */
	public void setQueryData(MVSSearchQueryData queryData){
		fQueryData = queryData;
	}

	private MVSSearchQueryData fQueryData;

	/** 
	 * Saves the query using the name of this object (fName) as the file name.
	 */
	public void save() {
		// An existing timestamp is kept so that saving again writes the same file instead of
		// creating a new one.
		timestamp = fQueryData.getSearchDialogSetting().get(QUERY_DATA_SEARCH_QUERY_TIMESTAMP);
		if (timestamp == null || timestamp.equals("")) { //$NON-NLS-1$
			// Milliseconds since the epoch, for example "1700000000000", appended to the file
			// name.
			timestamp = Long.toString(Calendar.getInstance().getTime().getTime());	
			fQueryData.getSearchDialogSetting().put(QUERY_DATA_SEARCH_QUERY_TIMESTAMP, timestamp);
		}
		// Computed after the timestamp is set, because the path includes the timestamp.
		String fileName = getSaveFileOSPath(fName);
		fQueryData.getSearchDialogSetting().put(QUERY_DATA_SEARCH_QUERY_SHOWN_NAME, fName);
		try {
			fQueryData.getSearchDialogSetting().save(fileName);
		} catch (IOException e) {
			// A save failure is only logged; the caller is not told.
			SystemBasePlugin.logError("Failed to save search query. Name=" + fName + "File=" + fileName); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
		
	/**
	 * Load a query from the given resouce
	 */	
	public void load(File resource) {
		IDialogSettings settings = new DialogSettings(DIALOG_SETTING_SECTION_NAME);
		String fileName = resource.getAbsolutePath();
		boolean loaded = true;
		try {
			// On a read failure the settings stay empty; the file is then left as it is, not
			// migrated.
			settings.load(fileName);
		} catch (IOException e) {
			loaded = false;
			SystemBasePlugin.logError("Failed to load query from file " + fileName); //$NON-NLS-1$
		}
		fQueryData = new MVSSearchQueryData(settings);
		// Needs the subsystem set before load; the cast fails if it is not an MVSFileSubSystem.
		fQueryData.setSubSystem((MVSFileSubSystem) getSubSystem());
		String name = resource.getName();
		// Strips only the last extension; with a timestamped file such as "q.1700000000000.xml"
		// the name is still "q.1700000000000", so the stored shown name is used when present.
		int li = name.lastIndexOf('.');
		if (li != -1) {
			 name= name.substring(0, li);
		}
		
		boolean needMigrate = false;
		String storedName = fQueryData.getSearchDialogSetting().get(QUERY_DATA_SEARCH_QUERY_SHOWN_NAME);
		if (storedName == null || storedName.equals("")) {
			// storedName is not set, which is for migrate
			needMigrate = true;
		}
		else {
			// set storedName as the name value
			name = storedName;
		}
		
		String storedTimestamp = fQueryData.getSearchDialogSetting().get(QUERY_DATA_SEARCH_QUERY_TIMESTAMP);
		if (storedTimestamp == null || storedTimestamp.equals("")) {
			// storedTimestamp is not set, which is for migrate
			needMigrate = true;
		}
		else {
			timestamp = storedTimestamp;
		}
			
		// Files without a stored name or timestamp are renamed to the timestamped form.
		if (needMigrate && loaded) {
			migrateQuery(name);
		}
		else {	
			setName(name);
		}
	}
	
	
	/**
	 * Delete a query. This removes the query from the container's query list, deletes
	 * the query file from the file system, and then notifies any registered listeners.
	 */
	public void delete(IProgressMonitor monitor) throws CoreException {
		// delete old file	
		File saveFile = new File(getSaveFileOSPath(fName));
		// The return value is ignored; the query is removed from the list even if the file
		// remains.
		saveFile.delete();
		// remove this query from the list
		MVSSearchQueryContainer container=getContainer();
		container.getQueries().remove(this);
		// Fire a deleted event
		RSECorePlugin.getTheSystemRegistry().fireEvent(
				new SystemResourceChangeEvent(this,
						55, getContainer()));
	}
	
	/**
	 * Migrate a query from an old file name to a new one that contains a timestamp.
	 */
	public void migrateQuery(String name){
		// Built while timestamp is still null, so this is the old path without a timestamp.
		File oldFile = new File(getSaveFileOSPath(name));
		timestamp = Long.toString(Calendar.getInstance().getTime().getTime()
				+ (long)(Math.random() * 1000));
		File newFile = new File(getSaveFileOSPath(name));
		boolean renamed = oldFile.renameTo(newFile);
		if (renamed) {
			fQueryData.getSearchDialogSetting().put(QUERY_DATA_SEARCH_QUERY_TIMESTAMP, timestamp);
			fQueryData.getSearchDialogSetting().put(QUERY_DATA_SEARCH_QUERY_SHOWN_NAME, name);
			setName(name);
			// Only runs when the rename worked; otherwise the fields change in memory but nothing
			// is saved.
			save();
		}
	}
	
	/**
	 * Rename a query to the given new name
	 */
	public void rename(String newName) throws CoreException {
		
		// Same name means same file, so renaming would do nothing.
		if (fName.equals(newName)) {
			return;
		}
		// rename file
		File oldFile = new File(getSaveFileOSPath(fName));
		File newFile = new File(getSaveFileOSPath(newName));
		// When the rename fails the name stays unchanged, but the rename event still fires.
		boolean renameSuccessful = oldFile.renameTo(newFile);
		if (renameSuccessful) {
			setName(newName);
			save();
		}
		// Fire a renamed event
		RSECorePlugin.getTheSystemRegistry().fireEvent(
				new SystemResourceChangeEvent(this,
						65, getContainer()));
	
	}
	
	
	private String getSaveFileOSPath(String queryName) {

		File folder = getContainer().getFolder();
		// Replaces characters not allowed in file names; "a/b\c?" becomes "a_b_c_".
		queryName = queryName.replaceAll("[:\\\\/*?\"|<>^]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
		if (timestamp != null) {
			queryName += "." + timestamp; //$NON-NLS-1$	
		}
		File file = new File(folder, queryName + "." + QUERY_FILE_EXTENSION); //$NON-NLS-1$
		return file.getAbsolutePath();
	}
}
