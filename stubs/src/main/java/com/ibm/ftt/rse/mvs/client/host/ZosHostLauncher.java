/* Stand-in for the Eclipse IDE: starts the Eclipse runtime with Atomos, installs the manifest-only bundle com.ibm.ftt.resources.zos, runs the SWT event loop on a UI thread, starts the plug-in's bundle (ClientPlugin as its activator), creates and connects a z/OS connection over a catalog folder, then runs one typed command a line from standard input as the RSE user interface would (long work on this thread, off the UI thread) and prints what comes back; on quit or end of input it disconnects and stops the plug-in and the runtime. */
package com.ibm.ftt.rse.mvs.client.host;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.CompletableFuture;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.felix.atomos.Atomos;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

import com.ibm.etools.zos.system.zOSSystem;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.model.PlaceHolder;
import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;
import com.ibm.ftt.rse.mvs.client.subsystems.TSOCmdSubSystem;
import com.ibm.ftt.rse.mvs.client.subsystems.TeamZScannerSubSystem;
import com.ibm.ftt.rse.mvs.client.MVSClientResources;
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
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.services.clientserver.SystemSearchString;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResult;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteSearchResultsContentsType;

public class ZosHostLauncher {
	public static final String ZOS_SYSTEM_TYPE = "com.ibm.etools.zos.system";
	static Framework framework;
	static Display display;

	final IHost host;
	final MVSFileSubSystem mvs;
	final TSOCmdSubSystem tso;
	final TeamZScannerSubSystem scanner;
	final IProgressMonitor monitor = new NullProgressMonitor();

	ZosHostLauncher(IHost host) {
		this.host = host;
		mvs = subSystem(host, MVSFileSubSystem.class);
		tso = subSystem(host, TSOCmdSubSystem.class);
		scanner = subSystem(host, TeamZScannerSubSystem.class);
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.out.println("arguments: CATALOG-FOLDER ALIAS USERID [WORKSPACE]");
			System.exit(2);
		}
		startRuntime(new File(args.length > 3 ? args[3]
				: System.getProperty("zoshost.workspace", System.getProperty("user.home") + "/.zoshost-workspace")));
		IHost host = createHost(args[0], args[1], args[2]);
		try {
			connect(host);
		} catch (Exception e) {
			System.out.println("cannot connect: " + e.getMessage());
			stopRuntime();
			System.exit(1);
		}
		System.out.println("connected " + host.getAliasName() + " as " + host.getDefaultUserId() + " to " + host.getHostName());
		ZosHostLauncher launcher = new ZosHostLauncher(host);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && launcher.run(line.trim()); line = in.readLine()) {
		}
		disconnect(host);
		stopRuntime();
		System.exit(0);
	}

	/** Starts the runtime (workspace = instance area), the UI thread, then every bundle that resolves: the plug-in's bundle with ClientPlugin as its activator. */
	public static synchronized void startRuntime(File workspace) throws Exception {
		Map<String, String> config = new HashMap<>();
		config.put("osgi.instance.area", workspace.getAbsoluteFile().toURI().toString());
		// The configuration area lies in the workspace's .metadata, unlike the Eclipse IDE, which
		// keeps it by default in the configuration folder beside its installation.
		config.put("osgi.configuration.area", new File(workspace, ".metadata/.configuration").getAbsoluteFile().toURI().toString());
		// The framework's bundle cache is emptied at every launch, which the Eclipse IDE does only
		// when started with -clean.
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		config.put(Atomos.ATOMOS_CONTENT_START, "false");
		framework = Atomos.newAtomos(config).newFramework(config);
		framework.start();
		BundleContext context = framework.getBundleContext();
		context.installBundle(ZOS_RESOURCES, new ByteArrayInputStream(manifestOnlyJar(ZOS_RESOURCES)));
		CompletableFuture<Display> created = new CompletableFuture<>();
		// The SWT event loop runs on this separate daemon thread, unlike the Eclipse IDE, whose
		// workbench runs it on the thread that started the application.
		Thread ui = new Thread(() -> {
			Display d = new Display();
			created.complete(d);
			while (!d.isDisposed())
				if (!d.readAndDispatch())
					d.sleep();
		}, "UI");
		ui.setDaemon(true);
		ui.start();
		display = created.get();
		RSECorePlugin.getTheSystemRegistry().addSystemResourceChangeListener(event -> {
			if (event.getType() == 150)
				searchesEnded.add(event.getSource());
		});
		for (Bundle bundle : context.getBundles())
			if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null)
				try {
					// This starts the bundle eagerly, activator included, unlike Eclipse, which
					// activates a bundle declaring a lazy activation policy only when one of its
					// classes is first loaded.
					bundle.start();
				} catch (BundleException e) {
					// not resolvable here (e.g. the workbench): Eclipse would not start it either
				}
	}

	private static final String ZOS_RESOURCES = "com.ibm.ftt.resources.zos";
	/* As the search view learns it: the configurations whose results listener fired "search finished" (150). */
	private static final Set<Object> searchesEnded = ConcurrentHashMap.newKeySet();

	public static boolean searchEnded(Object config) {
		return searchesEnded.contains(config);
	}

	private static byte[] manifestOnlyJar(String symbolicName) throws Exception {
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		main.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		main.putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
		main.putValue(Constants.BUNDLE_SYMBOLICNAME, symbolicName);
		main.putValue(Constants.BUNDLE_VERSION, "1.0.0");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new JarOutputStream(out, manifest).close();
		return out.toByteArray();
	}

	/** Stops every bundle (ClientPlugin too), the runtime and the UI thread. */
	public static synchronized void stopRuntime() throws Exception {
		framework.stop();
		framework.waitForStop(10000);
		display.syncExec(display::dispose);
	}

	/** Creates a z/OS connection in the default profile; its subsystems come from the registered configurations. */
	public static IHost createHost(String catalogFolder, String alias, String userId) {
		var registry = RSECorePlugin.getTheSystemRegistry();
		var profile = registry.createSystemProfile("default");
		return registry.createHost(new zOSSystem(profile, RSECorePlugin.getTheCoreRegistry().getSystemTypeById(ZOS_SYSTEM_TYPE),
				alias, new File(catalogFolder).getAbsolutePath(), userId), 4035);
	}

	/** Connects as the RSE "Connect" action does: through the MVS Files subsystem, off the UI thread. */
	public static void connect(IHost host) throws Exception {
		subSystem(host, MVSFileSubSystem.class).connect(new NullProgressMonitor(), false);
	}

	public static void disconnect(IHost host) {
		subSystem(host, MVSFileSubSystem.class).disconnect();
	}

	public static <T> T subSystem(IHost host, Class<T> type) {
		for (ISubSystem ss : host.getSubSystems())
			if (type.isInstance(ss))
				return type.cast(ss);
		return null;
	}

	public static Display display() {
		return display;
	}

	private static String arg(String[] a, int i) {
		if (i >= a.length)
			throw new NoSuchElementException();
		return a[i];
	}

	/** Runs one command line; false on quit. */
	boolean run(String line) {
		String[] a = line.split("\\s+");
		try {
			switch (a[0]) {
			case "list":
				list(a);
				break;
			case "page":
				page(a);
				break;
			case "find":
				find(arg(a, 1));
				break;
			case "disconnect":
				disconnect(host);
				System.out.println("disconnected");
				break;
			case "quit":
				return false;
			case "version":
				System.out.println(mvs.getServerVersion());
				break;
			case "env":
				System.out.println(mvs.getHostEnvironmentVariable(arg(a, 1)));
				break;
			case "props":
				props(a);
				break;
			case "audit":
				mvs.writeAuditLog(arg(a, 1), Arrays.asList(a).subList(2, a.length));
				System.out.println("audit sent unless server " + mvs.getServerVersion() + " is before 9.1");
				break;
			case "tso":
				tso(line.substring(3).trim());
				break;
			case "tso-cancel":
				tsoCancel();
				break;
			case "logon":
				logon(a);
				break;
			case "listdsi", "listds", "compress", "hrecall", "hdelete":
				tsoHelper(a[0], arg(a, 1));
				break;
			case "allocate":
				allocate(arg(a, 1), arg(a, 2).equals("pds"));
				break;
			case "scan":
				System.out.println(scanner.scanResource(arg(a, 1), a.length > 2 ? a[2] : "UTF-8", monitor).toString(2));
				break;
			case "scan-text":
				arg(a, 1);
				System.out.println(scanner.scanContent(line.substring(9).trim().replace("\\n", "\n"), monitor).toString(2));
				break;
			case "scan-container":
				scanContainer(arg(a, 1), arg(a, 2), a.length > 3 ? a[3] : "UTF-8");
				break;
			case "logs":
				logs(a);
				break;
			case "search", "resume", "cancel", "save", "queries", "rename", "delete":
				searches.run(a);
				break;
			default:
				usage();
			}
		} catch (NoSuchElementException e) {
			usage();
		} catch (Exception e) {
			System.out.println("error: " + e);
		}
		return true;
	}

	static void usage() {
		System.out.println("""
				commands:
				  list FILTER...                       data sets matching the filters
				  page SIZE | page next | page previous | page locate NAME
				  find NAME                            the data set or member of that name
				  search FILTER TEXT [member|seq|pds] [LIMIT]
				  resume | cancel                      the last search
				  save QUERY | queries | rename QUERY NEW | delete QUERY
				  tso COMMAND | tso-cancel | logon [PROC ACCOUNT GROUP REGION]
				  listdsi DSN | listds DSN | allocate DSN pds|seq | compress DSN | hrecall DSN | hdelete DSN
				  scan DSN | scan-text TEXT | scan-container DSN FILTER
				  logs [UNA] [limit] | version | env NAME | props store|load | audit COMMAND ARG...
				  disconnect | quit""");
	}

	final SearchCommands searches = new SearchCommands();

	/* scan-container DSN FILTER [ENCODING]: the results file of the scan, as JSON. */
	void scanContainer(String dsn, String filter, String encoding) throws Exception {
		try (java.io.InputStream in = scanner.scanContainer(dsn, filter, encoding, monitor)) {
			System.out.println(new org.json.JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).toString(2));
		}
	}

	/* logs [UNA] [limit]: the flags U (user logs), N (no server logs), A (audit log); any other word asks for the limited variant. */
	void logs(String[] a) throws Exception {
		String flags = a.length > 1 && a[1].matches("[UNA]+") ? a[1] : "";
		boolean limit = a.length > (flags.isEmpty() ? 1 : 2);
		if (limit && !com.ibm.ftt.rse.mvs.client.subsystems.ZosSystemQuery.supportsLimitedLog(host)) {
			System.out.println("the server offers no limited log request");
			return;
		}
		com.ibm.ftt.rse.mvs.client.subsystems.ZosSystemQuery.RequestLogResult result = com.ibm.ftt.rse.mvs.client.subsystems.ZosSystemQuery
				.requestLog(host, flags.contains("U"), flags.contains("N"), flags.contains("A"), limit, monitor);
		System.out.println((result.isError() ? "error: " : "") + result.getResult());
	}

	org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell tsoShell;
	int tsoShown;

	/* tso COMMAND: runs in the current TSO shell; the first opens as RSE's "Launch shell" does, a new one after a cancel. Prints the shell's
	 * new lines and the error dialog of a failing command. */
	void tso(String command) throws Exception {
		if (command.isEmpty())
			throw new NoSuchElementException();
		if (tsoShell == null || !tsoShell.isActive()) {
			tsoShell = tso.getShells().length == 0 ? tso.runShell(null, monitor) : tso.getDefaultShell();
			tsoShown = 0;
		}
		if (tsoShell == null) {
			System.out.println("TSO cannot run: connection error");
			return;
		}
		tso.sendCommandToShell(command, tsoShell, monitor);
		printTsoShell();
		closeDialogs();
	}

	void tsoCancel() throws Exception {
		if (tsoShell == null || !tsoShell.isActive()) {
			System.out.println("no active TSO shell");
			return;
		}
		tso.cancelShell(tsoShell, monitor);
		printTsoShell();
	}

	void printTsoShell() {
		Object[] lines = tsoShell.listOutput();
		for (; tsoShown < lines.length; tsoShown++)
			System.out.println(tsoShell.getId() + " | " + ((org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteOutput) lines[tsoShown]).getText());
	}

	/* Closes the dialogs open on the UI thread as the user would, printing their title and text; gives their titles. */
	public static List<String> closeDialogs() {
		List<String> titles = new ArrayList<>();
		// Unlike the IDE, where a dialog stays open until the user answers it, nothing here waits:
		// every shell open on the display is closed as soon as this runs.
		display.syncExec(() -> {
			for (org.eclipse.swt.widgets.Shell shell : display.getShells()) {
				titles.add(shell.getText());
				StringBuilder text = new StringBuilder("dialog: ").append(shell.getText());
				java.util.ArrayDeque<org.eclipse.swt.widgets.Control> controls = new java.util.ArrayDeque<>(java.util.List.of(shell.getChildren()));
				while (!controls.isEmpty()) {
					org.eclipse.swt.widgets.Control c = controls.poll();
					if (c instanceof org.eclipse.swt.widgets.Label l && !l.getText().isEmpty())
						text.append(" - ").append(l.getText());
					if (c instanceof org.eclipse.swt.widgets.Composite co)
						controls.addAll(java.util.List.of(co.getChildren()));
				}
				System.out.println(text);
				shell.close();
			}
		});
		return titles;
	}

	/* logon [PROC ACCOUNT GROUP REGION]: sets the TSO logon information of the system (used from the next connect on), then prints it. */
	void logon(String[] a) throws Exception {
		var system = com.ibm.ftt.resources.zos.PBResourceMvsUtils.findSystem(mvs);
		if (a.length > 1)
			com.ibm.ftt.rse.mvs.client.tso.utils.TSOCommandProcessorUtils.setUidInfo(system, arg(a, 1), arg(a, 2), arg(a, 3), Integer.parseInt(arg(a, 4)), true);
		System.out.println("TSO logon: procedure " + com.ibm.ftt.rse.mvs.client.tso.utils.TSOCommandProcessorUtils.getLogonProcName(system)
				+ ", account " + com.ibm.ftt.rse.mvs.client.tso.utils.TSOCommandProcessorUtils.getAcctNumber(system)
				+ ", group " + com.ibm.ftt.rse.mvs.client.tso.utils.TSOCommandProcessorUtils.getGroupId(system)
				+ ", region " + com.ibm.ftt.rse.mvs.client.tso.utils.TSOCommandProcessorUtils.getRegionSize(system)
				+ ", skip dialog " + com.ibm.ftt.rse.mvs.client.tso.utils.TSOCommandProcessorUtils.isPreventDialogOnLogin(system));
	}

	/* listdsi, listds (their tables), compress, hrecall, hdelete (the host's answer) of a data set, through the TSO command processor. */
	void tsoHelper(String kind, String dsn) {
		var resource = com.ibm.ftt.resources.zos.PBResourceMvsUtils.findResource(com.ibm.ftt.resources.zos.PBResourceMvsUtils.findSystem(mvs),
				new org.eclipse.core.runtime.Path(dsn.toUpperCase()));
		if (!(resource instanceof com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet ds)) {
			System.out.println("no data set " + dsn);
			return;
		}
		var processor = new com.ibm.ftt.rse.mvs.client.tso.utils.TSOCommandProcessor();
		switch (kind) {
		case "listdsi", "listds" -> new java.util.TreeMap<Object, Object>(kind.equals("listdsi") ? processor.listdsi(ds) : processor.listds(ds, false, false))
				.forEach((k, v) -> System.out.println(k + " = " + v));
		case "compress" -> System.out.println(processor.compress(ds, null, false));
		case "hrecall" -> System.out.println(processor.hrecall(ds));
		default -> System.out.println(processor.hdelete(ds));
		}
	}

	/* allocate DSN pds|seq: as the New Data Set wizard does (FB 80 27920, 1 track, 1 more, 5 directory blocks for a PDS). */
	void allocate(String dsn, boolean pds) throws Exception {
		Object catalog = com.ibm.ftt.resources.zos.PBResourceMvsUtils.findSystem(mvs).getRoot();
		var handle = (com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet) com.ibm.ftt.resources.core.ResourcesCorePlugin.getPhysicalResourceFactory("zos")
				.getPhysicalResource(catalog, com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet.class, dsn.toUpperCase());
		var dataSet = new com.ibm.ftt.rse.mvs.client.tso.utils.TSOCommandProcessor().allocateNewMvsDS(handle, dsn.toUpperCase(), "", pds,
				pds ? "5" : "0", "TRACK", "1", "1", "", "", "FB", "80", "27920", "", 0);
		System.out.println("allocated " + dataSet.getName() + (pds ? " (partitioned)" : " (sequential)"));
	}

	/* props store [KEY=VALUE...]: adds the pairs to the system properties and stores them; props load: loads and prints them. */
	void props(String[] a) {
		if (arg(a, 1).equals("store")) {
			for (int i = 2; i < a.length; i++)
				mvs.getSystemProperties().setProperty(a[i].substring(0, a[i].indexOf('=')), a[i].substring(a[i].indexOf('=') + 1));
			mvs.storeIntoXML();
		} else if (a[1].equals("load")) {
			mvs.loadSystemProperties();
		} else
			throw new NoSuchElementException();
		new java.util.TreeMap<>(mvs.getSystemProperties()).forEach((k, v) -> System.out.println(k + "=" + v));
	}

	String[] listed;
	Object[] shown = new Object[0];

	void list(String[] a) throws Exception {
		arg(a, 1);
		listed = Arrays.copyOfRange(a, 1, a.length);
		show();
	}

	/* Resolves the listed filters off this thread, closing the limit warnings they open as the user would; prints data sets and place holders. */
	void show() throws Exception {
		java.util.concurrent.FutureTask<Object[]> resolve = new java.util.concurrent.FutureTask<>(() -> mvs.resolveFilterStrings(listed, monitor));
		new Thread(resolve, "resolve").start();
		while (!resolve.isDone()) {
			closeDialogs();
			Thread.sleep(100);
		}
		Object[] found = resolve.get();
		shown = found == null ? new Object[0] : found;
		if (shown.length == 0)
			System.out.println("no data sets match " + String.join(" ", listed));
		for (Object o : shown)
			System.out.println(o instanceof MVSFileResource r ? describe(r)
					: o instanceof PlaceHolder p ? "-- " + p.getLines() + " more " + (p.isNext() ? "below" : "above") : o);
	}

	/* page SIZE: the MVS preference page's page size, the page model on (0: paging off); page next / previous: as clicking the lower / upper
	 * place holder of the last list, its filters resolved again from its last shown data set forward / its first backward; page locate NAME:
	 * the view's locate, the page from NAME on. */
	void page(String[] a) throws Exception {
		if (arg(a, 1).matches("\\d+")) {
			int size = Integer.parseInt(a[1]);
			mvs.setCurrentPageSize(size);
			mvs.setPageModel(size > 0);
			System.out.println(size > 0 ? "page size " + size : "paging off");
			return;
		}
		boolean next = a[1].equals("next");
		int end = next ? shown.length - 1 : 0;
		if (listed == null) {
			System.out.println("no list to page");
		} else if (a[1].equals("locate")) {
			mvs.setLocate(true);
			mvs.setStartShownName(arg(a, 2).toUpperCase());
			show();
		} else if (!next && !a[1].equals("previous")) {
			throw new NoSuchElementException();
		} else if (shown.length > 1 && shown[end] instanceof PlaceHolder && shown[next ? end - 1 : 1] instanceof MVSFileResource edge) {
			mvs.setStartShownName(edge.getName());
			mvs.setStartShownType(edge.isDirectory() ? 1 : 2);
			mvs.setBackward(!next);
			show();
		} else
			System.out.println("nothing " + (next ? "below" : "above") + " the last list");
	}

	/* The name and kind of a resource the plug-in gives: PDS, SEQ, GDG, member, or the catalog shown for a filter. */
	static String describe(MVSFileResource r) {
		Object z = r.getZOSResource();
		return r.getAbsolutePath() + "  " + (z instanceof com.ibm.ftt.resources.zos.zosphysical.IZOSPartitionedDataSet ? "PDS"
				: z instanceof com.ibm.ftt.resources.zos.zosphysical.IZOSSequentialDataSet ? "SEQ"
				: z instanceof com.ibm.ftt.resources.zos.zosphysical.IZOSGenerationDataGroup ? "GDG"
				: z instanceof com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember ? "member" : "catalog");
	}

	/* What the name stands for (a missing one is "not found"), with the members of a partitioned data set. */
	void find(String name) throws Exception {
		Object o = mvs.getObjectWithAbsoluteName(name, monitor);
		if (!(o instanceof MVSFileResource r)) {
			System.out.println(o);
		} else if (r.getZOSResource() == null) {
			System.out.println("not found: " + name);
		} else {
			System.out.println(describe(r));
			if (((com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource) r.getZOSResource()).getMvsResource()
					instanceof com.ibm.ftt.resources.zos.filesystem.impl.PartitionedDataSet pds) {
				pds.queryMembers("*", monitor);
				for (Object m : pds.getMember())
					System.out.println("  " + ((com.ibm.ftt.resources.zos.filesystem.IMember) m).getName());
			}
		}
	}

	/* The search page's "save query": a query of these settings, added to the subsystem's container and saved. */
	public static MVSSearchQuery saveQuery(MVSFileSubSystem mvs, String name, IDialogSettings settings) {
		MVSSearchQueryData data = new MVSSearchQueryData(settings);
		data.setSubSystem(mvs);
		MVSSearchQuery query = new MVSSearchQuery();
		query.setName(name);
		query.setSubSystem(mvs);
		query.setQueryData(data);
		mvs.getSearchQueryContainer().addQuery(query);
		query.save();
		return query;
	}

	/* The launcher's stand-in for the IDE's MVS remote search page and search view, as the host launcher's commands: search, resume, cancel, and the saved
	 * queries (save, queries, rename, delete). A search runs as a background job; the command waits up to two seconds for it, so that a long
	 * one can be cancelled, and its results print when it ends: when its results listener fires "search finished" (150) for the configuration,
	 * as the search view learns it; the dialogs it opens meanwhile are closed as the user would. */
	class SearchCommands implements IMvsSearchConstants {
		private static final String[] STATES = { "running", "done", "cancelled", "disconnected" };
		private MvsSearchResultConfigurationImpl config;
		private IDialogSettings page;
		private Thread job;
		private int count;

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
			page = new DialogSettings(DIALOG_SETTING_SECTION_NAME);
			page.put(STORE_DATA_SEARCH_STRING, text);
			page.put(STORE_DATA_FILE_NAMES, names);
			page.put(STORE_DATA_FILTER_STRINGS, new String[] { dsFilter });
			page.put(STORE_DATA_SEARCH_TYPE, searchType.name());
			page.put(STORE_DATA_SEARCH_LIMIT, limit);
			page.put(STORE_DATA_CASE_SENSITIVE, false);
			page.put(STORE_DATA_STRING_REGEX, false);
			page.put(STORE_DATA_FILE_NAME_REGEX, false);
			page.put(STORE_DATA_CONNECTION_NAME, mvs.getHost().getAliasName());
			MvsSystemSearchResultSet resultSet = new MvsSystemSearchResultSet();
			resultSet.setSearchMode(text.equals("*") ? SearchMode.FILE : SearchMode.CONTENT);
			resultSet.setSearchType(searchType);
			Object target = filter.matches(".*[*%].*") ? null : mvs.getObjectWithAbsoluteName(filter);
			config = new MvsSearchResultConfigurationImpl(resultSet, new Vector<Object>(List.of(target instanceof MVSFileResource ? target : mvs)), mvs,
					new SystemSearchString(text, false, false, names, false, false, false, ""));
			config.setSearchType(searchType);
			config.setSearchId(mvs.getHost().getAliasName() + ":" + ++count);
			config.setSearchQueryData(new MVSSearchQueryData(page));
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
					while (searched.getStatusObject() != null && !searchEnded(searched)) {
						closeDialogs();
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

		/* The search page's "save query": a copy of the last search's page settings (saving adds name and timestamp to them) becomes the query's,
		 * kept in the subsystem's container. */
		void save(String name) {
			if (page == null) {
				System.out.println("no search to save");
				return;
			}
			IDialogSettings data = new DialogSettings(DIALOG_SETTING_SECTION_NAME);
			for (String key : new String[] { STORE_DATA_SEARCH_STRING, STORE_DATA_FILE_NAMES, STORE_DATA_SEARCH_TYPE, STORE_DATA_SEARCH_LIMIT,
					STORE_DATA_CASE_SENSITIVE, STORE_DATA_STRING_REGEX, STORE_DATA_FILE_NAME_REGEX, STORE_DATA_CONNECTION_NAME })
				data.put(key, page.get(key));
			data.put(STORE_DATA_FILTER_STRINGS, page.getArray(STORE_DATA_FILTER_STRINGS));
			saveQuery(mvs, name, data);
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
}
