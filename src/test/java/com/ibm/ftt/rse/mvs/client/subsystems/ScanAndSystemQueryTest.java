/*
 * Tests the host scanner and the system queries made through ZosSystemQuery, each against a host
 * built for that test alone. A scan's JSON gives the line count and the language whose keywords
 * show on the most lines; a scanner version of 1.0 is refused until a reconnect finds a newer one.
 * Log requests turn three flags into options that choose which *.log files are gathered. The
 * password-expiration answer is read into a UidInfo.
 */
package com.ibm.ftt.rse.mvs.client.subsystems;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.rse.mvs.client.MVSClientResources;
import com.ibm.ftt.rse.mvs.client.ZosTestHost;
import com.ibm.ftt.rse.mvs.client.subsystems.ZosSystemQuery.RequestLogResult;
import com.ibm.ftt.rse.mvs.util.UidInfo;

class ScanAndSystemQueryTest {
	final NullProgressMonitor m = new NullProgressMonitor();

	@Test
	void scansWhatTheHostComputes() throws Exception {
		// HELLO.cbl has COBOL keywords on all three lines; NOTE has none.
		ZosTestHost z = new ZosTestHost().pds("USER1.COBOL").file("USER1.COBOL/HELLO.cbl",
				"       IDENTIFICATION DIVISION.\n       PROCEDURE DIVISION.\n           STOP RUN.\n").file("USER1.COBOL/NOTE", "text\n").connect();
		// The member is named without the file's extension.
		JSONObject r = z.scanner().scanResource("USER1.COBOL(HELLO)", "UTF-8", m);
		assertEquals(3, r.getInt("lines"));
		assertEquals("COBOL", r.getString("language"));
		assertEquals("JCL", z.scanner().scanContent("//STEP1 EXEC PGM=IEFBR14", m).getString("language"));
		// H* matches HELLO but not NOTE, so one result is returned; the results are read back as a
		// JSON stream.
		try (InputStream in = z.scanner().scanContainer("USER1.COBOL", "H*", "UTF-8", m)) {
			JSONObject c = new JSONObject(new String(in.readAllBytes()));
			assertEquals(1, c.getJSONArray("results").length());
			assertEquals("USER1.COBOL(HELLO)", c.getJSONArray("results").getJSONObject(0).getString("name"));
		}
	}

	@Test
	void scannerAtOrBelowOneIsRefusedUntilReconnectFindsANewerOne() throws Exception {
		ZosTestHost z = new ZosTestHost().file("zos.properties", "scanner.version=1.0\n").connect();
		// The message is the client's own resource string, not a host answer.
		OperationFailedException e = assertThrows(OperationFailedException.class, () -> z.scanner().scanContent("SAY 1", m));
		assertEquals(MVSClientResources.Classification_scan_not_supported_on_host, e.getMessage());
		// Rewriting the properties is not enough on its own: the scanner version is read again
		// only on reconnect.
		z.file("zos.properties", "scanner.version=2.0\n");
		z.disconnect();
		z.connect();
		assertEquals("REXX", z.scanner().scanContent("SAY 1", m).getString("language"));
	}

	@Test
	void requestsTheLogsTheFlagsName() throws Exception {
		ZosTestHost z = new ZosTestHost().file("audit.log", "a1\n").file("user1.log", "u1\n").file("server.log", "s1\ns2\n").connect();
		// The newly connected host is the last in the list of z/OS hosts.
		assertSame(z.host, ZosSystemQuery.getZosHosts()[ZosSystemQuery.getZosHosts().length - 1]);
		assertTrue(ZosSystemQuery.supportsLimitedLog(z.host));
		// All three flags on: the audit and user logs are gathered, and server.log is left out.
		RequestLogResult r = ZosSystemQuery.requestLog(z.host, true, true, true, m);
		assertFalse(r.isError());
		assertTrue(r.getResult().contains("audit.log (1 lines), user1.log (1 lines)"), r.getResult());
		// The gathered text is written to logs.<user>.txt in the catalog folder, each log under
		// its own "=== name ===" header.
		assertEquals("=== audit.log ===\na1\n=== user1.log ===\nu1\n", Files.readString(new File(z.catalog, "logs.user1.txt").toPath()));
		// no flags: the server's logs only; with the limit: the last 24 lines
		assertTrue(ZosSystemQuery.requestLog(z.host, false, false, false, true, m).getResult().endsWith(": server.log (2 lines), the last 24 lines of each"));
		// a non-zero return code is an error with the host's message
		r = ZosSystemQuery.requestLog(z.host, false, true, false, m);
		assertTrue(r.isError());
		// Only the second flag, option N, leaves out the server's logs and adds no others, so
		// nothing is found.
		assertEquals("No logs found for the options \"N\"", r.getResult());
	}

	@Test
	void answerInAnotherFormatIsUnsupportedServer() throws Exception {
		ZosTestHost z = new ZosTestHost().file("zos.properties", "server.version=9.0.2\n").connect();
		// Server 9.0.2 predates 9.1, when LOGS_WITH_LIMIT came, so limited logs are not offered
		// and such a request returns this message.
		assertFalse(ZosSystemQuery.supportsLimitedLog(z.host));
		RequestLogResult r = ZosSystemQuery.requestLog(z.host, true, false, false, true, m);
		assertTrue(r.isError());
		assertEquals(ZosSystemQuery.MSG_UNSUPPORTED_SERVER, r.getResult());
	}

	@Test
	void uidInfoFromThePasswordExpirationAnswer() throws Exception {
		ZosTestHost z = new ZosTestHost()
				.file("zos.properties", "tso.group=DEV\ntso.procedure=ISPFPROC\ntso.account=A123\ntso.region=8192\n").connect();
		UidInfo info = ZosSystemQuery.getConnectedUidInfo(z.host);
		assertEquals("DEV ISPFPROC A123 8192", String.join(" ", info.getGroupId(), info.getProcName(), info.getAcctNumber(), "" + info.getRegionSize()));
	}
}
