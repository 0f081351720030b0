/* Stand-in for the property pages plug-in's PBPropertiesUtil: loads and stores a Properties object as an XML file at a state file path. */
package com.ibm.ftt.ui.propertypages.core;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;

public class PBPropertiesUtil {
	private final Properties properties;
	private IPath stateFilePath;

	public PBPropertiesUtil(Properties properties) {
		this.properties = properties;
	}

	public void setStateFilePath(IPath path) {
		stateFilePath = path;
	}

	/* Loads from the given stream, or (null) from the state file when there is one. */
	public void load(InputStream in) {
		try {
			if (in != null) {
				properties.loadFromXML(in);
			} else if (stateFilePath != null && stateFilePath.toFile().isFile()) {
				try (InputStream file = new FileInputStream(stateFilePath.toFile())) {
					properties.loadFromXML(file);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void storeIntoXML() {
		stateFilePath.toFile().getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(stateFilePath.toFile())) {
			properties.storeToXML(out, null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
