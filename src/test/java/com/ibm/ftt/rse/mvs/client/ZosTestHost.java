package com.ibm.ftt.rse.mvs.client;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.rse.core.model.IHost;

import com.ibm.ftt.rse.mvs.client.host.ZosHostLauncher;
import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;
import com.ibm.ftt.rse.mvs.client.subsystems.TSOCmdSubSystem;
import com.ibm.ftt.rse.mvs.client.subsystems.TeamZScannerSubSystem;

/** A z/OS connection over a fresh catalog folder, in the runtime that the launcher starts once per JVM. */
public class ZosTestHost {
	private static final AtomicInteger COUNT = new AtomicInteger();
	/**
	 * Guarded by the class lock, so the runtime starts once per JVM, with one temporary workspace.
	 */
	private static boolean started;
	public final File catalog;
	public final IHost host;

	public ZosTestHost() throws Exception {
		this("USER1");
	}

	public ZosTestHost(String userId) throws Exception {
		synchronized (ZosTestHost.class) {
			if (!started)
				ZosHostLauncher.startRuntime(Files.createTempDirectory("zoshost-ws").toFile());
			started = true;
		}
		catalog = Files.createTempDirectory("catalog").toFile();
		// The counter gives each host its own alias (ZOS1, ZOS2, ...), so hosts in one JVM never
		// share an alias or its property file.
		host = ZosHostLauncher.createHost(catalog.getPath(), "ZOS" + COUNT.incrementAndGet(), userId);
	}

	/** A partitioned data set whose members hold one line: their own name. */
	public ZosTestHost pds(String name, String... members) throws Exception {
		// A partitioned data set is a folder in the catalog, and each member is a file in that
		// folder.
		new File(catalog, name).mkdir();
		for (String member : members)
			file(name + "/" + member, member + "\n");
		return this;
	}

	/** A sequential data set (NAME), a member (PDS/MEMBER) or zos.properties with that text. */
	public ZosTestHost file(String path, String text) throws Exception {
		// Files.writeString creates or truncates the file but not its folder, so a member fails
		// unless its PDS was created first.
		Files.writeString(new File(catalog, path).toPath(), text);
		return this;
	}

	public ZosTestHost connect() throws Exception {
		ZosHostLauncher.connect(host);
		return this;
	}

	public void disconnect() {
		ZosHostLauncher.disconnect(host);
	}

	public MVSFileSubSystem mvs() {
		// Subsystems are looked up on the host by their class.
		return ZosHostLauncher.subSystem(host, MVSFileSubSystem.class);
	}

	public TSOCmdSubSystem tso() {
		return ZosHostLauncher.subSystem(host, TSOCmdSubSystem.class);
	}

	public TeamZScannerSubSystem scanner() {
		return ZosHostLauncher.subSystem(host, TeamZScannerSubSystem.class);
	}
}
