/* Stand-in for the MVS client validation plug-in's IMVSNameValidator: checks data set names against the z/OS rules (at most 44 characters;
 * qualifiers of 1 to 8 characters separated by '.', each starting with a letter or national character @ # $, then letters, digits,
 * national characters or '-') and the characters must exist in the host encoding. */
package com.ibm.ftt.mvs.client.validation;

import com.ibm.ftt.core.impl.utils.CodepageUtil;

public interface IMVSNameValidator {
	int OK = 0, EMPTY = 1, TOO_LONG = 2, QUALIFIER_LENGTH = 3, QUALIFIER_START = 4, INVALID_CHARACTER = 5;

	IMVSNameValidator singleton = new IMVSNameValidator() {
	};

	default int validateDataSetName(String name, String encoding) {
		if (name.isEmpty()) {
			return EMPTY;
		}
		if (name.length() > 44) {
			return TOO_LONG;
		}
		if (!CodepageUtil.convert(encoding, name).equals(name)) {
			return INVALID_CHARACTER;
		}
		for (String q : name.toUpperCase().split("\\.", -1)) {
			if (q.isEmpty() || q.length() > 8) {
				return QUALIFIER_LENGTH;
			}
			if (!q.matches("[A-Z@#$].*")) {
				return QUALIFIER_START;
			}
			if (!q.matches("[A-Z0-9@#$-]*")) {
				return INVALID_CHARACTER;
			}
		}
		return OK;
	}

	default String getErrorMessage(int rc) {
		switch (rc) {
		case EMPTY:
			return "Enter a data set name.";
		case TOO_LONG:
			return "A data set name can have at most 44 characters.";
		case QUALIFIER_LENGTH:
			return "Each qualifier of a data set name must have 1 to 8 characters.";
		case QUALIFIER_START:
			return "Each qualifier must start with a letter or one of @ # $.";
		case INVALID_CHARACTER:
			return "A data set name can contain only letters, digits, @ # $ and -.";
		default:
			return null;
		}
	}
}
