/*
 * Walks the plug-in through one lifecycle: the runtime starts with a TSO manager and a hidden
 * scanner, connect initialises the MVS and TSO subsystems, disconnect clears them, and stopRuntime
 * releases the TSO manager.
 */
package com.ibm.ftt.rse.mvs.client;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;

import com.ibm.ftt.rse.mvs.client.host.ZosHostLauncher;

class StartTest {
	@Test
	void startConnectDisconnectStop() throws Exception {
		ZosTestHost z = new ZosTestHost().pds("USER1.COBOL", "HELLO").file("USER1.DATA", "data\n");
		ClientPlugin plugin = ClientPlugin.getDefault();
		assertNotNull(plugin.tsoMgr);
		assertNotNull(Platform.getBundle("com.ibm.ftt.resources.zos"));
		assertTrue(z.scanner().isHidden());

		z.connect();
		assertTrue(z.mvs().isInitializedSubsystem());
		assertTrue(z.tso().isConnected());

		z.disconnect();
		assertFalse(z.mvs().isConnected());
		assertFalse(z.mvs().isInitializedSubsystem());

		ZosHostLauncher.stopRuntime();
		assertNull(plugin.tsoMgr);
	}
}
