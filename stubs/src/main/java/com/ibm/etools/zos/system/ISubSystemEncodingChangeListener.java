/* Stand-in for the z/OS system plug-in's ISubSystemEncodingChangeListener: told when a subsystem's host encoding changes. */
package com.ibm.etools.zos.system;

public interface ISubSystemEncodingChangeListener {
	void subSystemEncodingChanged(String oldEncoding, String newEncoding);
}
