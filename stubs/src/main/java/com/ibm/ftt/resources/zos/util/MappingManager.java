/* Stand-in for the z/OS resources plug-in's MappingManager: names of the mapping files (a specific mapping file of a high level qualifier is
 * named HLQ.mapping) and the default mapping: the host's code page (IBM-037 when the host has none), the platform's local code page and
 * no extensions. */
package com.ibm.ftt.resources.zos.util;

import com.ibm.ftt.resources.zos.mapping.IMVSFileMappingRoot;

import java.nio.charset.Charset;
import java.util.Map;

public class MappingManager {
	record Root(String getDefaultHostCodePage, String getDefaultLocalCodePage, Map<String, String> extensions)
			implements IMVSFileMappingRoot {
		public String getExtension(String dataSetName) {
			return extensions.getOrDefault(dataSetName.substring(dataSetName.lastIndexOf('.') + 1).toUpperCase(), "");
		}
	}

	public static Root defaultRoot(String hostCodePage) {
		return new Root(hostCodePage != null ? hostCodePage : "IBM-037", Charset.defaultCharset().name(), Map.of());
	}

	public static String getHLQNameFromMappingFileName(String fileName) {
		return fileName.endsWith(".mapping") && fileName.length() > 8 ? fileName.substring(0, fileName.length() - 8).toUpperCase() : null;
	}
}
