/* Stand-in for RSE's NamePatternMatcher: matches names against a pattern where '*' stands for any run of characters and '?' for one character; the answer can be inverted and the case ignored. */
package org.eclipse.rse.services.clientserver;

import java.util.regex.Pattern;

public class NamePatternMatcher implements IMatcher {
	private final Pattern pattern;
	private final boolean returnTrueIfMatch;

	public NamePatternMatcher(String namePattern, boolean returnTrueIfMatch, boolean caseSensitive) {
		StringBuilder regex = new StringBuilder();
		for (char c : namePattern.toCharArray()) {
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		pattern = Pattern.compile(regex.toString(), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		this.returnTrueIfMatch = returnTrueIfMatch;
	}

	public boolean matches(String name) {
		return pattern.matcher(name).matches() == returnTrueIfMatch;
	}
}
