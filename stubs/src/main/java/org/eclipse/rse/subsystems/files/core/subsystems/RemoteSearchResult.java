/* Stand-in for RSE's RemoteSearchResult: one hit of a search in a remote file (its text, line and index among the file's hits); its absolute path is "<file path>:SEARCH<text:index>". */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;

public class RemoteSearchResult implements IRemoteSearchResult {
	protected IHostSearchResultConfiguration configuration;
	protected Object parent;
	protected SystemSearchString searchString;
	private String text = "";
	private int line;
	private int index;

	public RemoteSearchResult(IHostSearchResultConfiguration configuration, Object parent, SystemSearchString searchString) {
		this.configuration = configuration;
		this.parent = parent;
		this.searchString = searchString;
	}

	public IHostSearchResultConfiguration getConfiguration() {
		return configuration;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getLine() {
		return line;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getAbsolutePath() {
		String parentPath = parent instanceof IRemoteFile ? ((IRemoteFile) parent).getAbsolutePath() : String.valueOf(parent);
		return parentPath + ":SEARCH<" + searchString.getTextString() + ":" + index + ">";
	}
}
