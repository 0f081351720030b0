/* Stand-in for RSE's IService: a named service of a subsystem that is started and stopped with it. */
package org.eclipse.rse.services;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IService {
	String getName();

	void initService(IProgressMonitor monitor) throws SystemMessageException;

	void uninitService(IProgressMonitor monitor);
}
