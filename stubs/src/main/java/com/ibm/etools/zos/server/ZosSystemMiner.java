/* Stand-in for the z/OS system miner of the host, on the ConfigurationStore object. LOGS and LOGS_WITH_LIMIT gather the *.log files of
 * the catalog folder that the flags name (U adds the user's logs, named after the user id; N leaves out the server's, the other logs;
 * A adds audit.log; the limit keeps the last that many lines of each) into logs.<user>.txt there. PASSWORD_EXPIRATION answers
 * "userid:days:group:procedure:account:region" from zos.properties. Servers (server.version) before 9.0 lack LOGS, before 9.1
 * LOGS_WITH_LIMIT. Answers go in the status source as "msgid|lines|rc|level|message". */
package com.ibm.etools.zos.server;

import com.ibm.ftt.rse.mvs.server.miners.MVSFileSystemMiner;
import com.ibm.ftt.rse.mvs.util.MVSVersion;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.dstore.core.miners.Miner;
import org.eclipse.dstore.core.model.DataElement;

public class ZosSystemMiner extends Miner {
	public String getVersion() {
		return setting("miner.version", "9.1.0");
	}

	public void extendSchema(DataElement root) {
		DataElement store = _dataStore.findObjectDescriptor("ConfigurationStore");
		if (store == null) {
			store = _dataStore.createObjectDescriptor(root, "ConfigurationStore");
		}
		for (String command : new String[] { "LOGS", "LOGS_WITH_LIMIT", "PASSWORD_EXPIRATION" }) {
			if (supports(command)) {
				createCommandDescriptor(store, command, true);
			}
		}
	}

	/* LOGS came with server 9.0, LOGS_WITH_LIMIT with 9.1. */
	private boolean supports(String command) {
		String since = command.equals("LOGS") ? "9.0" : command.equals("LOGS_WITH_LIMIT") ? "9.1" : "0";
		return new MVSVersion(setting("server.version", "9.1.0")).isSince(since);
	}

	protected void handleCommand(DataElement command) throws Exception {
		String answer;
		switch (supports(getCommandName(command)) ? getCommandName(command) : "") {
		case "LOGS":
			answer = logs(getCommandArgument(command, 1).getName(), 0);
			break;
		case "LOGS_WITH_LIMIT":
			answer = logs(getCommandArgument(command, 1).getName(), Integer.parseInt(getCommandArgument(command, 2).getName()));
			break;
		case "PASSWORD_EXPIRATION":
			answer = "0|1|0|0|" + String.join(":", _dataStore.getUserId().toUpperCase(), setting("password.expiration.days", "90"),
					setting("tso.group", "USERS"), setting("tso.procedure", "IKJACCNT"), setting("tso.account", "ACCT#"), setting("tso.region", "4096"));
			break;
		default:
			super.handleCommand(command);
			return;
		}
		getCommandStatus(command).setAttribute(4, answer);
	}

	private String setting(String key, String def) {
		return MVSFileSystemMiner.setting(_dataStore.getHostDirectory(), key, def);
	}

	private String logs(String flags, int limit) throws Exception {
		String user = _dataStore.getUserId().toLowerCase();
		File[] files = _dataStore.getHostDirectory().listFiles((dir, name) -> name.endsWith(".log"));
		Arrays.sort(files);
		StringBuilder gathered = new StringBuilder();
		StringBuilder names = new StringBuilder();
		for (File file : files) {
			String name = file.getName();
			boolean wanted = name.equals("audit.log") ? flags.contains("A")
					: name.toLowerCase().startsWith(user + ".") ? flags.contains("U") : !flags.contains("N");
			if (wanted) {
				List<String> lines = Files.readAllLines(file.toPath());
				lines = lines.subList(limit > 0 ? Math.max(0, lines.size() - limit) : 0, lines.size());
				gathered.append("=== ").append(name).append(" ===").append(System.lineSeparator());
				lines.forEach(line -> gathered.append(line).append(System.lineSeparator()));
				names.append(names.length() == 0 ? "" : ", ").append(name).append(" (").append(lines.size()).append(" lines)");
			}
		}
		if (names.length() == 0) {
			return "0|1|4|1|No logs found for the options \"" + flags + "\"";
		}
		File target = new File(_dataStore.getHostDirectory(), "logs." + user + ".txt");
		Files.writeString(target.toPath(), gathered);
		return "0|1|0|0|Logs gathered into " + target + ": " + names + (limit > 0 ? ", the last " + limit + " lines of each" : "");
	}
}
