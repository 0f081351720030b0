/*
 * Exercises the TSO side of a test host. It checks the command shell's output, history and ids,
 * logon information read from host properties or stored settings, and the command processor's data
 * set helpers and their parsers. It also checks the errors raised without a command, a connection
 * or a system. text reads one shell output line, and dataSet looks a data set up by name in the
 * host's system image.
 */
package com.ibm.ftt.rse.mvs.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteOutput;
import org.junit.jupiter.api.Test;

import com.ibm.etools.zusage.core.UsagePlugin;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.rse.mvs.client.host.ZosHostLauncher;
import com.ibm.ftt.rse.mvs.client.subsystems.TSOCmdSubSystem;
import com.ibm.ftt.rse.mvs.client.subsystems.TSOCommandException;
import com.ibm.ftt.rse.mvs.client.subsystems.TSOCommandShell;
import com.ibm.ftt.rse.mvs.client.tso.utils.TSOCommandProcessor;
import com.ibm.ftt.rse.mvs.client.tso.utils.TSOCommandProcessorUtils;
import com.ibm.ftt.rse.mvs.client.tso.utils.TSOLogonEventManager;
import com.ibm.ftt.rse.mvs.util.UidInfo;

class TSOTest {
	/**
	 * A negative index counts from the end, so -1 is the last output line.
	 */
	static String text(IRemoteCommandShell shell, int i) {
		Object[] out = shell.listOutput();
		return ((IRemoteOutput) out[i < 0 ? out.length + i : i]).getText();
	}

	static IZOSDataSet dataSet(ZosTestHost z, String name) {
		return (IZOSDataSet) PBResourceMvsUtils.findResource(PBResourceMvsUtils.findSystem(z.mvs()), new Path(name));
	}

	@Test
	void shell() throws Exception {
		ZosTestHost z = new ZosTestHost().pds("USER1.COBOL", "PROG1", "PROG2").connect();
		TSOCmdSubSystem tso = z.tso();
		TSOCommandShell shell = (TSOCommandShell) tso.runShell(null, null);
		String id = "TSO-" + z.host.getAliasName();
		assertEquals(id, shell.getId());
		assertEquals(MVSClientResources.TSOCmdSubSystem_initMsg, text(shell, 0));
		tso.sendCommandToShell("LISTDS 'USER1.COBOL'", shell, null);
		tso.sendCommandToShell("LISTCAT", shell, null);
		assertEquals(">LISTDS 'USER1.COBOL'", text(shell, 1));
		assertEquals("  PROG2", text(shell, 9));
		// The last line is LISTCAT's entry for the only data set in the catalog.
		assertEquals("NONVSAM ------- USER1.COBOL", text(shell, -1));
		assertArrayEquals(new String[] { "LISTDS 'USER1.COBOL'", "LISTCAT" }, shell.getHistory());
		assertEquals("TSO", UsagePlugin.getFeatureUsageRegistry().findOrRegisterFeature(UsagePlugin.getOfferingRegistry().findOffering("5655EX1"), "TSO", "?"));
		assertEquals(53, List.of(shell.getCandidateCommands()).size());

		// Cancelling deactivates the shell and adds the cancel message as its last output line.
		tso.cancelShell(shell, null);
		assertFalse(shell.isActive());
		assertEquals(MVSClientResources.TSOCmdSubSystem_cancelMsg, text(shell, -1));
		// The next default shell is a new one, with suffix 2, and asking again gives that same
		// shell.
		IRemoteCommandShell next = tso.getDefaultShell();
		assertEquals(id + " 2", next.getId());
		assertSame(next, tso.getDefaultShell());
	}

	@Test
	void logonInformation() throws Exception {
		// Sets the gateway flag, logon procedure, account, group and region in the host's property
		// file.
		ZosTestHost z = new ZosTestHost().file("zos.properties", "tso.gateway=true\ntso.procedure=PROCX\ntso.account=AC1\ntso.group=GRP\ntso.region=2048\n");
		List<TSOCmdSubSystem> fired = new ArrayList<>();
		// Records each subsystem for which a logon event fires.
		TSOLogonEventManager.Listener listener = fired::add;
		TSOLogonEventManager.getInstance().registerListener(listener);
		z.connect();
		ZosTestHost stored = new ZosTestHost().file("zos.properties", "tso.gateway=true\n");
		UidInfo info = new UidInfo();
		info.setProcName("MINE");
		info.setAcctNumber("A0");
		info.setGroupId("G0");
		info.setSkipDialog(true);
		// Stored logon info with skipDialog set, given to the subsystem before it connects.
		stored.tso().setUidInfo(info);
		stored.connect();
		TSOLogonEventManager.getInstance().unregisterListener(listener);
		// The event fires only for z, not for stored.
		assertEquals(List.of(z.tso()), fired);
		// For stored, the stored procedure MINE is used.
		assertEquals("MINE", TSOCommandProcessorUtils.getLogonProcName(PBResourceMvsUtils.findSystem(stored.mvs())));
		IZOSSystemImage system = PBResourceMvsUtils.findSystem(z.mvs());
		assertEquals("PROCX", TSOCommandProcessorUtils.getLogonProcName(system));
		assertEquals("AC1", TSOCommandProcessorUtils.getAcctNumber(system));
		assertEquals("GRP", TSOCommandProcessorUtils.getGroupId(system));
		assertEquals(2048, TSOCommandProcessorUtils.getRegionSize(system));

		// setUidInfo writes the values into the subsystem's property set under tsologon keys.
		TSOCommandProcessorUtils.setUidInfo(system, "P2", "A2", "G2", 4096, true);
		assertEquals("P2", z.tso().getPropertySet("tsocmd.subsystem.properties").getPropertyValue("tsologon.procname"));
		z.tso().setUidInfo(null);
		// With the UidInfo cleared, region 4096 and the no-dialog flag are still read back from
		// the properties that setUidInfo wrote.
		assertEquals(4096, TSOCommandProcessorUtils.getRegionSize(system));
		assertTrue(TSOCommandProcessorUtils.isPreventDialogOnLogin(system));
	}

	@Test
	void helpers() throws Exception {
		ZosTestHost z = new ZosTestHost().file("USER1.DATA", "data\n").connect();
		TSOCommandProcessor p = new TSOCommandProcessor();
		// Allocates USER1.NEW, which the host keeps as a folder, i.e. a PDS. listdsi below reports
		// 10 directory blocks and 2 primary cylinders from these arguments.
		p.allocateNewMvsDS(dataSet(z, "USER1.DATA"), "USER1.NEW", "", true, "10", "CYLINDERS", "2", "1", "", "", "VB", "255", "3120", "", 0);
		assertTrue(new File(z.catalog, "USER1.NEW").isDirectory());
		IZOSDataSet pds = dataSet(z, "USER1.NEW");
		assertEquals(Map.of("RECFM", "VB", "LRECL", "255", "BLKSIZE", "3120", "DSORG", "PO", "VOLUMES", "VOL001"), p.listds(pds, false, false));
		Map<?, ?> dsi = p.listdsi(pds);
		// The unit is given as CYLINDERS but read back as CYLINDER.
		assertEquals(List.of("VB", "CYLINDER", "2", "10", "0"),
				List.of(dsi.get("RECFM"), dsi.get("UNITS"), dsi.get("PRIMARY"), dsi.get("ADIRBLK"), dsi.get("MEMBERS")));
		assertEquals("DATA SET 'USER1.NEW' COMPRESSED, 0 MEMBERS\n", p.compress(pds, null, false));
		assertEquals("DATA SET 'USER1.NEW' IS NOT MIGRATED", p.hrecall(pds));
		// HMIGRATE is sent as a plain TSO command. hdelete then removes the migrated set together
		// with its folder.
		p.tsoCommand(PBResourceMvsUtils.getSystem(pds), "HMIGRATE 'USER1.NEW'", null);
		assertEquals("DATA SET 'USER1.NEW' DELETED\n", p.hdelete(pds));
		assertFalse(new File(z.catalog, "USER1.NEW").exists());
	}

	@Test
	void shellRules() throws Exception {
		ZosTestHost z = new ZosTestHost().connect();
		TSOCmdSubSystem tso = z.tso();
		TSOCommandShell first = (TSOCommandShell) tso.runShell(null, null);
		// Blank input adds nothing: there is one output line, the init message, and no history.
		tso.sendCommandToShell(" \t", first, null);
		assertEquals(1, first.getSize());
		assertEquals(0, first.getHistory().length);

		// A failing command throws with the TSO message and opens an error dialog.
		TSOCommandException e = assertThrows(TSOCommandException.class, () -> tso.executeTSOCommand("NOSUCH 'A.B'", null));
		assertEquals("IKJ56500I COMMAND NOSUCH NOT FOUND", e.getMessage());
		assertEquals(List.of(MVSClientResources.TSOCmdSubSystem_errTitle), ZosHostLauncher.closeDialogs());
		// In a shell, a failing command also opens the dialog, and is still echoed and kept in
		// history.
		tso.sendCommandToShell("NOSUCH", first, null);
		assertEquals(List.of(MVSClientResources.TSOCmdSubSystem_errTitle), ZosHostLauncher.closeDialogs());
		assertEquals(">NOSUCH", text(first, -1));
		assertArrayEquals(new String[] { "NOSUCH" }, first.getHistory());

		IRemoteCommandShell second = tso.runShell(null, null);
		// Ids keep counting after a cancel: the third shell gets 3, and the default is the second
		// shell, which is still active.
		tso.cancelShell(first, null);
		IRemoteCommandShell third = tso.runShell(null, null);
		String id = "TSO-" + z.host.getAliasName();
		assertEquals(List.of(id, id + " 2", id + " 3"), List.of(first.getId(), second.getId(), third.getId()));
		assertSame(second, tso.getDefaultShell());

		// With a connection error set, neither shells nor commands can run, and runShell returns
		// null.
		tso.setConnectionError(true);
		assertFalse(tso.canRunShell() || tso.canRunCommand());
		assertNull(tso.runShell(null, null));
	}

	@Test
	void listdsiAndListdsParsers() throws Exception {
		ZosTestHost z = new ZosTestHost().pds("USER1.COBOL", "B", "A").file("USER1.SEQ", "x\n").connect();
		TSOCommandProcessor p = new TSOCommandProcessor();
		IZOSDataSet pds = dataSet(z, "USER1.COBOL");
		IZOSDataSet seq = dataSet(z, "USER1.SEQ");
		// listds reports A as MEMBERS, although B was created first.
		assertEquals("A", p.listds(pds, false, false).get("MEMBERS"));
		Map<?, ?> dsi = p.listdsi(pds);
		assertEquals(List.of("PO", "2", "1", "TRACK"), List.of(dsi.get("DSORG"), dsi.get("MEMBERS"), dsi.get("USED"), dsi.get("UNITS")));
		// A sequential data set has no directory block entry.
		assertFalse(p.listdsi(seq).containsKey("ADIRBLK"));
		assertEquals("PS", p.listds(seq, false, false).get("DSORG"));

		p.tsoCommand(PBResourceMvsUtils.getSystem(seq), "HMIGRATE 'USER1.SEQ'", null);
		// A migrated data set reports MIGRAT as its volume.
		assertEquals("MIGRAT", p.listdsi(seq).get("VOLUME"));
		new File(z.catalog, "USER1.SEQ").delete();
		// Once the data set is deleted, both parsers give empty maps.
		assertEquals(Map.of(), p.listds(seq, false, false));
		assertEquals(Map.of(), p.listdsi(seq));
	}

	@Test
	void tsoCommandWithoutCommandOrConnection() throws Exception {
		ZosTestHost z = new ZosTestHost().connect();
		IZOSSystemImage system = PBResourceMvsUtils.findSystem(z.mvs());
		TSOCommandProcessor p = new TSOCommandProcessor();
		// An empty command gives null.
		assertNull(p.tsoCommand(system, "", null));
		z.disconnect();
		CompletableFuture<String> onUi = new CompletableFuture<>();
		// Runs on the display thread through asyncExec; after the disconnect the call opens the
		// remote command error dialog and returns null.
		ZosHostLauncher.display().asyncExec(() -> onUi.complete(p.tsoCommand(system, "LISTCAT", null)));
		assertEquals(List.of(MVSClientResources.PBWorkspace_remoteTsoCommand), ZosHostLauncher.closeDialogs());
		assertNull(onUi.get());
		// With suppressError set, the same call returns null and opens no dialog.
		p.setSuppressError(true);
		assertNull(p.tsoCommand(system, "LISTCAT", null));
		assertEquals(List.of(), ZosHostLauncher.closeDialogs());
	}

	@Test
	void coreExceptionPaths() throws Exception {
		ZosTestHost z = new ZosTestHost().connect();
		IZOSSystemImage system = PBResourceMvsUtils.findSystem(z.mvs());
		// A null system makes both the setter and the getter throw CoreException.
		assertThrows(CoreException.class, () -> TSOCommandProcessorUtils.setUidInfo(null, "P", "A", "G", 1, false));
		assertThrows(CoreException.class, () -> TSOCommandProcessorUtils.getLogonProcName(null));
		// Every getter also throws for the system of a host created without logon properties.
		for (org.junit.jupiter.api.function.Executable getter : new org.junit.jupiter.api.function.Executable[] {
				() -> TSOCommandProcessorUtils.getLogonProcName(system), () -> TSOCommandProcessorUtils.getAcctNumber(system),
				() -> TSOCommandProcessorUtils.getGroupId(system), () -> TSOCommandProcessorUtils.getRegionSize(system),
				() -> TSOCommandProcessorUtils.isPreventDialogOnLogin(system) })
			assertThrows(CoreException.class, getter);
	}
}
