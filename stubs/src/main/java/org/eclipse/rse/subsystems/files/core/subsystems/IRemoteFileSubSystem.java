/* Stand-in for RSE's IRemoteFileSubSystem: a subsystem giving remote files, which can cancel a search it runs. */
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.search.IHostSearchResultConfiguration;

public interface IRemoteFileSubSystem extends ISubSystem {
	void cancelSearch(IHostSearchResultConfiguration searchConfig);
}
