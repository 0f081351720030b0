/* Stand-in for the IDE's MVS remote search page and search view, as the host launcher's commands: search, resume, cancel, and the saved
 * queries (save, queries, rename, delete). A search runs as a background job; the command waits up to two seconds for it, so that a long
 * one can be cancelled, and its results print when it ends: when its results listener fires "search finished" (150) for the configuration,
 * as the search view learns it; the dialogs it opens meanwhile are closed as the user would. */
package com.ibm.ftt.rse.mvs.client.host;

import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.rse.mvs.client.MVSClientResources;
import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;
import com.ibm.ftt.rse.mvs.client.ui.search.IMvsSearchConstants;
import com.ibm.ftt.rse.mvs.client.ui.search.IMvsSearchConstants.SearchMode;
import com.ibm.ftt.rse.mvs.client.ui.search.IMvsSearchConstants.SearchType;
import com.ibm.ftt.rse.mvs.client.ui.search.ILogicalToPhysicalConnectorFactory;
import com.ibm.ftt.rse.mvs.client.ui.search.MVSRemoteSearchResult;
import com.ibm.ftt.rse.mvs.client.ui.search.MVSSearchQuery;
import com.ibm.ftt.rse.mvs.client.ui.search.MVSSearchQueryContainer;
import com.ibm.ftt.rse.mvs.client.ui.search.MVSSearchQueryData;
import com.ibm.ftt.rse.mvs.client.ui.search.MvsSearchResultConfigurationImpl;
import com.ibm.ftt.rse.mvs.client.ui.search.MvsSystemSearchResultSet;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResult;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResultsContentsType;

public class SearchCommands implements IMvsSearchConstants {
	private static final String[] STATES = { "running", "done", "cancelled", "disconnected" };
	private final MVSFileSubSystem mvs;
	private final Set<Object> ended = ConcurrentHashMap.newKeySet();
	private MvsSearchResultConfigurationImpl config;
	private Thread job;
	private int count;

	public SearchCommands(MVSFileSubSystem mvs) {
		this.mvs = mvs;
		RSECorePlugin.getTheSystemRegistry().addSystemResourceChangeListener(event -> {
			if (event.getType() == 150)
				ended.add(event.getSource());
		});
	}

	private static String arg(String[] a, int i) {
		if (i >= a.length)
			throw new NoSuchElementException();
		return a[i];
	}

	public void run(String[] a) throws Exception {
		if (!a[0].equals("cancel") && job != null)
			job.join();
		switch (a[0]) {
		case "search" -> search(arg(a, 1), arg(a, 2), a.length > 3 && !a[3].matches("\\d+") ? a[3] : arg(a, 2).equals("*") ? "pds" : "member",
				Integer.parseInt(a.length > 3 && a[a.length - 1].matches("\\d+") ? a[a.length - 1] : "100"));
		case "resume" -> resume();
		case "cancel" -> cancel();
		case "save" -> save(arg(a, 1));
		case "queries" -> queries();
		case "rename" -> {
			query(arg(a, 1)).rename(arg(a, 2));
			System.out.println("renamed " + a[1] + " to " + a[2]);
		}
		default -> {
			query(arg(a, 1)).delete(new NullProgressMonitor());
			System.out.println("deleted " + a[1]);
		}
		}
	}

	/* The search page's part: FILTER is a data set filter or "DSN(MEMBER)" / "DSN/MEMBER" pattern, and without wildcards the data set or
	 * member it names is the target (else the subsystem); the text "*" searches by name. */
	void search(String filter, String text, String type, int limit) throws Exception {
		String names = filter.replace('(', '/').replace(")", "");
		String dsFilter = names.split("/")[0];
		SearchType searchType = SearchType.valueOf(type.toUpperCase());
		IDialogSettings data = new DialogSettings(DIALOG_SETTING_SECTION_NAME);
		data.put(STORE_DATA_SEARCH_STRING, text);
		data.put(STORE_DATA_FILE_NAMES, names);
		data.put(STORE_DATA_FILTER_STRINGS, new String[] { dsFilter });
		data.put(STORE_DATA_SEARCH_TYPE, searchType.name());
		data.put(STORE_DATA_SEARCH_LIMIT, limit);
		data.put(STORE_DATA_CASE_SENSITIVE, false);
		data.put(STORE_DATA_STRING_REGEX, false);
		data.put(STORE_DATA_FILE_NAME_REGEX, false);
		data.put(STORE_DATA_CONNECTION_NAME, mvs.getHost().getAliasName());
		MvsSystemSearchResultSet resultSet = new MvsSystemSearchResultSet();
		resultSet.setSearchMode(text.equals("*") ? SearchMode.FILE : SearchMode.CONTENT);
		resultSet.setSearchType(searchType);
		Object target = filter.matches(".*[*%].*") ? null : mvs.getObjectWithAbsoluteName(filter);
		config = new MvsSearchResultConfigurationImpl(resultSet, new Vector<Object>(List.of(target instanceof MVSFileResource ? target : mvs)), mvs,
				new SystemSearchString(text, false, false, names, false, false, false, ""));
		config.setSearchType(searchType);
		config.setSearchId(mvs.getHost().getAliasName() + ":" + ++count);
		config.setSearchQueryData(new MVSSearchQueryData(data));
		resultSet.addSearchConfiguration(config);
		ILogicalToPhysicalConnectorFactory connectors = resource -> {
			MVSFileResource file = new MVSFileResource(mvs);
			file.setZOSResource(resource, true);
			file.setName(resource.getName());
			return file;
		};
		MvsSearchResultConfigurationImpl searched = config;
		IProgressMonitor searchMonitor = new NullProgressMonitor();
		start(() -> {
			mvs.search(searched, false, false, limit, limit, Integer.MAX_VALUE, Integer.MAX_VALUE, limit, new ArrayList<>(List.of(dsFilter)),
					new ArrayList<>(), connectors, false, searchMonitor, limit);
			return null;
		});
	}

	/* The view's resume item of the last search runs the search on into its own configuration. */
	void resume() throws Exception {
		MVSRemoteSearchResult item = null;
		for (Object result : config == null ? new Object[0] : config.getResults())
			if (result instanceof MVSRemoteSearchResult resumeItem)
				item = resumeItem;
		if (item == null) {
			System.out.println("nothing to resume");
			return;
		}
		MVSRemoteSearchResult resumed = item;
		config = (MvsSearchResultConfigurationImpl) item.getConfiguration();
		start(() -> {
			resumed.doResume();
			return null;
		});
	}

	private void start(Callable<?> search) throws InterruptedException {
		MvsSearchResultConfigurationImpl searched = config;
		job = new Thread(() -> {
			try {
				search.call();
				while (searched.getStatusObject() != null && !ended.contains(searched)) {
					ZosHostLauncher.closeDialogs();
					Thread.sleep(100);
				}
			} catch (Exception e) {
				System.out.println("search: " + e.getMessage());
			}
			print(searched);
		}, "search");
		job.start();
		job.join(2000);
		if (job.isAlive())
			System.out.println("search running (cancel stops it)");
	}

	/* The view's stop: the subsystem cancels the running search on the server; the listener then ends the configuration cancelled. */
	void cancel() throws InterruptedException {
		if (job == null || !job.isAlive()) {
			System.out.println("no search running");
			return;
		}
		mvs.cancelSearch(config);
		job.join();
	}

	static void print(MvsSearchResultConfigurationImpl config) {
		for (Object result : config.getResults()) {
			if (result instanceof MVSFileResource file) {
				Object[] hits = file.getContents(RemoteSearchResultsContentsType.getInstance());
				if (hits == null)
					System.out.println(file.getAbsolutePath());
				for (Object hit : hits == null ? new Object[0] : hits)
					System.out.println(file.getAbsolutePath() + " line " + ((RemoteSearchResult) hit).getLine() + ": " + ((RemoteSearchResult) hit).getText());
			} else if (result instanceof RemoteSearchResult item) {
				System.out.println("-- " + item.getText() + " (resume)");
			} else if (result instanceof SystemMessageObject message) {
				System.out.println("error: " + message.getMessage().getLevelOneText());
			}
		}
		System.out.println("search " + STATES[config.getStatus()] + ", " + config.countResults() + " result(s)");
	}

	/* The search page's "save query": the last search's data become the query's settings, kept in the subsystem's container. */
	void save(String name) {
		if (config == null) {
			System.out.println("no search to save");
			return;
		}
		IDialogSettings data = new DialogSettings(DIALOG_SETTING_SECTION_NAME);
		IDialogSettings last = config.getSearchQueryData().getSearchDialogSetting();
		for (String key : new String[] { STORE_DATA_SEARCH_STRING, STORE_DATA_FILE_NAMES, STORE_DATA_SEARCH_TYPE, STORE_DATA_SEARCH_LIMIT,
				STORE_DATA_CASE_SENSITIVE, STORE_DATA_STRING_REGEX, STORE_DATA_FILE_NAME_REGEX, STORE_DATA_CONNECTION_NAME })
			data.put(key, last.get(key));
		data.put(STORE_DATA_FILTER_STRINGS, last.getArray(STORE_DATA_FILTER_STRINGS));
		MVSSearchQueryData queryData = new MVSSearchQueryData(data);
		queryData.setSubSystem(mvs);
		MVSSearchQuery query = new MVSSearchQuery();
		query.setName(name);
		query.setSubSystem(mvs);
		query.setQueryData(queryData);
		MVSSearchQueryContainer container = mvs.getSearchQueryContainer();
		container.getQueries();
		container.addQuery(query);
		query.save();
		System.out.println("saved " + name);
	}

	/* The container as the subsystem's tree shows it, last of its children. */
	void queries() {
		Object[] children = mvs.getChildren();
		MVSSearchQueryContainer container = (MVSSearchQueryContainer) children[children.length - 1];
		System.out.println(container.getName() + " in " + container.getFolder());
		for (MVSSearchQuery query : container.getQueries()) {
			IDialogSettings data = query.getQueryData().getSearchDialogSetting();
			System.out.println("  " + query.getName() + ": " + data.get(STORE_DATA_SEARCH_STRING) + " in " + data.get(STORE_DATA_FILE_NAMES) + " ("
					+ data.get(STORE_DATA_SEARCH_TYPE) + ")");
		}
		String[] files = container.getFolder().list();
		System.out.println("  files: " + String.join(" ", files == null ? new String[0] : files));
	}

	MVSSearchQuery query(String name) throws Exception {
		Object query = mvs.getObjectWithAbsoluteName(MVSClientResources.My_Search_Queries_label + "." + name);
		if (!(query instanceof MVSSearchQuery))
			throw new IllegalArgumentException("no query " + name);
		return (MVSSearchQuery) query;
	}
}
