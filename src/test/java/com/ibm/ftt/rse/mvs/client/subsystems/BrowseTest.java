/*
 * Tests how MVSFileSubSystem browses a small z/OS catalog that catalog() builds and connects
 * afresh for each test. Covered are filter resolution, parsing of data set names, paging with
 * placeholders, combining filters per high-level qualifier, limit warnings, stale filters after
 * allocation or deletion, filter matching and the client utilities. Results are checked as text by
 * names(), and any dialog's text is gathered by texts(). The WARN preference lives in the shared
 * preference store, so each test that relies on it sets it first.
 */
package com.ibm.ftt.rse.mvs.client.subsystems;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.SystemFilter;
import org.eclipse.rse.core.filters.SystemFilterPool;
import org.eclipse.rse.core.events.SystemRemoteChangeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.filesystem.impl.MVSFileSystem;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.model.PlaceHolder;
import com.ibm.ftt.resources.zos.zosphysical.IZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.rse.mvs.client.PBResourceMvsClientUtils;
import com.ibm.ftt.rse.mvs.client.ZosTestHost;
import com.ibm.ftt.rse.mvs.client.host.ZosHostLauncher;
import com.ibm.ftt.rse.mvs.client.ui.search.MVSSearchQueryContainer;

class BrowseTest {
	/**
	 * A monitor that reports nothing, passed to every call that takes one.
	 */
	static final NullProgressMonitor M = new NullProgressMonitor();
	/**
	 * Preference key that turns the dialog shown on reaching a filter limit on or off.
	 */
	static final String WARN = "com.ibm.ftt.rse.mvs.preferences.mvs.maxfiltres.warning";

	/**
	 * USER1 gets a PDS with members A.cbl and the eight-character LONGMEMB, two sequential data
	 * sets and a generation; USER2 gets a PDS and a sequential data set. props becomes
	 * zos.properties, where the host reads settings such as max.filter.results or miner.version.
	 * connect() comes last, so the catalog is complete before the subsystem first sees it.
	 */
	static ZosTestHost catalog(String props) throws Exception {
		return new ZosTestHost().pds("USER1.COBOL", "A.cbl", "LONGMEMB").file("USER1.DATA", "d").file("USER1.X.Y", "d")
				.pds("USER1.GDG.G0001V00", "M").pds("USER2.JCL", "J").file("USER2.LIST", "l").file("zos.properties", props).connect();
	}

	/**
	 * A PlaceHolder is written as "+n" when it stands for the n entries after the page and "-n"
	 * for those before it; every other child must be an MVSFileResource or the cast fails. For
	 * example, a two-name page with three more entries gives "USER1.COBOL USER1.DATA +3".
	 */
	static String names(Object[] children) {
		List<String> names = new ArrayList<>();
		for (Object o : children)
			names.add(o instanceof PlaceHolder p ? (p.isNext() ? "+" : "-") + p.getLines() : ((MVSFileResource) o).getName());
		return String.join(" ", names);
	}

	/**
	 * Depth-first: the control's own text comes first, then each child's in turn; a control that
	 * is not a Composite adds nothing more.
	 */
	static String texts(Control c) {
		String t = c.toString();
		for (Control child : c instanceof Composite p ? p.getChildren() : new Control[0])
			t += texts(child);
		return t;
	}

	@Test
	void browseListsEveryDataSetOfTheUsersHlq() throws Exception {
		MVSFileSubSystem mvs = catalog("").mvs();
		Object[] found = mvs.resolveFilterStrings(new String[] { "&USERID.*" }, M);
		// &USERID. resolves to the connected user, USER1. USER1.GDG appears although the catalog
		// holds no such entry, only its generation G0001V00.
		assertEquals("USER1.COBOL USER1.DATA USER1.GDG USER1.GDG.G0001V00 USER1.X.Y", names(found));
		assertTrue(((MVSFileResource) found[0]).isDirectory());
		// A single string holding several filters separated by ';' returns the matches of all of
		// them in one sorted list.
		assertEquals("USER1.COBOL USER1.DATA USER2.LIST", names(mvs.resolveFilterString("USER1.C*;USER1.D*;USER2.L*", M)));
		// No match gives an empty array, not null.
		assertEquals(0, mvs.resolveFilterStrings(new String[] { "NOBODY.*" }, M).length);
	}

	@Test
	void findDataSetMemberOrNothing() throws Exception {
		MVSFileSubSystem mvs = catalog("").mvs();
		assertEquals("USER1.COBOL(A)", ((MVSFileResource) mvs.getObjectWithAbsoluteName("USER1.COBOL(A)", M)).getAbsolutePath());
		assertEquals("USER1.DATA", ((MVSFileResource) mvs.getObjectWithAbsoluteName("USER1.DATA", M)).getZOSResource().getName());
		// A missing data set still yields a resource object, but one with no z/OS resource behind
		// it.
		assertNull(((MVSFileResource) mvs.getObjectWithAbsoluteName("USER1.NONE", M)).getZOSResource());
	}

	@Test
	void namesAreParsedIntoDataSetsMembersGenerationsAndFilters() throws Exception {
		MVSFileSubSystem mvs = catalog("").mvs();
		// Each pair maps an input to the expected absolute path: a member's extension is dropped,
		// a member name is cut to eight characters, a GDG path with generation and member becomes
		// the generation's full name, everything up to the last '/' is dropped, and a trailing
		// "&X" is removed.
		String[][] cases = { { "USER1.COBOL(A.cbl)", "USER1.COBOL(A)" }, { "USER1.COBOL(LONGMEMBER)", "USER1.COBOL(LONGMEMB)" },
				{ "USER1.GDG(G0001V00/M)", "USER1.GDG.G0001V00(M)" }, { "L;ZOS/X/USER1.DATA", "USER1.DATA" },
				{ "USER1.DATA&X", "USER1.DATA" } };
		for (String[] c : cases)
			assertEquals(c[1], mvs.getRemoteFileObject(c[0]).getAbsolutePath(), c[0]);
		MVSFileResource pattern = mvs.getRemoteFileObject("USER1.C*");
		// A wildcard name becomes a catalog resource named by the pattern itself.
		assertTrue(pattern.getZOSResource() instanceof IZOSCatalog);
		assertEquals("USER1.C*", pattern.getZOSResource().getName());
		assertNull(mvs.findPhysicalResource(mvs.getHostAliasName(), "USER1.COBOL", "NONE"));
		assertEquals("A", mvs.findPhysicalResource(mvs.getHostAliasName(), "USER1.COBOL", "A").getName());
	}

	@Test
	void pagesShowPlaceHoldersForWhatLiesAboveAndBelow() throws Exception {
		MVSFileSubSystem mvs = catalog("").mvs();
		mvs.setPageModel(true);
		// Five entries match USER1.*, so pages of two leave entries above or below.
		mvs.setCurrentPageSize(2);
		String[] f = { "USER1.*" };
		assertEquals("USER1.COBOL USER1.DATA +3", names(mvs.resolveFilterStrings(f, M)));
		mvs.setStartShownName("USER1.DATA");
		// Paging forward starts after the start name: COBOL and DATA lie above (-2), one entry
		// lies below (+1).
		assertEquals("-2 USER1.GDG USER1.GDG.G0001V00 +1", names(mvs.resolveFilterStrings(f, M)));
		mvs.setBackward(true);
		// Three entries lie above these two and none below, so no "+" placeholder is added.
		assertEquals("-3 USER1.GDG.G0001V00 USER1.X.Y", names(mvs.resolveFilterStrings(f, M)));
		mvs.setLocate(true);
		mvs.setStartShownName("USER1.E");
		// USER1.E is not a data set; the page begins at USER1.GDG, the first name after it,
		// leaving two above and one below.
		assertEquals("-2 USER1.GDG USER1.GDG.G0001V00 +1", names(mvs.resolveFilterStrings(f, M)));
		mvs.setSelect(true);
		mvs.setStartShownName("USER1.Z");
		// No name sorts at or after USER1.Z, so only a placeholder for all five entries remains.
		assertEquals("-5", names(mvs.resolveFilterStrings(f, M)));
	}

	@Test
	void filtersAreCombinedPerHlqOnMinersThatTakeThem() throws Exception {
		// Null and empty entries are dropped, and filters sharing a high-level qualifier are
		// joined with ';', so five inputs give two strings.
		String[] joined = catalog("").mvs().createCombinedMultiFilterStrings(new String[] { "USER2.*", "USER1.C*", null, "USER1.D*", "" });
		assertArrayEquals(new String[] { "USER1.C*;USER1.D*", "USER2.*" }, joined);
		// Off, so reaching the limit below opens no dialog that would block the test thread.
		PBResourceMvsUtils.getPreferenceStore().setValue(WARN, false);
		// one combined query stops at the 2 results allowed; separate queries take 2 for each filter
		String[] f = { "USER1.C*", "USER1.D*", "USER2.*" };
		// Run separately, USER1.C* finds one entry, USER1.D* one and USER2.* two, making four; the
		// other two versions return only two.
		for (String[] v : new String[][] { { "8.0.3.5", "2" }, { "8.5.0", "4" }, { "8.5.1.1", "2" } })
			assertEquals(Integer.parseInt(v[1]), catalog("max.filter.results=2\nminer.version=" + v[0]).mvs().resolveFilterStrings(f, M).length, v[0]);
		// Filters with no dot after the qualifier still match every data set of it: seven in all.
		assertEquals("USER1.COBOL USER1.DATA USER1.GDG USER1.GDG.G0001V00 USER1.X.Y USER2.JCL USER2.LIST",
				names(catalog("").mvs().resolveFilterStrings(new String[] { "USER1*", "USER2*" }, M)));
	}

	@Test
	void limitsReachedAreWarnedWhenThePreferenceIsOn() throws Exception {
		// On, so each limit reached below opens a dialog that the loop must find and close.
		PBResourceMvsUtils.getPreferenceStore().setValue(WARN, true);
		// Each pair is a host setting and text that the warning must contain.
		for (String[] v : new String[][] { { "max.filter.results=2", "maximum of 2" }, { "filter.cutoff=3", "cutoff of 3" } }) {
			MVSFileSubSystem mvs = catalog(v[0]).mvs();
			// Resolution runs on another thread, because the warning dialog waits for this loop to
			// close it; a checked exception is wrapped since the supplier cannot throw it.
			CompletableFuture<Object[]> found = CompletableFuture.supplyAsync(() -> {
				try {
					return mvs.resolveFilterStrings(new String[] { "USER1.*" }, M);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			Display d = ZosHostLauncher.display();
			String[] text = new String[1];
			// Polls every 100 ms. syncExec runs on the display thread, where the visible shell's
			// text is taken and the shell is closed so the resolution can go on.
			while (text[0] == null) {
				Thread.sleep(100);
				d.syncExec(() -> {
					for (Shell s : d.getShells())
						if (s.isVisible()) {
							text[0] = texts(s);
							s.close();
						}
				});
			}
			assertTrue(text[0].contains(v[1]), text[0]);
			// Waits for the resolution to finish and rethrows anything it threw.
			found.get();
		}
	}

	@Test
	void addedAndRemovedDataSetsMarkFiltersStaleAndRefreshViews() throws Exception {
		ZosTestHost z = catalog("");
		MVSFileSubSystem mvs = z.mvs();
		SystemFilterPool pool = new SystemFilterPool("mgr", "pool");
		// "<User ID>.*" is the default filter; the second uses the quick-filter type.
		pool.addSystemFilter(new SystemFilter("mine", "default", false, "<User ID>.*"));
		pool.addSystemFilter(new SystemFilter("q", "mvs.quick.filter", false, "USER2.*"));
		mvs.getSystemFilterPoolReferenceManager().addReferenceToSystemFilterPool(pool);
		Object[] children = mvs.getChildren();
		// The quick filter comes first, then the default one, then the search query container.
		assertEquals(3, children.length);
		ISystemFilterReference quick = (ISystemFilterReference) children[0], mine = (ISystemFilterReference) children[1];
		assertTrue(quick instanceof MVSFilterReference);
		// The referenced filter's name is not "q", the name the filter was created with.
		assertEquals("Retrieved Data Sets", quick.getReferencedFilter().getName());
		assertTrue(children[2] instanceof MVSSearchQueryContainer);
		assertEquals("USER1.*", ((MVSFileResource) mvs.getTargetForFilter(mine)).getName());

		List<SystemRemoteChangeEvent> events = new ArrayList<>();
		RSECorePlugin.getTheSystemRegistry().addSystemRemoteChangeListener(events::add);
		mvs.resolveFilterStrings(mine.getReferencedFilter().getFilterStrings(), M);
		MVSFileSystem fs = (MVSFileSystem) mvs.getFileSystem();
		// USER1.NEW matches the default filter's pattern but not USER2.*, so only the default
		// filter goes stale, and the last change event names the new data set.
		fs.allocate(null, "USER1.NEW", null, null, null, "PO", null, null, null, null, null, null, null, null, null, null, null, null, null, M);
		assertTrue(mine.isStale());
		assertFalse(quick.isStale());
		assertEquals("USER1.NEW", ((MVSFileResource) events.get(events.size() - 1).getResource()).getName());
		int fired = events.size();
		mine.markStale(false);
		// While the child model of USER1.* is being queried, a matching allocation still marks the
		// filter stale but fires no change event; the event count below proves this.
		fs.setQueryingChildModel(true, "USER1.*");
		fs.allocate(null, "USER1.NEW2", null, null, null, "PS", null, null, null, null, null, null, null, null, null, null, null, null, null, M);
		fs.setQueryingChildModel(false, "USER1.*");
		assertTrue(mine.isStale());
		assertEquals(fired, events.size());
		mine.markStale(false);
		// The data set is deleted straight from the catalog folder, not through the subsystem;
		// resolving again still marks the default filter stale.
		new File(z.catalog, "USER1.DATA").delete();
		mvs.resolveFilterStrings(new String[] { "USER1.*" }, M);
		assertTrue(mine.isStale());
	}

	@Test
	void filtersMatchNamesButNotGenerations() throws Exception {
		MVSFileSubSystem mvs = catalog("").mvs();
		SystemFilter filter = new SystemFilter("mine", "default", false, "<User ID>.*");
		// <User ID> resolves to USER1, so a name with more qualifiers still matches, and so does
		// one ending in "&X".
		assertTrue(mvs.doesFilterMatch(filter, "USER1.X.Y"));
		assertTrue(mvs.doesFilterMatch(filter, "USER1.DATA&X"));
		assertFalse(mvs.doesFilterMatch(filter, "USER2.JCL"));
		// A generation does not match, although its name fits USER1.*.
		assertFalse(mvs.doesFilterMatch(filter, "USER1.GDG.G0001V00"));
		// With false as the last argument, a lowercase name still matches the pattern.
		assertTrue(mvs.doesFilterStringMatch("<User ID>.C*", "user1.cobol", false));
	}

	@Test
	void clientUtilsFindTheSubSystemAndHlqsOfASystemImage() throws Exception {
		ZosTestHost z = catalog("");
		MVSFileSubSystem mvs = z.mvs();
		// Resolving first puts the USER1 qualifier into the system image's model; it is then the
		// only one there.
		mvs.resolveFilterStrings(new String[] { "USER1.*" }, M);
		IZOSSystemImage system = PBResourceMvsUtils.findSystem(mvs);
		assertEquals("USER1", PBResourceMvsClientUtils.getHLQ(system, "USER1.C*").getName());
		assertNull(PBResourceMvsClientUtils.getHLQ(system, "USER9.*"));
		assertEquals(1, PBResourceMvsClientUtils.getHLQs(system).size());
		assertSame(mvs, PBResourceMvsClientUtils.getFileSubSystem(system));
		assertSame(mvs, PBResourceMvsClientUtils.getFileSubSystem0(system));
		// checkTSOConnect follows the connection: true while connected, false after disconnect.
		assertTrue(PBResourceMvsClientUtils.checkTSOConnect(system));
		z.disconnect();
		assertFalse(PBResourceMvsClientUtils.checkTSOConnect(system));
	}
}
