/* Stand-in for the scanner miner of the z/OS host: scans a data set or member of the catalog folder (C_SCAN_RESOURCE, read in the host
 * encoding of the subject's attribute 4), raw text (C_SCAN_CONTENT), or the members of a PDS / the sequential data sets under a
 * qualifier that match a filter (C_SCAN_CONTAINER, the results written to the local file named by the second argument). A scan gives
 * JSON computed from the text: its lines, the language its keywords show and how many lines show it. Version: scanner.version. */
package com.ibm.etools.zos.server.miners.teamz;

import com.ibm.ftt.rse.mvs.server.miners.MVSFileSystemMiner;
import com.ibm.ftt.rse.mvs.util.DataSetNameCompare;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.eclipse.dstore.core.miners.Miner;
import org.eclipse.dstore.core.model.DataElement;
import org.json.JSONArray;
import org.json.JSONObject;

public class TeamzScannerMiner extends Miner {
	private static final Map<String, Pattern> LANGUAGES = new TreeMap<>(Map.of(
			"COBOL", Pattern.compile("\\b(IDENTIFICATION|ENVIRONMENT|DATA|PROCEDURE) DIVISION\\b|\\bWORKING-STORAGE\\b|\\bPIC(TURE)?\\s|\\bPERFORM\\b|\\bMOVE\\b.*\\bTO\\b|\\bSTOP RUN\\b"),
			"PL/I", Pattern.compile("\\bPROC(EDURE)?\\s+OPTIONS\\b|\\bDCL\\b|\\bDECLARE\\b|\\bPUT\\s+(SKIP|LIST|EDIT)\\b|\\bFIXED\\s+(BIN|DEC)|\\bCHAR(ACTER)?\\s*\\("),
			"JCL", Pattern.compile("^//\\S*\\s+(JOB|EXEC|DD)\\b|^//\\*"),
			"REXX", Pattern.compile("^\\s*/\\*.*\\bREXX\\b|\\bSAY\\b|\\bPARSE\\s+(UPPER\\s+)?(ARG|VAR|PULL)\\b|\\bADDRESS\\s+(TSO|ISPEXEC|MVS)\\b"),
			"ASSEMBLER", Pattern.compile("\\b(CSECT|DSECT|LTORG|BALR|USING)\\b|\\s(DC|DS)\\s+\\S|\\bBR\\s+14\\b")));

	public String getVersion() {
		return MVSFileSystemMiner.setting(_dataStore.getHostDirectory(), "scanner.version", "1.1.0");
	}

	public void extendSchema(DataElement root) {
		DataElement descriptor = _dataStore.createObjectDescriptor(root, "teamz.scanner.descriptor");
		for (String command : new String[] { "C_SCAN_RESOURCE", "C_SCAN_CONTENT", "C_SCAN_CONTAINER" }) {
			createCommandDescriptor(descriptor, command, true);
		}
	}

	/* A scan that cannot read its resource answers {"error": why}. */
	protected void handleCommand(DataElement command) throws Exception {
		DataElement subject = getCommandArgument(command, 0);
		String name = getCommandName(command);
		JSONObject result;
		try {
			result = name.equals("C_SCAN_CONTENT") ? scan(subject.getName())
					: name.equals("C_SCAN_CONTAINER") ? scanContainer(subject.getName(), getCommandArgument(command, 1).getName(), subject.getAttribute(4), getCommandStatus(command))
					: scanResource(subject.getName(), subject.getAttribute(4));
		} catch (IOException | IllegalArgumentException e) {
			result = new JSONObject().put("error", e.getMessage());
		}
		if (name.equals("C_SCAN_CONTAINER")) {
			Files.writeString(new File(getCommandArgument(command, 2).getName()).toPath(), result.toString());
		} else {
			getCommandStatus(command).setAttribute(4, result.toString());
		}
	}

	/* The lines of the text, and the language whose keywords show on the most lines (with their count), or TEXT. */
	static JSONObject scan(String text) {
		String[] lines = text.lines().toArray(String[]::new);
		String language = "TEXT";
		int best = 0;
		for (Map.Entry<String, Pattern> entry : LANGUAGES.entrySet()) {
			int count = 0;
			for (String line : lines) {
				count += entry.getValue().matcher(line.toUpperCase()).find() ? 1 : 0;
			}
			if (count > best) {
				best = count;
				language = entry.getKey();
			}
		}
		return new JSONObject().put("lines", lines.length).put("language", language).put("keywordLines", best);
	}

	/* A data set (DSN) or member (DSN(MEMBER)). */
	private JSONObject scanResource(String path, String encoding) throws IOException {
		String[] parts = path.toUpperCase().split("[()]");
		File file = new File(_dataStore.getHostDirectory(), parts[0]);
		if (parts.length > 1) {
			file = MVSFileSystemMiner.members(file).getOrDefault(parts[1], new File(file, parts[1]));
		}
		if (!file.isFile()) {
			throw new IOException(path + " not found");
		}
		return scanFile(file, path.toUpperCase(), encoding);
	}

	/* Read in the given encoding, UTF-8 when none. */
	private static JSONObject scanFile(File file, String name, String encoding) throws IOException {
		Charset charset = encoding.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(encoding);
		return scan(Files.readString(file.toPath(), charset)).put("name", name).put("encoding", charset.name());
	}

	/* The members of the PDS PATH matching the filter, or else the sequential data sets PATH.* whose rest matches it. */
	private JSONObject scanContainer(String path, String filter, String encoding, DataElement status) throws IOException {
		String container = path.toUpperCase();
		File folder = new File(_dataStore.getHostDirectory(), container);
		Map<String, File> files = MVSFileSystemMiner.members(folder);
		if (!folder.isDirectory()) {
			for (File file : _dataStore.getHostDirectory().listFiles()) {
				if (file.isFile() && file.getName().startsWith(container + ".")) {
					files.put(file.getName().substring(container.length() + 1), file);
				}
			}
		}
		JSONArray results = new JSONArray();
		for (Map.Entry<String, File> file : files.entrySet()) {
			if (isCancelled(status)) {
				break;
			}
			if (DataSetNameCompare.compare(filter, file.getKey())) {
				results.put(scanFile(file.getValue(), folder.isDirectory() ? container + "(" + file.getKey() + ")" : file.getValue().getName(), encoding));
			}
		}
		return new JSONObject().put("container", container).put("filter", filter).put("results", results);
	}
}
