/* Stand-in for the MVS file system miner on the z/OS host. It works on the catalog folder (the DataStore's host directory): a directory named
 * by a data set name is a partitioned data set whose files are its members, a plain file is a sequential data set, and data sets named
 * BASE.GnnnnVnn are the generations of the generation data group BASE. Settings come from the optional zos.properties in the folder.
 * Every command answers in its status source as "opcode|returncode|reason|messagetype|results". */
package com.ibm.ftt.rse.mvs.server.miners;

import com.ibm.ftt.rse.mvs.util.DataSetNameCompare;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.dstore.core.miners.Miner;
import org.eclipse.dstore.core.model.DataElement;

public class MVSFileSystemMiner extends Miner {
	public static final String PDS = "mvs.PartitionedDataSetObject";
	public static final String SEQ = "mvs.SequentialDataSetObject";
	public static final String GDG = "mvs.GDGObject";
	public static final String MEMBER = "mvs.MemberObject";
	public static final String HLQ = "mvs.HLQObject";
	/**
	 * Each qualifier keeps the z/OS rule of one to eight characters, but the whole name is not
	 * held to the 44 characters z/OS allows, so this stub takes longer names that a real
	 * allocation on the host rejects.
	 */
	static final Pattern DSN = Pattern.compile("[A-Z@#$][A-Z0-9@#$-]{0,7}(\\.[A-Z@#$][A-Z0-9@#$-]{0,7})*");
	private static final Pattern MEMBER_NAME = Pattern.compile("([A-Z@#$][A-Z0-9@#$]{0,7})(\\..*)?");
	private static final Pattern GENERATION = Pattern.compile("(.+)\\.G\\d{4}V\\d{2}");

	public String getVersion() {
		return setting("miner.version", "9.1.0");
	}

	public void extendSchema(DataElement root) {
		DataElement base = _dataStore.createObjectDescriptor(root, "mvs.Object");
		for (String type : new String[] { "mvs.FileSystemObject", HLQ, PDS, SEQ, GDG, MEMBER }) {
			_dataStore.createReference(base, _dataStore.createObjectDescriptor(root, type), "abstracts", "abstracted by");
		}
		for (String command : new String[] { "C_QUERY_PROPERTIES", "C_CONNECT", "C_QUERY_DATASETS", "C_QUERY_MEMBERS", "C_ALLOCATE", "C_TSO_COMMAND",
				"C_LOG_AUDIT", "C_SEARCH", "C_CANCEL_SEARCH" }) {
			createCommandDescriptor(base, command, true);
		}
	}

	protected void handleCommand(DataElement command) throws Exception {
		DataElement subject = getCommandArgument(command, 0);
		DataElement status = getCommandStatus(command);
		String answer;
		switch (getCommandName(command)) {
		case "C_QUERY_PROPERTIES":
			answer = queryProperties(status);
			break;
		case "C_CONNECT":
			answer = connect(command, status);
			break;
		case "C_QUERY_DATASETS":
			answer = queryDataSets(subject, command, status);
			break;
		case "C_QUERY_MEMBERS":
			answer = queryMembers(subject, arg(command, 1));
			break;
		case "C_ALLOCATE":
			answer = allocate(subject, arg(command, 1), arg(command, 2), status);
			TSOCommands.keepAttributes(_dataStore, command);
			break;
		case "C_TSO_COMMAND":
			status.setAttribute(4, new TSOCommands(_dataStore).run(arg(command, 1)));
			return;
		case "C_LOG_AUDIT":
			answer = logAudit(command);
			break;
		case "C_SEARCH":
			answer = new MVSSearch(_dataStore, status, () -> isCancelled(status)).run(command, catalog());
			break;
		case "C_CANCEL_SEARCH":
			cancel(getCommandStatus(subject));
			answer = "";
			break;
		default:
			super.handleCommand(command);
			return;
		}
		status.setAttribute(4, "0|0|0|0|" + answer);
	}

	private String arg(DataElement command, int index) {
		return getCommandArgument(command, index).getName();
	}

	private String setting(String key, String def) {
		return setting(_dataStore.getHostDirectory(), key, def);
	}

	/* A setting of the zos.properties in the catalog folder, or its default; shared by the miners of the z/OS stand-in. */
	public static String setting(File folder, String key, String def) {
		Properties settings = new Properties();
		File file = new File(folder, "zos.properties");
		if (file.isFile()) {
			try (FileReader reader = new FileReader(file)) {
				settings.load(reader);
			} catch (IOException e) {
				return def;
			}
		}
		return settings.getProperty(key, def);
	}

	/* The data sets of the catalog folder by name, with their DataStore type. */
	private Map<String, String> catalog() {
		Map<String, String> found = new TreeMap<>();
		File[] files = _dataStore.getHostDirectory().listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (DSN.matcher(file.getName()).matches()) {
				found.put(file.getName(), file.isDirectory() ? PDS : SEQ);
			}
		}
		for (String name : new ArrayList<>(found.keySet())) {
			Matcher generation = GENERATION.matcher(name);
			if (generation.matches()) {
				found.putIfAbsent(generation.group(1), GDG);
			}
		}
		return found;
	}

	private String queryProperties(DataElement status) {
		String[][] properties = { { "server.version", setting("server.version", "9.1.0") }, { "miner.version", getVersion() },
				{ "tso.gateway", setting("tso.gateway", "false") }, { "deny.password.save", setting("deny.password.save", "false") },
				{ "max.filter.results", setting("max.filter.results", "0") }, { "filter.cutoff", setting("filter.cutoff", "0") } };
		for (String[] property : properties) {
			if (!property[1].isEmpty()) { // an empty setting is not reported, e.g. "server.version=" for a server that does not tell its version
				_dataStore.createObject(status, "mvs.property", property[0], property[1]);
			}
		}
		return "";
	}

	/* The sign-on: the user of the connect information (base64 of "user:key"), or else of the connection, no password checked. */
	private String connect(DataElement command, DataElement status) throws IOException {
		if (!_dataStore.getHostDirectory().isDirectory()) {
			throw new IOException("Catalog " + _dataStore.getHostDirectory() + " not found");
		}
		String user = _dataStore.getUserId();
		String info = arg(command, 1);
		if (!info.isEmpty()) {
			user = new String(Base64.getDecoder().decode(info), StandardCharsets.UTF_8).split(":")[0];
		}
		_dataStore.createObject(status, "mvs.property", "user", user.toUpperCase());
		return "";
	}

	/* Arguments: filters joined by ';', start name, page size (0 for all), backward, locate. Asked on the high level qualifier of its first
	 * filter, the query puts the page found under that element; asked on another one (the combined query of several qualifiers), under the
	 * element of the qualifier of the filter each data set matched. The status gets the counts above (5) and below (6) the page and the
	 * total (7). */
	private String queryDataSets(DataElement subject, DataElement command, DataElement status) {
		String[] filters = arg(command, 1).split(";");
		String start = arg(command, 2);
		int numShown = Integer.parseInt(arg(command, 3));
		boolean backward = Boolean.parseBoolean(arg(command, 4));
		boolean locate = Boolean.parseBoolean(arg(command, 5));
		boolean spread = !filters[0].split("\\.")[0].equals(subject.getName());
		List<String[]> matches = new ArrayList<>();
		for (Map.Entry<String, String> dataSet : catalog().entrySet()) {
			for (String filter : filters) {
				if (DataSetNameCompare.compare(filter, dataSet.getKey())) {
					matches.add(new String[] { dataSet.getKey(), dataSet.getValue(), spread ? filter.split("\\.")[0] : subject.getName() });
					break;
				}
			}
		}
		int total = matches.size();
		int cutoff = Integer.parseInt(setting("filter.cutoff", "0"));
		int limit = Integer.parseInt(setting("max.filter.results", "0"));
		if (cutoff > 0 && total > cutoff) {
			matches.clear();
		} else if (limit > 0 && total > limit) {
			matches = matches.subList(0, limit);
		}
		int n = matches.size();
		int from = 0;
		int to = n;
		if (numShown > 0) {
			int pos = backward || !start.isEmpty() ? n : 0;
			for (int i = 0; i < n && !start.isEmpty(); i++) {
				int c = matches.get(i)[0].compareTo(start);
				if (c > 0 || c == 0 && (backward || locate)) {
					pos = i;
					break;
				}
			}
			from = backward && !locate ? Math.max(0, pos - numShown) : pos;
			to = Math.min(n, from + numShown);
		}
		Map<String, DataElement> hlqs = new TreeMap<>();
		for (String filter : filters) {
			DataElement hlq = spread ? hlq(subject.getParent(), filter.split("\\.")[0]) : subject;
			hlq.removeNestedData();
			hlqs.put(hlq.getName(), hlq);
		}
		for (String[] match : matches.subList(from, to)) {
			_dataStore.createObject(hlqs.get(match[2]), match[1], match[0]);
		}
		status.setAttribute(5, String.valueOf(from));
		status.setAttribute(6, String.valueOf(n - to));
		status.setAttribute(7, String.valueOf(total));
		return String.valueOf(to - from);
	}

	private DataElement hlq(DataElement fileSystem, String name) {
		for (DataElement element : fileSystem.getNestedData().toArray(new DataElement[0])) {
			if (element.getType().equals(HLQ) && element.getName().equals(name)) {
				return element;
			}
		}
		return _dataStore.createObject(fileSystem, HLQ, name);
	}

	/* The members of a partitioned data set's folder by name, each with its file (which may carry an extension; the first file by name
	 * when several name one member); none for a sequential data set. Shared by the miners of the z/OS stand-in. */
	public static TreeMap<String, File> members(File pds) {
		TreeMap<String, File> members = new TreeMap<>();
		File[] files = pds.listFiles();
		for (File file : files == null ? new File[0] : files) {
			Matcher member = MEMBER_NAME.matcher(file.getName());
			if (file.isFile() && member.matches()) {
				members.merge(member.group(1), file, (a, b) -> a.compareTo(b) < 0 ? a : b);
			}
		}
		return members;
	}

	/* The members of the partitioned data set matching the filter, by name, replace the nested data of its element. */
	private String queryMembers(DataElement pds, String filter) throws IOException {
		File folder = new File(_dataStore.getHostDirectory(), pds.getName());
		if (!folder.isDirectory()) {
			throw new IOException(pds.getName() + " is not a partitioned data set");
		}
		pds.removeNestedData();
		for (String member : members(folder).keySet()) {
			if (DataSetNameCompare.compare(filter, member)) {
				_dataStore.createObject(pds, MEMBER, member);
			}
		}
		return String.valueOf(pds.getNestedSize());
	}

	/* A PO data set becomes a directory, any other an empty file; its element goes under its high level qualifier and into the status. */
	private String allocate(DataElement fileSystem, String name, String dsorg, DataElement status) throws IOException {
		File file = new File(_dataStore.getHostDirectory(), name.toUpperCase());
		if (!DSN.matcher(file.getName()).matches() || file.exists()) {
			throw new IOException("Data set " + name + (file.exists() ? " already exists" : " is not a valid data set name"));
		}
		if (!(dsorg.equals("PO") ? file.mkdir() : file.createNewFile())) {
			throw new IOException("Data set " + name + " could not be allocated");
		}
		String type = dsorg.equals("PO") ? PDS : SEQ;
		_dataStore.createObject(hlq(fileSystem, file.getName().split("\\.")[0]), type, file.getName());
		_dataStore.createObject(status, type, file.getName());
		return file.getName();
	}

	/* The audited command and its arguments go, with the user, as one line into audit.log in the catalog folder. */
	private String logAudit(DataElement command) throws IOException {
		StringBuilder line = new StringBuilder(_dataStore.getUserId());
		for (int i = 1; i < command.getNestedSize() - 1; i++) {
			line.append(' ').append(arg(command, i));
		}
		try (FileWriter writer = new FileWriter(new File(_dataStore.getHostDirectory(), "audit.log"), true)) {
			writer.write(line + System.lineSeparator());
		}
		return line.toString();
	}
}
