/* Stand-in for the configurations plug-in's DStoreCommandService: builds command arguments and sends commands to the z/OS system miner (com.ibm.etools.zos.server.ZosSystemMiner) over DStore.
 * PASSWORD_EXPIRATION: sent on the "ConfigurationStore" object; the miner answers in the status source as
 * "msgid|lines|rc|level|userid:days:group:procedure:account:region" and sets the status to done. */
package com.ibm.ftt.configurations.store;

import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.services.dstore.util.DStoreStatusMonitor;

public class DStoreCommandService {
	private static final String C_PASSWORD_EXPIRATION = "PASSWORD_EXPIRATION";

	public static DataElement argument(DataStore dataStore, String type, String name, String value) {
		return dataStore.createObject(null, type, name, value);
	}

	public static DStoreStatusMonitor getStatusMonitor(DataStore dataStore) {
		return new DStoreStatusMonitor(dataStore);
	}

	public static USSResponse getPasswordExpiration(DataStore dataStore) {
		dataStore.findMinerInformation("com.ibm.etools.zos.server.ZosSystemMiner");
		DataElement subject = dataStore.findObjectDescriptor("ConfigurationStore");
		DataElement status = dataStore.command(dataStore.localDescriptorQuery(subject, C_PASSWORD_EXPIRATION), subject, false, true);
		DStoreStatusMonitor monitor = getStatusMonitor(dataStore);
		try {
			monitor.waitForUpdate(status, null, 10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
		if (!monitor.determineStatusDone(status)) {
			return null;
		}
		String[] parts = status.getSource().split("\\|", 5);
		USSResponse response = new USSResponse(C_PASSWORD_EXPIRATION, parts.length == 5 && "0".equals(parts[2]));
		response.setMessage(parts[parts.length - 1]);
		return response;
	}
}
