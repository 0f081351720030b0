/*
 * Checks that search queries saved on an MVS subsystem are kept as one XML file each in the query
 * container's folder and read back from there. Each test connects its own test host and saves
 * queries through the launcher. It then clears the container before reading it, so the queries
 * come back from what was saved. Renaming and deleting are checked on the folder listing. A file
 * named only by the query is read, and is rewritten in the numbered form with the shown name
 * stored inside.
 */
package com.ibm.ftt.rse.mvs.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.DialogSettings;
import org.junit.jupiter.api.Test;

import com.ibm.ftt.rse.mvs.client.host.ZosHostLauncher;
import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;
import com.ibm.ftt.rse.mvs.client.ui.search.IMvsSearchConstants;
import com.ibm.ftt.rse.mvs.client.ui.search.MVSSearchQuery;
import com.ibm.ftt.rse.mvs.client.ui.search.MVSSearchQueryContainer;

class SearchQueryTest implements IMvsSearchConstants {
	/* A query for the search text, saved as the search page does. */
	static MVSSearchQuery save(MVSFileSubSystem mvs, String name, String text) {
		DialogSettings settings = new DialogSettings(DIALOG_SETTING_SECTION_NAME);
		settings.put(STORE_DATA_SEARCH_STRING, text);
		return ZosHostLauncher.saveQuery(mvs, name, settings);
	}

	/**
	 * Gives the folder's file names in sorted order, with the digit run before .xml replaced by
	 * TS, so the expected names don't depend on that number; e.g. Sums.42.xml becomes Sums.TS.xml.
	 */
	static List<String> files(MVSSearchQueryContainer container) {
		String[] names = container.getFolder().list();
		Arrays.sort(names);
		return Arrays.stream(names).map(n -> n.replaceAll("\\.\\d+\\.xml", ".TS.xml")).toList();
	}

	@Test
	void savedQueriesLoadBack() throws Exception {
		MVSFileSubSystem mvs = new ZosTestHost().connect().mvs();
		save(mvs, "Totals", "TOTAL");
		save(mvs, "Names", "*");
		MVSSearchQueryContainer container = mvs.getSearchQueryContainer();
		container.clear();
		// The names are sorted because this assertion does not rely on the order in which the
		// files are loaded.
		assertEquals(List.of("Names", "Totals"), container.getQueries().stream().map(MVSSearchQuery::getName).sorted().toList());
		// An absolute name made of the container label, a dot and the query name resolves to the
		// query itself.
		MVSSearchQuery query = (MVSSearchQuery) mvs.getObjectWithAbsoluteName(MVSClientResources.My_Search_Queries_label + ".Totals");
		assertEquals("TOTAL", query.getQueryData().getSearchDialogSetting().get(STORE_DATA_SEARCH_STRING));
		assertSame(container, mvs.getObjectWithAbsoluteName(MVSClientResources.My_Search_Queries_label));
		Object[] children = mvs.getChildren();
		// The container is expected to be the subsystem's last child.
		assertSame(container, children[children.length - 1]);
	}

	@Test
	void renameAndDelete() throws Exception {
		MVSFileSubSystem mvs = new ZosTestHost().connect().mvs();
		MVSSearchQuery query = save(mvs, "Totals", "TOTAL");
		save(mvs, "Names", "*");
		query.rename("Sums");
		MVSSearchQueryContainer container = mvs.getSearchQueryContainer();
		// A rename replaces the query's file, so Totals leaves no file behind.
		assertEquals(List.of("Names.TS.xml", "Sums.TS.xml"), files(container));
		((MVSSearchQuery) mvs.getObjectWithAbsoluteName(MVSClientResources.My_Search_Queries_label + ".Names")).delete(new NullProgressMonitor());
		assertEquals(List.of("Sums.TS.xml"), files(container));
		container.clear();
		assertEquals("Sums", container.getQueries().get(0).getName());
		assertEquals(1, container.getQueries().size());
	}

	@Test
	void oldFileNameIsMigrated() throws Exception {
		MVSFileSubSystem mvs = new ZosTestHost().connect().mvs();
		File folder = mvs.getSearchQueryContainer().getFolder();
		folder.mkdirs();
		DialogSettings old = new DialogSettings(DIALOG_SETTING_SECTION_NAME);
		old.put(STORE_DATA_SEARCH_STRING, "OLD");
		// A settings file named only by the query, holding the search string but no shown name.
		old.save(new File(folder, "Old.xml").getPath());
		MVSSearchQuery query = mvs.getSearchQueryContainer().getQueries().get(0);
		assertEquals("Old", query.getName());
		assertEquals(List.of("Old.TS.xml"), files(mvs.getSearchQueryContainer()));
		DialogSettings saved = new DialogSettings(DIALOG_SETTING_SECTION_NAME);
		// Only the rewritten file is left in the folder, so listFiles()[0] is that file.
		saved.load(folder.listFiles()[0].getPath());
		// The shown name taken from the old file name is now stored inside the file, and the
		// search string is kept.
		assertEquals("Old", saved.get(QUERY_DATA_SEARCH_QUERY_SHOWN_NAME));
		assertEquals("OLD", saved.get(STORE_DATA_SEARCH_STRING));
	}
}
