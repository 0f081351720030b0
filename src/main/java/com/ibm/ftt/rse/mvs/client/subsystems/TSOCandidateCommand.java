package com.ibm.ftt.rse.mvs.client.subsystems;

import org.eclipse.rse.subsystems.shells.core.subsystems.ICandidateCommand;

/**
 * A TSO command offered to the user of a TSO shell: its type, name, description and path.
 */
public class TSOCandidateCommand implements ICandidateCommand {

	private String type;
	private String name;
	private String description;
	private String path;

	/**
	 * The values are stored as given and never change afterwards. No argument is checked.
	 */
	public TSOCandidateCommand(String type, String name, String description, String path) {
		this.type = type;
		this.name = name;
		this.description = description;
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getPath() {
		return path;
	}
}
