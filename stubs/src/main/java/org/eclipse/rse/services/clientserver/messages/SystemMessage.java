/* Stand-in for RSE's SystemMessage: a message with an id, a severity (IStatus codes), a first-level text and an optional second-level text, whose {0}, {1}... placeholders makeSubstitution fills in. */
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessage {
	private final String id;
	private final int severity;
	private String levelOneText;
	private String levelTwoText;

	public SystemMessage(String id, int severity, String levelOneText, String levelTwoText) {
		this.id = id;
		this.severity = severity;
		this.levelOneText = levelOneText;
		this.levelTwoText = levelTwoText;
	}

	public String getFullMessageID() {
		return id;
	}

	public int getSeverity() {
		return severity;
	}

	public String getLevelOneText() {
		return levelOneText;
	}

	public String getLevelTwoText() {
		return levelTwoText;
	}

	public SystemMessage makeSubstitution(Object... substitutions) {
		for (int i = 0; i < substitutions.length; i++) {
			String value = String.valueOf(substitutions[i]);
			levelOneText = levelOneText.replace("{" + i + "}", value);
			if (levelTwoText != null) {
				levelTwoText = levelTwoText.replace("{" + i + "}", value);
			}
		}
		return this;
	}
}
