/*
 * Drives MVS searches from start to end against a test catalog and checks the results that the
 * search view would show. start builds a result set and a configuration as the search page does,
 * then calls the subsystem's search. await polls until the launcher reports that the search ended,
 * and results turns the configuration's results into strings. The tests cover content hits with
 * line numbers, the resume item and resuming, a cancel while the server is still sending, file
 * searches by data set type, the result limit, a server line limit, and results dropped on delete
 * or disconnect.
 */
package com.ibm.ftt.rse.mvs.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DomainNotifier;
import org.eclipse.dstore.extra.DomainEvent;
import org.eclipse.dstore.extra.IDomainListener;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResult;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResultsContentsType;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.junit.jupiter.api.Test;

import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.rse.mvs.client.host.ZosHostLauncher;
import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;
import com.ibm.ftt.rse.mvs.client.subsystems.ZosSystemQuery;
import com.ibm.ftt.rse.mvs.client.ui.search.IMvsSearchConstants.SearchMode;
import com.ibm.ftt.rse.mvs.client.ui.search.IMvsSearchConstants.SearchType;
import com.ibm.ftt.rse.mvs.client.ui.search.MVSRemoteSearchResult;
import com.ibm.ftt.rse.mvs.client.ui.search.MvsSearchResultConfigurationImpl;
import com.ibm.ftt.rse.mvs.client.ui.search.MvsSystemSearchResultSet;

class SearchTest {
	static ZosTestHost catalog() throws Exception {
		return new ZosTestHost().pds("USER1.COBOL").file("USER1.COBOL/PAY", "ID PAY\nMOVE TOTAL\nADD TOTAL\n")
				.file("USER1.COBOL/REP", "SHOW TOTAL\n").file("USER1.DATA", "TOTAL 3\n").pds("USER1.JCL", "RUN").connect();
	}

	/* The search page's part: a result set in file or content mode, a configuration, then the subsystem's search, waited for to its end. */
	static MvsSearchResultConfigurationImpl search(MVSFileSubSystem mvs, String names, String text, SearchType type, int limit,
			IProgressMonitor monitor) throws Exception {
		return await(start(mvs, names, text, type, limit, monitor));
	}

	static MvsSearchResultConfigurationImpl start(MVSFileSubSystem mvs, String names, String text, SearchType type, int limit,
			IProgressMonitor monitor) throws Exception {
		MvsSystemSearchResultSet set = new MvsSystemSearchResultSet();
		// A search text of * searches by file name only; any other text searches the contents.
		set.setSearchMode(text.equals("*") ? SearchMode.FILE : SearchMode.CONTENT);
		MvsSearchResultConfigurationImpl config = new MvsSearchResultConfigurationImpl(set, new Vector<Object>(List.of(mvs)), mvs,
				new SystemSearchString(text, false, false, names, false, false, false, ""));
		config.setSearchType(type);
		config.setSearchId("id");
		set.addSearchConfiguration(config);
		// The same limit goes into each limit position used here. The list gets the part of the
		// names before the slash, e.g. USER1.COBOL for USER1.COBOL/R*, or all of USER1.** when
		// there is no slash.
		mvs.search(config, false, false, limit, limit, 1000, 1000, limit, new ArrayList<>(List.of(names.split("/")[0])), new ArrayList<>(), null,
				false, monitor, limit);
		return config;
	}

	/* Waits for the search view to learn that the search finished. */
	static MvsSearchResultConfigurationImpl await(MvsSearchResultConfigurationImpl config) throws InterruptedException {
		// Polls up to 400 times at 25 ms, about 10 seconds, before the assertion below fails.
		for (int i = 0; i < 400 && !ZosHostLauncher.searchEnded(config); i++)
			Thread.sleep(25);
		assertTrue(ZosHostLauncher.searchEnded(config));
		return config;
	}

	/* Each result as PATH or PATH:LINE:TEXT, the resume item as RESUME. */
	static List<String> results(MvsSearchResultConfigurationImpl config) {
		List<String> found = new ArrayList<>();
		for (Object result : config.getResults())
			if (result instanceof MVSFileResource file) {
				// A file found by name only has no search-result contents, so it is listed by its
				// path alone. A file with content hits adds one entry per hit line.
				Object[] hits = file.getContents(RemoteSearchResultsContentsType.getInstance());
				if (hits == null)
					found.add(file.getAbsolutePath());
				for (Object hit : hits == null ? new Object[0] : hits)
					found.add(file.getAbsolutePath() + ":" + ((RemoteSearchResult) hit).getLine() + ":" + ((RemoteSearchResult) hit).getText());
			} else
				found.add(result instanceof MVSRemoteSearchResult r && r.getText().equals(RSEUIPlugin.getPluginMessage("RSEG1101").getLevelOneText())
						? "RESUME" : String.valueOf(result));
		return found;
	}

	@Test
	void contentSearchGivesHitsWithLineNumbers() throws Exception {
		ZosTestHost zos = catalog();
		MvsSearchResultConfigurationImpl config = search(zos.mvs(), "USER1.**", "total", SearchType.MEMBER, 50, new NullProgressMonitor());
		// The lowercase text total finds the uppercase TOTAL lines. USER1.DATA is not listed,
		// although it holds TOTAL, because the search type is MEMBER.
		assertEquals(List.of("USER1.COBOL(PAY):2:MOVE TOTAL", "USER1.COBOL(PAY):3:ADD TOTAL", "USER1.COBOL(REP):1:SHOW TOTAL"), results(config));
		// Status 1 here; compare status 2 for a search stopped at its limit and for a cancelled
		// one further down.
		assertEquals(1, config.getStatus());
		assertEquals(3, config.countResults());
		RemoteSearchResult hit = (RemoteSearchResult) zos.mvs().getRemoteSearchResultObject("USER1.COBOL(PAY):SEARCH<total:1>");
		assertEquals("ADD TOTAL", hit.getText());
		// When nothing matches, the list is empty and carries no resume item.
		assertEquals(List.of(), results(search(zos.mvs(), "USER1.**", "NOWHERE", SearchType.MEMBER, 50, new NullProgressMonitor())));
	}

	@Test
	void hitsInADataSetOfAnotherTypeSinceTheListAreDroppedAndTheSearchEnds() throws Exception {
		ZosTestHost zos = catalog();
		// Listing USER1.* first records USER1.DATA as a sequential data set. On disk it is then
		// replaced by a PDS whose member NEW holds the searched text.
		zos.mvs().resolveFilterString("USER1.*", new NullProgressMonitor());
		new File(zos.catalog, "USER1.DATA").delete();
		zos.pds("USER1.DATA").file("USER1.DATA/NEW", "TOTAL 4\n");
		MvsSearchResultConfigurationImpl config = search(zos.mvs(), "USER1.**", "TOTAL 4", SearchType.MEMBER, 50, new NullProgressMonitor());
		assertEquals(List.of(), results(config));
	}

	@Test
	void resumeGoesOnFromTheResumePoint() throws Exception {
		ZosTestHost zos = catalog();
		MvsSearchResultConfigurationImpl first = search(zos.mvs(), "USER1.**", "TOTAL", SearchType.MEMBER, 1, new NullProgressMonitor());
		assertEquals(List.of("USER1.COBOL(PAY):2:MOVE TOTAL", "RESUME"), results(first));
		assertEquals(1, first.countResults());
		assertEquals("USER1.COBOL(PAY):3", first.getSearchResumePoint().getDataElementSource());
		MVSRemoteSearchResult resume = (MVSRemoteSearchResult) first.getResults()[1];
		assertEquals(2, ((MvsSearchResultConfigurationImpl) resume.getConfiguration()).getStatus());
		// Resuming searches again with the resume item's configuration; it gives the next single
		// hit and again a resume item, since REP still has a hit.
		resume.doResume();
		assertEquals(List.of("USER1.COBOL(PAY):3:ADD TOTAL", "RESUME"), results(await((MvsSearchResultConfigurationImpl) resume.getConfiguration())));
	}

	@Test
	void cancelStopsTheRunningSearchOnTheServer() throws Exception {
		ZosTestHost zos = new ZosTestHost().pds("USER1.BIG", "A", "B").connect();
		// the server's results of member A reach the client only once the cancel is sent, so the search is still running then
		CountDownLatch cancelSent = new CountDownLatch(1);
		// Blocks the domain notifier on every change under a C_SEARCH command until the latch is
		// opened after cancelSearch.
		IDomainListener hold = new IDomainListener() {
			public boolean listeningTo(DomainEvent e) {
				// The parent of a changed element's parent is the command; changes under any other
				// command pass straight through.
				DataElement command = ((DataElement) e.getParent()).getParent();
				return command != null && command.getValue().equals("C_SEARCH");
			}

			public void domainChanged(DomainEvent e) {
				try {
					cancelSent.await();
				} catch (InterruptedException ex) {
					throw new RuntimeException(ex);
				}
			}
		};
		DomainNotifier notifier = ZosSystemQuery.getDataStore(zos.host).getDomainNotifier();
		notifier.addDomainListener(hold);
		// Uses start rather than search, because waiting here would block on the held results.
		MvsSearchResultConfigurationImpl config = start(zos.mvs(), "USER1.**", "A", SearchType.MEMBER, 50, new NullProgressMonitor());
		zos.mvs().cancelSearch(config);
		// Opening the latch lets the held results through, and the search then ends as cancelled.
		cancelSent.countDown();
		await(config);
		notifier.removeDomainListener(hold);
		assertEquals("cancelled", config.getStatusObject().getValue());
		assertEquals(2, config.getStatus());
	}

	@Test
	void typesModesLimitsAndDroppedResults() throws Exception {
		ZosTestHost zos = catalog();
		MVSFileSubSystem mvs = zos.mvs();
		NullProgressMonitor m = new NullProgressMonitor();
		// In file mode the type filters the data sets: PDS lists the two partitioned sets, SEQ
		// gives only USER1.DATA, and MEMBER with R* gives only REP.
		assertEquals(List.of("USER1.COBOL", "USER1.JCL"), results(search(mvs, "USER1.**", "*", SearchType.PDS, 50, m)));
		assertEquals(List.of("USER1.DATA"), results(search(mvs, "USER1.**", "*", SearchType.SEQ, 50, m)));
		assertEquals(List.of("USER1.COBOL(REP)"), results(search(mvs, "USER1.COBOL/R*", "*", SearchType.MEMBER, 50, m)));
		// Limit 2 in file mode gives PAY and REP and then the resume item; both counts are 2.
		MvsSearchResultConfigurationImpl files = search(mvs, "USER1.**", "*", SearchType.MEMBER, 2, m);
		assertEquals(List.of("USER1.COBOL(PAY)", "USER1.COBOL(REP)", "RESUME"), results(files));
		assertEquals(2, files.countResults());
		assertEquals(2, files.countAllResults());
		// a server line limit stops the search with its warning; its counts carry over and end the resuming
		zos.file("zos.properties", "search.max.lines=2\n");
		// The search runs on another thread while this one polls closeDialogs until the warning
		// dialog appears.
		CompletableFuture<MvsSearchResultConfigurationImpl> limited = CompletableFuture.supplyAsync(() -> {
			try {
				return search(mvs, "USER1.**", "TOTAL", SearchType.MEMBER, 50, m);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		List<String> dialogs = new ArrayList<>();
		while (!limited.isDone() && dialogs.isEmpty())
			dialogs.addAll(ZosHostLauncher.closeDialogs());
		assertEquals(List.of(MVSClientResources.MvsSearchResultsChangeListener_dialog_title_cancel), dialogs);
		MvsSearchResultConfigurationImpl config = limited.get();
		assertEquals(List.of("USER1.COBOL(PAY):2:MOVE TOTAL", "RESUME"), results(config));
		assertEquals(2, config.getSearchedLineCount());
		assertNull(config.getNextConfig());
		// a deleted data set leaves the results; a disconnect drops them all
		new File(zos.catalog, "zos.properties").delete();
		MvsSearchResultConfigurationImpl seq = search(mvs, "USER1.**", "*", SearchType.SEQ, 50, m);
		// USER1.DATA is deleted on disk, and the listing is refreshed so that its removal reaches
		// seq's results.
		new File(zos.catalog, "USER1.DATA").delete();
		mvs.resolveFilterString("USER1.*", m);
		assertEquals(List.of(), results(seq));
		zos.disconnect();
		// The disconnect also empties the results of the earlier line-limited search.
		assertEquals(List.of(), results(config));
	}
}
