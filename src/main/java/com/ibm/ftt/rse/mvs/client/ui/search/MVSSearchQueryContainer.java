package com.ibm.ftt.rse.mvs.client.ui.search;

import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractResource;
import org.osgi.framework.Bundle;

/**
 * Represents a query group in a saved search.   The query container is a folder
 *  that contains a list of queries that were saved as a group.   
 */
public class MVSSearchQueryContainer extends AbstractResource {

	public final static String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2007 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private static final String RESOURCE_FILTERS_FOLDER_NAME = "Queries"; //$NON-NLS-1$

	private String fName;
	
	/**
	 * Gets the query contaainer's display name
	 */
	public String getName() {
		return fName;
	}
	
	/**
	 * Sets the query container's display name
	 */
	public void setName(String name) {
		fName = name;
	}

	private List<MVSSearchQuery> fQueries;
		
	/**
	 * Adds a query to the container's list of queries
	 */
	public void addQuery(MVSSearchQuery query) {
		// The container is set first because migrateQuery and save build paths from it.
		query.setContainer(this);
		String name = query.getName();
		// getQueries loads the list on first use.
		if (getQueries().contains(query)) {
			// A query already in the list is written again under a new timestamp instead of being
			// added twice.
			query.migrateQuery(name);
		} else {
			fQueries.add(query);
		}
	}
	

	/**
	 * Gets all the Search Queries that are associated with this result
	 */
	public List<MVSSearchQuery> getQueries() {
		// Loads lazily from disk on first access; clear resets it so the next call reloads.
		if (fQueries == null)
		{
			fQueries = loadQueries();
			if (fQueries == null)
			{
				fQueries = new ArrayList<MVSSearchQuery>();
			}
		}
		return fQueries;
	}

	
	/**
	 * Initialize the associated search queries
	 */
		
	private List<MVSSearchQuery> loadQueries() {

		File folder = getFolder();
		
		// Create the folder if it doesn't exist
		if (!folder.exists()) {
			folder.mkdirs();
		}
		
		List<MVSSearchQuery> queries = new ArrayList<MVSSearchQuery>();
		// Load each file
		File[] resources = folder.listFiles();
		for (int i = 0; i < resources.length; i++) {
			MVSSearchQuery query = new MVSSearchQuery();
			query.setSubSystem(getSubSystem());
			query.setContainer(this);
			query.load(resources[i]);
			queries.add(query);
		}
		return queries;
	}

	/**
	 * Returns the folder in which the queries of this connection are stored.
	 */
	public File getFolder() {
		Bundle projectsBundle = Platform.getBundle("com.ibm.ftt.resources.zos"); //$NON-NLS-1$
		IPath path = Platform.getStateLocation(projectsBundle);
		IHost conn = ((MVSFileSubSystem)getSubSystem()).getHost();
		// One folder per connection alias, so renaming a connection alias moves to a different,
		// empty folder.
		path = path.append(conn.getAliasName());
		path = path.append(RESOURCE_FILTERS_FOLDER_NAME);

		return path.toFile();
	}

	/**
	 * Gets rid of the filter's associated Search Queries
	 */
	public void clear() {
		if (fQueries != null) {
			fQueries.clear();
			// Set to null so the next getQueries reloads from disk.
			fQueries = null;
		}
	}

}
