/*
 * Extends the RSE remote search result so it also carries the parameters of an MVS search, letting
 * doResume call the subsystem's search again with them. Each parameter is a plain field with a
 * getter and setter, and searchHlqs has neither. Callers must set the subsystem and the parameters
 * they need before doResume, because the values are read only when the call is made.
 */
package com.ibm.ftt.rse.mvs.client.ui.search;

import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResult;

public class MVSRemoteSearchResult extends RemoteSearchResult {

	public final static String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2013 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Only superclass state is set here; every search parameter starts at its Java default (null,
	 * 0 or false) until its setter runs.
	 */
	public MVSRemoteSearchResult(IHostSearchResultConfiguration configuration,
			Object parent, SystemSearchString searchString) {
		super(configuration, parent, searchString);
	}

	private MVSFileSubSystem subsystem;
	
	/**
	 * No setter exists, so doResume always passes false for this argument.
	 */
	private boolean searchHlqs = false;
	
	private boolean runInBackground;
	
	private int maxResults;
	
	private int numOfHits;
	
	private int numOfLines;
	
	private int numOfFiles;
	
	/**
	 * Stored by reference, so changes the caller makes to the list after setting it are seen by
	 * the next doResume.
	 */
	private List<String> filterStrings;
	
	private List<String> hlqs;
	
	private ILogicalToPhysicalConnectorFactory connectorFactory;
	
	private boolean logical;
	
	private IProgressMonitor monitor;
	
	private int amount;
	
	/**
	 * Hands the configuration from the superclass and the stored fields to
	 * MVSFileSubSystem.search. A subsystem left unset makes this call fail with a
	 * NullPointerException.
	 */
	public void doResume() {
		try {
			subsystem.search(getConfiguration(), searchHlqs, runInBackground, maxResults, numOfHits, numOfLines, numOfFiles, amount, filterStrings, hlqs, connectorFactory, logical, monitor, amount);
		} catch (OperationFailedException e) {
			// A failed search is printed and then rethrown unchecked with the original exception
			// as its cause, because doResume declares no checked exceptions.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public MVSFileSubSystem getSubsystem() {
		return subsystem;
	}

	public void setSubsystem(MVSFileSubSystem subsystem) {
		this.subsystem = subsystem;
	}

	public boolean isRunInBackground() {
		return runInBackground;
	}

	public void setRunInBackground(boolean runInBackground) {
		this.runInBackground = runInBackground;
	}

	public int getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	public int getNumOfHits() {
		return numOfHits;
	}

	public void setNumOfHits(int numOfHits) {
		this.numOfHits = numOfHits;
	}

	public int getNumOfLines() {
		return numOfLines;
	}

	public void setNumOfLines(int numOfLines) {
		this.numOfLines = numOfLines;
	}

	public int getNumOfFiles() {
		return numOfFiles;
	}

	public void setNumOfFiles(int numOfFiles) {
		this.numOfFiles = numOfFiles;
	}

	public List<String> getFilterStrings() {
		return filterStrings;
	}

	public void setFilterStrings(List<String> filterStrings) {
		this.filterStrings = filterStrings;
	}

	public List<String> getHlqs() {
		return hlqs;
	}

	public void setHlqs(List<String> hlqs) {
		this.hlqs = hlqs;
	}

	public ILogicalToPhysicalConnectorFactory getConnectorFactory() {
		return connectorFactory;
	}

	public void setConnectorFactory(
			ILogicalToPhysicalConnectorFactory connectorFactory) {
		this.connectorFactory = connectorFactory;
	}

	public boolean isLogical() {
		return logical;
	}

	public void setLogical(boolean logical) {
		this.logical = logical;
	}

	public IProgressMonitor getMonitor() {
		return monitor;
	}

	public void setMonitor(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
