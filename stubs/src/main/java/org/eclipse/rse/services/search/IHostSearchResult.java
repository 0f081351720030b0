/* Stand-in for RSE's IHostSearchResult: one hit of a remote search. */
package org.eclipse.rse.services.search;

public interface IHostSearchResult {
}
