/* Stand-in for RSE's IHostEncodingProvider: a connector service that offers a list of host encodings. */
package org.eclipse.rse.core.subsystems;

import java.util.List;

public interface IHostEncodingProvider {
	void setHostEncodings(List<String> encodings);
}
