/* Stand-in for the z/OS system plug-in's ISubSystemEncodingProvider: a subsystem that answers its host encoding and keeps encoding listeners. */
package com.ibm.etools.zos.system;

public interface ISubSystemEncodingProvider {
	String getSubSystemEncoding(String subSystemConfigurationId);

	void addSubSystemEncodingChangeListener(ISubSystemEncodingChangeListener listener);

	void removeSubSystemEncodingChangeListener(ISubSystemEncodingChangeListener listener);
}
