/* Stand-in for RSE's DStoreSearchResult: a search hit read from the DStore element the search miner returned; its name is the matching line's text and its source ends with ":<line number>". */
package org.eclipse.rse.internal.subsystems.files.dstore;

import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResult;

public class DStoreSearchResult extends RemoteSearchResult {
	private final DataElement element;

	public DStoreSearchResult(IHostSearchResultConfiguration configuration, Object parent, DataElement element,
			SystemSearchString searchString) {
		super(configuration, parent, searchString);
		this.element = element;
	}

	public String getText() {
		return element.getName();
	}

	public int getLine() {
		String source = element.getSource();
		return Integer.parseInt(source.substring(source.lastIndexOf(':') + 1));
	}
}
