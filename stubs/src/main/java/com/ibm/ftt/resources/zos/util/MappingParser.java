/* Stand-in for the z/OS resources plug-in's MappingParser: reads a mapping file, an XML document whose root element carries the attributes
 * defaultHostCodePage and defaultLocalCodePage and whose "mapping" elements map a last qualifier (attribute "qualifier") to an extension. */
package com.ibm.ftt.resources.zos.util;

import com.ibm.ftt.resources.zos.mapping.IMVSFileMappingRoot;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MappingParser {
	public IMVSFileMappingRoot parse(String systemName, String fileName) throws SAXException, IOException {
		Map<String, String> extensions = new HashMap<>();
		String[] codePages = new String[2];
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new File(fileName), new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					if (codePages[0] == null) {
						codePages[0] = attributes.getValue("defaultHostCodePage");
						codePages[1] = attributes.getValue("defaultLocalCodePage");
					} else if (qName.endsWith("mapping")) {
						extensions.put(attributes.getValue("qualifier").toUpperCase(), attributes.getValue("extension"));
					}
				}
			});
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
		MappingManager.Root root = MappingManager.defaultRoot(null);
		return new MappingManager.Root(codePages[0] != null ? codePages[0] : root.getDefaultHostCodePage(),
				codePages[1] != null ? codePages[1] : root.getDefaultLocalCodePage(), extensions);
	}
}
