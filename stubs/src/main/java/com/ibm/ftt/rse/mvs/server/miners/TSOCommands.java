/* Stand-in for the TSO side of the MVS file system miner on the z/OS host: the commands and CLISTs of C_TSO_COMMAND (FEKFLDSI, LISTDS,
 * LISTCAT, FEKFCMPR, HMIGRATE, HRECALL, HDELETE) run on the catalog folder. A quoted data set name is fully qualified, any other gets the
 * user's prefix. The attributes given at allocation (record format, record length, block size, space unit, primary, secondary, directory
 * blocks, volume, migrated) are kept in dsattr.properties of the folder; a data set made by hand has the defaults. */
package com.ibm.ftt.rse.mvs.server.miners;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;

class TSOCommands {
	private static final String ATTRIBUTES = "dsattr.properties";
	private static final Pattern CATALOG_OPERAND = Pattern.compile("(LEVEL|LVL|ENTRIES|ENT)\\(('?)([^')]*)'?\\)");
	private static final int TRACK_BYTES = 56664;
	private static final DateTimeFormatter JULIAN = DateTimeFormatter.ofPattern("yyyy/DDD").withZone(ZoneId.systemDefault());
	private final File folder;
	private final String user;

	TSOCommands(DataStore dataStore) {
		folder = dataStore.getHostDirectory();
		user = dataStore.getUserId().toUpperCase();
	}

	/* The answer "opcode|returncode|reason|messagetype|output" of one command line. */
	String run(String line) {
		String[] words = line.trim().toUpperCase().split("\\s+");
		try {
			String output = switch (words[0]) {
			case "FEKFLDSI" -> listds(dataSet(words)) + listdsi(dataSet(words));
			case "LISTDS" -> listds(dataSet(words));
			case "LISTCAT" -> listcat(line.toUpperCase());
			case "FEKFCMPR" -> compress(dataSet(words));
			case "HMIGRATE", "HRECALL" -> migrate(dataSet(words), words[0].equals("HMIGRATE"));
			case "HDELETE" -> hdelete(dataSet(words));
			default -> null;
			};
			return output == null ? "0|12|0|1|IKJ56500I COMMAND " + words[0] + " NOT FOUND" : "0|0|0|0|" + output;
		} catch (IOException e) {
			return "0|8|0|1|" + e.getMessage();
		}
	}

	/* The data set named by the first operand, which must be in the catalog. */
	private File dataSet(String[] words) throws IOException {
		if (words.length < 2) {
			throw new IOException(words[0] + " needs a data set name");
		}
		// The prefix is always the user id, whereas real TSO uses the profile prefix, which can
		// differ from the user id or be switched off.
		String name = words[1].startsWith("'") ? words[1].replace("'", "") : user + "." + words[1];
		File file = new File(folder, name);
		if (!file.exists() || !MVSFileSystemMiner.DSN.matcher(name).matches()) {
			throw new IOException("DATA SET '" + name + "' NOT IN CATALOG");
		}
		return file;
	}

	/* Keeps the attributes of a data set that C_ALLOCATE made: arguments name, dsorg, recfm, lrecl, block size, space unit, primary,
	 * secondary, directory blocks, volume; missing or empty ones take the defaults. */
	static void keepAttributes(DataStore dataStore, DataElement command) throws IOException {
		String name = command.get(1).getName().toUpperCase();
		String[] values = defaults(command.get(2).getName().equals("PO"));
		for (int i = 0; i < values.length - 1 && i + 3 < command.getNestedSize() - 1; i++) {
			String value = command.get(i + 3).getName().trim();
			values[i] = value.isEmpty() ? values[i] : value.toUpperCase();
		}
		update(dataStore.getHostDirectory(), name, values);
	}

	private static String[] defaults(boolean partitioned) {
		return new String[] { "FB", "80", "27920", "TRACK", "1", "1", partitioned ? "5" : "0", "VOL001", "N" };
	}

	private synchronized static Properties load(File folder) throws IOException {
		Properties attributes = new Properties();
		File file = new File(folder, ATTRIBUTES);
		if (file.isFile()) {
			try (FileReader reader = new FileReader(file)) {
				attributes.load(reader);
			}
		}
		return attributes;
	}

	/* Null values drop the entry of the data set. */
	private synchronized static void update(File folder, String name, String[] values) throws IOException {
		Properties attributes = load(folder);
		if (values == null) {
			attributes.remove(name);
		} else {
			attributes.setProperty(name, String.join(" ", values));
		}
		try (FileWriter writer = new FileWriter(new File(folder, ATTRIBUTES))) {
			attributes.store(writer, null);
		}
	}

	private String[] attributes(File dataSet) throws IOException {
		String kept = load(folder).getProperty(dataSet.getName());
		return kept != null ? kept.split(" ") : defaults(dataSet.isDirectory());
	}

	private static String volume(String[] attributes) {
		return attributes[8].equals("M") ? "MIGRAT" : attributes[7];
	}

	/* LISTDS: the name, a table of record format, record length, block size and organization, the volume and the members. */
	private String listds(File dataSet) throws IOException {
		String[] a = attributes(dataSet);
		StringBuilder out = new StringBuilder(dataSet.getName()).append("\n--RECFM-LRECL-BLKSIZE-DSORG\n");
		out.append(String.format("  %-6s%-6s%-8s%s\n", a[0], a[1], a[2], dataSet.isDirectory() ? "PO" : "PS"));
		out.append("--VOLUMES--\n  ").append(volume(a)).append('\n');
		Set<String> members = MVSFileSystemMiner.members(dataSet).keySet();
		if (!members.isEmpty()) {
			out.append("--MEMBERS--\n");
			members.forEach(member -> out.append("  ").append(member).append('\n'));
		}
		return out.toString();
	}

	/* The LISTDSI variables, one "SYSname.value" line each; space in the allocation's unit, computed from the bytes held. */
	private String listdsi(File dataSet) throws IOException {
		String[] a = attributes(dataSet);
		boolean partitioned = dataSet.isDirectory();
		File[] files = partitioned ? dataSet.listFiles() : new File[] { dataSet };
		// Space here comes from the bytes the files hold, not from the space allocated on a
		// volume, which is what real LISTDSI reports.
		long bytes = Arrays.stream(files).mapToLong(File::length).sum();
		String units = a[3].startsWith("CYL") ? "CYLINDER" : a[3].startsWith("BL") ? "BLOCK" : "TRACK";
		long unitBytes = units.equals("CYLINDER") ? 15L * TRACK_BYTES : units.equals("BLOCK") ? Long.parseLong(a[2]) : TRACK_BYTES;
		long used = (bytes + unitBytes - 1) / unitBytes;
		long primary = Long.parseLong(a[4]);
		long secondary = Long.parseLong(a[5]);
		long extents = used <= primary || secondary == 0 ? 1 : 1 + (used - primary + secondary - 1) / secondary;
		BasicFileAttributes times = Files.readAttributes(dataSet.toPath(), BasicFileAttributes.class);
		StringBuilder out = new StringBuilder();
		String[][] variables = { { "DSORG", partitioned ? "PO" : "PS" }, { "RECFM", a[0] }, { "LRECL", a[1] }, { "BLKSIZE", a[2] },
				{ "VOLUME", volume(a) }, { "UNITS", units }, { "PRIMARY", a[4] }, { "SECONDS", a[5] },
				{ "ALLOC", String.valueOf(primary + (extents - 1) * secondary) }, { "USED", String.valueOf(used) },
				{ "EXTENTS", String.valueOf(extents) }, { "CREATE", julian(times.creationTime()) },
				{ "REFDATE", julian(times.lastModifiedTime()) }, { "DSSMS", partitioned ? "PDS" : "SEQ" } };
		for (String[] variable : variables) {
			out.append("SYS").append(variable[0]).append('.').append(variable[1]).append('\n');
		}
		if (partitioned) {
			int members = MVSFileSystemMiner.members(dataSet).size();
			out.append("SYSADIRBLK.").append(a[6]).append("\nSYSUDIRBLK.").append(members / 6 + 1).append("\nSYSMEMBERS.").append(members)
					.append('\n');
		}
		return out.toString();
	}

	private static String julian(FileTime time) {
		return JULIAN.format(time.toInstant());
	}

	/* LISTCAT [LEVEL(prefix) | ENTRIES(name)]: the data sets of the level (the user's by default) or the one entry. */
	private String listcat(String line) throws IOException {
		Matcher operand = CATALOG_OPERAND.matcher(line);
		boolean found = operand.find();
		boolean entries = found && operand.group(1).startsWith("ENT");
		String name = !found ? user : entries && operand.group(2).isEmpty() ? user + "." + operand.group(3) : operand.group(3);
		StringBuilder out = new StringBuilder();
		String[] names = folder.list();
		Arrays.sort(names);
		for (String dataSet : names) {
			if (MVSFileSystemMiner.DSN.matcher(dataSet).matches() && (dataSet.equals(name) || !entries && dataSet.startsWith(name + "."))) {
				out.append("NONVSAM ------- ").append(dataSet).append('\n');
			}
		}
		if (out.length() == 0) {
			throw new IOException("ENTRY " + name + " NOT FOUND");
		}
		return out.toString();
	}

	/* FEKFCMPR: compresses a partitioned data set in place. */
	private String compress(File dataSet) throws IOException {
		String[] a = attributes(dataSet);
		if (!dataSet.isDirectory() || a[8].equals("M")) {
			throw new IOException("DATA SET '" + dataSet.getName() + "' " + (a[8].equals("M") ? "IS MIGRATED" : "IS NOT PARTITIONED"));
		}
		// Only the member count is reported and no file changes, whereas a real compress rewrites
		// the partitioned data set to reclaim its unused space.
		return "DATA SET '" + dataSet.getName() + "' COMPRESSED, " + MVSFileSystemMiner.members(dataSet).size() + " MEMBERS\n";
	}

	/* HMIGRATE and HRECALL move a data set to and from migration. */
	private String migrate(File dataSet, boolean migrate) throws IOException {
		String[] a = attributes(dataSet);
		if (a[8].equals("M") == migrate) {
			throw new IOException("DATA SET '" + dataSet.getName() + "' IS " + (migrate ? "ALREADY" : "NOT") + " MIGRATED");
		}
		// Only the kept flag changes and the files stay in the folder, whereas a real HMIGRATE
		// moves the data off its volume.
		a[8] = migrate ? "M" : "N";
		update(folder, dataSet.getName(), a);
		return "DATA SET '" + dataSet.getName() + "' " + (migrate ? "MIGRATED" : "RECALLED TO " + a[7]) + "\n";
	}

	/* HDELETE deletes a migrated data set without recalling it. */
	private String hdelete(File dataSet) throws IOException {
		if (!attributes(dataSet)[8].equals("M")) {
			throw new IOException("DATA SET '" + dataSet.getName() + "' IS NOT MIGRATED");
		}
		File[] files = dataSet.listFiles();
		for (File file : files == null ? new File[0] : files) {
			Files.delete(file.toPath());
		}
		Files.delete(dataSet.toPath());
		update(folder, dataSet.getName(), null);
		return "DATA SET '" + dataSet.getName() + "' DELETED\n";
	}
}
