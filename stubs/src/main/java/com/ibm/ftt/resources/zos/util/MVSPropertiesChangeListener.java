/* Stand-in for the z/OS resources plug-in's MVSPropertiesChangeListener: told when properties of a source were fetched or changed. */
package com.ibm.ftt.resources.zos.util;

public interface MVSPropertiesChangeListener {
	void propertiesChanged(Object source);
}
