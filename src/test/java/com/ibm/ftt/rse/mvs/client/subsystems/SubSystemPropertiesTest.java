/*
 * Tests MVSFileSubSystem's properties and lifecycle on hosts built by ZosTestHost. A property
 * value may be pending at first, in which case a callback later gets the value it was given.
 * System properties survive a store and a load. Disconnecting removes preference listeners and
 * cached catalog members, and the next resolve connects again. The server version is cached until
 * a reconnect, audit logging depends on that version, and preference changes reach only the
 * listeners of their own key.
 */
package com.ibm.ftt.rse.mvs.client.subsystems;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.junit.jupiter.api.Test;

import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSCatalog;
import com.ibm.ftt.rse.mvs.client.ZosTestHost;
import com.ibm.ftt.rse.mvs.util.MVSUtilResources;

class SubSystemPropertiesTest {
	@Test
	void serverInformation() throws Exception {
		MVSFileSubSystem mvs = new ZosTestHost().file("zos.properties", "server.version=9.2.0\n").connect().mvs();
		CompletableFuture<Object> told = new CompletableFuture<>();
		// The first request returns the pending message; later the callback gets back the "node"
		// argument it was passed.
		assertEquals(MVSUtilResources.PROPERTY_PENDING_MSG, mvs.getPropertyValue("id_server", told::complete, "node", false));
		assertEquals("node", told.get(10, TimeUnit.SECONDS));
		// Once fetched, the value is returned directly.
		assertEquals("9.2.0", mvs.getPropertyValue("id_server", null, "node", false));
		assertNull(mvs.getPropertyValue("id_other", null, "node", false));
		// For every variable of this process, the host reports the same value.
		System.getenv().forEach((name, value) -> assertEquals(value, mvs.getHostEnvironmentVariable(name), name));
	}

	@Test
	void systemPropertiesStoredAreLoadedByAFreshSubSystem() throws Exception {
		ZosTestHost z = new ZosTestHost();
		Properties stored = new Properties();
		stored.setProperty("jcl.card", "//USER1A JOB ,");
		z.mvs().setSystemProperties(stored);
		z.mvs().storeIntoXML();
		// A new subsystem on the same host, with its own connector service, loads what
		// storeIntoXML wrote.
		MVSFileSubSystem fresh = new MVSFileSubSystem(z.host, new DStoreConnectorService(z.host, 0));
		fresh.loadSystemProperties();
		assertEquals(stored, fresh.getSystemProperties());
	}

	@Test
	void disconnectDropsCatalogAndPreferenceHooksAndListConnectsAgain() throws Exception {
		ZosTestHost z = new ZosTestHost().pds("USER1.COBOL", "HELLO").connect();
		MVSFileSubSystem mvs = z.mvs();
		assertEquals(1, mvs.resolveFilterString("USER1.*", new NullProgressMonitor()).length);
		ZOSCatalog catalog = (ZOSCatalog) PBResourceMvsUtils.findSystem(z.host.getAliasName()).getRoot();
		// After one resolve, the PDS is in the catalog model.
		assertNotNull(catalog.findMemberInModel("USER1.COBOL"));
		PreferenceStore store = new PreferenceStore();
		List<String> heard = new ArrayList<>();
		mvs.addPreferenceChangeListener(e -> heard.add(e.getProperty()), store, "p");

		z.disconnect();
		store.setValue("p", "x");
		// Disconnecting removed the listener, so the later change goes unheard.
		assertTrue(heard.isEmpty());
		assertFalse(mvs.isConnected());
		assertNull(catalog.findMemberInModel("USER1.COBOL"));

		// Resolving while disconnected connects again and returns the same single data set.
		assertEquals(1, mvs.resolveFilterString("USER1.*", new NullProgressMonitor()).length);
		assertTrue(mvs.isConnected());
	}

	@Test
	void serverVersionIsCachedUntilACommunicationsChangeAndFallsBackToTheMinerVersion() throws Exception {
		ZosTestHost z = new ZosTestHost().file("zos.properties", "server.version=9.0.1\n").connect();
		assertEquals("9.0.1", z.mvs().getServerVersion());
		z.file("zos.properties", "server.version=\nminer.version=9.3.0\n");
		// The changed properties are not seen while the cached version stands.
		assertEquals("9.0.1", z.mvs().getServerVersion());
		z.disconnect();
		z.connect();
		// After reconnecting, the empty server.version gives way to miner.version.
		assertEquals("9.3.0", z.mvs().getServerVersion());
	}

	@Test
	void auditLogIsWrittenForServersFrom91Only() throws Exception {
		for (String version : new String[] { "9.0.9", "9.1" }) {
			ZosTestHost z = new ZosTestHost().file("zos.properties", "server.version=" + version + "\n").connect();
			z.mvs().writeAuditLog("DELETE", List.of("USER1.DATA", "NOW"));
			File log = new File(z.catalog, "audit.log");
			if (version.equals("9.1"))
				assertEquals(List.of("USER1 DELETE USER1.DATA NOW"), Files.readAllLines(log.toPath()));
			else
				assertFalse(log.exists());
		}
	}

	@Test
	void preferenceChangesReachOnlyTheListenersOfThatPreference() throws Exception {
		MVSFileSubSystem mvs = new ZosTestHost().mvs();
		PreferenceStore store = new PreferenceStore();
		List<String> heard = new ArrayList<>();
		mvs.addPreferenceChangeListener(e -> heard.add("a1 " + e.getNewValue()), store, "a");
		mvs.addPreferenceChangeListener(e -> heard.add("a2 " + e.getNewValue()), store, "a");
		mvs.addPreferenceChangeListener(e -> heard.add("b " + e.getNewValue()), store, "b");
		store.setValue("a", "1");
		store.setValue("c", "2");
		store.setValue("b", "3");
		// Listeners of one key hear a change in the order they were added; a change to c, which
		// has no listeners, reaches none.
		assertEquals(List.of("a1 1", "a2 1", "b 3"), heard);
	}
}
