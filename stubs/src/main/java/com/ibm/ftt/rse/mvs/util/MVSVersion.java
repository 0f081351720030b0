/* Stand-in for the MVS utility plug-in's MVSVersion: a dotted version (e.g. 8.5.1.1) compared part by part as numbers, missing parts as 0. */
package com.ibm.ftt.rse.mvs.util;

public class MVSVersion {
	private final int[] parts;

	public MVSVersion(String version) {
		parts = parse(version);
	}

	public boolean isSince(String other) {
		int[] o = parse(other);
		for (int i = 0; i < Math.max(parts.length, o.length); i++) {
			int a = i < parts.length ? parts[i] : 0;
			int b = i < o.length ? o[i] : 0;
			if (a != b) {
				return a > b;
			}
		}
		return true;
	}

	private static int[] parse(String version) {
		if (version == null || version.isBlank()) {
			return new int[0];
		}
		String[] s = version.trim().split("\\.");
		int[] p = new int[s.length];
		for (int i = 0; i < s.length; i++) {
			String digits = s[i].replaceAll("\\D.*", "");
			p[i] = digits.isEmpty() ? 0 : Integer.parseInt(digits);
		}
		return p;
	}
}
