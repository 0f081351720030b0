/* Stand-in for RSE's IMatcher: tells whether a name matches. */
package org.eclipse.rse.services.clientserver;

public interface IMatcher {
	boolean matches(String name);
}
