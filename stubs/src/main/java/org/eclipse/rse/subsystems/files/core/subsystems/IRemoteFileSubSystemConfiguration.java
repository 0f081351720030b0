/* Stand-in for RSE's IRemoteFileSubSystemConfiguration: the configuration (factory) of remote file subsystems. */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;

public interface IRemoteFileSubSystemConfiguration extends ISubSystemConfiguration {
}
