/* Stand-in for the z/OS physical model's IZOSSystemImage: the z/OS system of one connection, whose root is its catalog. */
package com.ibm.ftt.resources.zos.zosphysical;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physical.IRemoteCommand;

import org.eclipse.core.runtime.IAdaptable;

public interface IZOSSystemImage extends IOSImage, IAdaptable {
	boolean isConnected();

	IRemoteCommand getCommandObject();
}
