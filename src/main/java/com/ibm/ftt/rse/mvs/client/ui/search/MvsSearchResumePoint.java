package com.ibm.ftt.rse.mvs.client.ui.search;

import org.eclipse.dstore.core.model.DataElement;

/**
 * Where a search stopped: the type, name and source of the resume point element the miner sent.
 * A new resume point is empty, so the search starts from the beginning.
 */
public class MvsSearchResumePoint {

	/**
	 * The fields start as empty strings, not null, so the getters never return null before the
	 * first update.
	 */
	private String dataElementType = ""; //$NON-NLS-1$
	private String dataElementName = ""; //$NON-NLS-1$
	private String dataElementSource = ""; //$NON-NLS-1$

	public void update(DataElement resumePoint) {
		// The three values are copied out. The element itself is not kept, so later changes to it
		// are not seen here.
		dataElementType = resumePoint.getType();
		dataElementName = resumePoint.getName();
		dataElementSource = resumePoint.getSource();
	}

	public String getDataElementType() {
		return dataElementType;
	}

	public String getDataElementName() {
		return dataElementName;
	}

	public String getDataElementSource() {
		return dataElementSource;
	}
}
