/* Stand-in for the MVS utility plug-in's DataSetNameCompare: matches a data set name against a filter, ignoring case: "%" is one character and
 * "*" any characters within a qualifier, "**" any number of characters across qualifiers; a "*" that ends the filter also goes across, so
 * USER1.* lists every data set of the high level qualifier USER1, at any depth. */
package com.ibm.ftt.rse.mvs.util;

import java.util.regex.Pattern;

public class DataSetNameCompare {
	public static boolean compare(String filter, String name) {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < filter.length(); i++) {
			char c = filter.charAt(i);
			if (c == '*' && (i + 1 == filter.length() || filter.charAt(i + 1) == '*')) {
				regex.append(".*");
				i++;
			} else if (c == '*') {
				regex.append("[^.]*");
			} else if (c == '%') {
				regex.append("[^.]");
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher(name).matches();
	}
}
