/* Stand-in for the core plug-in's CodepageUtil: converts text to what a host code page can hold, and lists the host (EBCDIC) encodings. */
package com.ibm.ftt.core.impl.utils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class CodepageUtil {
	public static String convert(String codePage, String text) {
		if (codePage == null || !Charset.isSupported(codePage)) {
			return text;
		}
		Charset cs = Charset.forName(codePage);
		return new String(text.getBytes(cs), cs);
	}

	public static List<String> getHostEncodings() {
		List<String> list = new ArrayList<>();
		for (String name : Charset.availableCharsets().keySet()) {
			Charset cs = Charset.forName(name);
			if (name.matches("IBM\\d+") && cs.canEncode() && "A".getBytes(cs)[0] == (byte) 0xC1) {
				list.add("IBM-" + name.substring(3).replaceFirst("^0(?=\\d{4})", ""));
			}
		}
		return list;
	}
}
