/* Stand-in for DStore's IDataStoreProvider: gives a service the DataStore of its connection. */
package org.eclipse.dstore.core.model;

public interface IDataStoreProvider {
	DataStore getDataStore();
}
