/* Stand-in for the configurations plug-in's IConfigurationChangeListener: told when a configuration file it listens to changes. */
package com.ibm.ftt.configurations.events;

public interface IConfigurationChangeListener {
}
