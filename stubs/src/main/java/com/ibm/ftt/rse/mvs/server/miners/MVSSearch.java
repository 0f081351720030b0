/* Stand-in for the MVS file system miner's remote search (C_SEARCH) over the catalog folder. It walks the data sets (and members) that the
 * filters, high level qualifiers, file name pattern and type bits (1 member, 2 sequential, 4 partitioned) select, in name order; for the
 * text "*" each one is a result, else each line holding the text is a hit nested in its data set or member (line number in attribute 5).
 * A hit, line or file limit ends the search with a resume point (type search.resume, source DSN[(MEMBER)]:LINE to go on from) carrying the
 * server's limits (zos.properties search.max.hits, .lines, .files; 0 for none) with the counts searched; a resume point sent back goes on
 * from there. Results are refreshed as each data set or member is done; the resume point comes with the command's end. */
package com.ibm.ftt.rse.mvs.server.miners;

import com.ibm.ftt.rse.mvs.util.DataSetNameCompare;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;

class MVSSearch {
	static final String RESUME = "search.resume";
	private final DataStore ds;
	private final DataElement status;
	private final BooleanSupplier cancelled;
	private final String[] limitNames = { "hits", "lines", "files" };
	private final int[] serverLimit = new int[3];
	private final int[] budget = new int[3];
	private final int[] count = new int[3];
	private final List<String> filters = new ArrayList<>();
	private final List<String> hlqs = new ArrayList<>();
	private final List<Integer> max = new ArrayList<>();
	private String resume = "";

	MVSSearch(DataStore ds, DataElement status, BooleanSupplier cancelled) {
		this.ds = ds;
		this.status = status;
		this.cancelled = cancelled;
		for (int i = 0; i < 3; i++) {
			serverLimit[i] = Integer.parseInt(MVSFileSystemMiner.setting(ds.getHostDirectory(), "search.max." + limitNames[i], "0").trim());
		}
	}

	/* Arguments as MVSFileSubSystem.search sends them: type bits/text/case (search id nested), text regex/file names/names regex, migrated,
	 * options, then FilterString, MaxResults and Hlqs elements and, last, the resume point. */
	String run(DataElement command, Map<String, String> catalog) throws IOException {
		DataElement subject = command.get(0);
		DataElement what = command.get(1);
		DataElement names = command.get(2);
		DataElement resumePoint = null;
		for (int i = 5; i < command.getNestedSize() - 1; i++) {
			DataElement arg = command.get(i);
			switch (arg.getType()) {
			case "FilterString" -> filters.add(arg.getName());
			case "Hlqs" -> hlqs.add(arg.getName());
			case "MaxResults" -> max.add(Integer.parseInt(arg.getName()));
			default -> resumePoint = arg;
			}
		}
		if (resumePoint != null && !resumePoint.getType().isEmpty()) {
			resume = resumePoint.getSource();
		}
		int[] asked = max.size() >= 3 ? new int[] { max.get(0), max.get(1), max.get(2) } : new int[] { max.isEmpty() ? 0 : max.get(0) + 1, 0, 0 };
		for (int i = 0; i < 3; i++) {
			budget[i] = asked[i] > 0 && (serverLimit[i] <= 0 || asked[i] < serverLimit[i]) ? asked[i] : serverLimit[i];
		}
		int bits = Integer.parseInt(what.getType());
		String text = what.getName();
		boolean fileSearch = text.equals("*");
		boolean caseSensitive = Boolean.parseBoolean(what.getSource());
		Pattern line = Pattern.compile(Boolean.parseBoolean(names.getType()) ? text : Pattern.quote(text),
				caseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
		List<String[]> patterns = new ArrayList<>();
		for (String alternative : names.getName().split(";")) {
			int slash = alternative.indexOf('/');
			patterns.add(slash < 0 ? new String[] { alternative, null } : new String[] { alternative.substring(0, slash), alternative.substring(slash + 1) });
		}
		boolean namesRegex = Boolean.parseBoolean(names.getSource());
		boolean pdsSubject = subject.getType().equals(MVSFileSystemMiner.PDS);
		File folder = ds.getHostDirectory();
		for (Map.Entry<String, String> dataSet : catalog.entrySet()) {
			String dsn = dataSet.getKey();
			String type = dataSet.getValue();
			String[] pattern = pdsSubject ? (dsn.equals(subject.getName()) ? new String[] { null, patterns.get(0)[1] } : null) : selected(dsn, patterns, namesRegex);
			if (pattern == null || type.equals(MVSFileSystemMiner.GDG)) {
				continue;
			}
			List<String[]> units = new ArrayList<>();
			if (type.equals(MVSFileSystemMiner.SEQ) && (bits == 0 || (bits & 2) != 0)) {
				units.add(new String[] { dsn, null, dsn });
			} else if (type.equals(MVSFileSystemMiner.PDS)) {
				if (fileSearch && !pdsSubject && pattern[1] == null && (bits == 0 || (bits & 4) != 0)) {
					units.add(new String[] { dsn, null, null });
				}
				Map<String, File> members = bits == 0 || (bits & 1) != 0 ? MVSFileSystemMiner.members(new File(folder, dsn)) : Map.of();
				for (Map.Entry<String, File> member : members.entrySet()) {
					if (matches(pattern[1] == null ? "*" : pattern[1], member.getKey(), namesRegex)) {
						units.add(new String[] { dsn, member.getKey(), dsn + "/" + member.getValue().getName() });
					}
				}
			}
			for (String[] unit : units) {
				String where = unit[1] == null ? unit[0] : unit[0] + "(" + unit[1] + ")";
				int from = 1;
				if (!resume.isEmpty()) {
					String at = resume.substring(0, resume.lastIndexOf(':'));
					if (compare(where, at) < 0) {
						continue;
					}
					from = at.equals(where) ? Integer.parseInt(resume.substring(resume.lastIndexOf(':') + 1)) : 1;
					resume = "";
				}
				if (cancelled.getAsBoolean()) {
					return "";
				}
				if (fileSearch && from > 1) {
					continue;
				}
				if (reached(2)) {
					return stop(where, from);
				}
				count[2]++;
				if (fileSearch) {
					result(unit);
					count[0]++;
					if (reached(0)) {
						return stop(where, 2);
					}
				} else {
					List<String> lines = Files.readAllLines(new File(folder, unit[2]).toPath(), StandardCharsets.ISO_8859_1);
					DataElement found = null;
					for (int n = from; n <= lines.size(); n++) {
						if (cancelled.getAsBoolean()) {
							return "";
						}
						if (reached(1)) {
							return stop(where, n);
						}
						count[1]++;
						if (line.matcher(lines.get(n - 1)).find()) {
							found = found != null ? found : result(unit);
							ds.createObject(found, "mvs.search.hit", lines.get(n - 1), where).setAttribute(5, String.valueOf(n));
							count[0]++;
							if (reached(0)) {
								return stop(where, n + 1);
							}
						}
					}
				}
				ds.refresh(status);
			}
		}
		return String.valueOf(count[0]);
	}

	private DataElement result(String[] unit) {
		if (unit[1] != null) {
			DataElement member = ds.createObject(status, MVSFileSystemMiner.MEMBER, unit[1], unit[0] + "(" + unit[1] + ")");
			member.setAttribute(3, unit[0]);
			return member;
		}
		return ds.createObject(status, unit[2] == null ? MVSFileSystemMiner.PDS : MVSFileSystemMiner.SEQ, unit[0], unit[0]);
	}

	private boolean reached(int limit) {
		return budget[limit] > 0 && count[limit] >= budget[limit];
	}

	/* The resume point names where to go on; the search ends here, and the end of the command brings it to the client. */
	private String stop(String where, int line) {
		DataElement point = ds.createObject(status, RESUME, "", where + ":" + line);
		for (int i = 0; i < 3; i++) {
			ds.createObject(point, "mvs.search.limitation", "mvs.search.limitation." + limitNames[i], String.valueOf(serverLimit[i]))
					.setAttribute(3, String.valueOf(count[i]));
		}
		return String.valueOf(count[0]);
	}

	/* Data set names sort before their members: "A.B" < "A.B(M)" < "A.B1". */
	private static int compare(String a, String b) {
		return a.replace('(', '\u0001').compareTo(b.replace('(', '\u0001'));
	}

	/* The file name alternative this data set matches, when the filters and high level qualifiers also take it. */
	private String[] selected(String dsn, List<String[]> patterns, boolean regex) {
		boolean filtered = filters.isEmpty() || filters.stream().anyMatch(f -> DataSetNameCompare.compare(f, dsn));
		if (!filtered || !hlqs.isEmpty() && !hlqs.contains(dsn.split("\\.")[0])) {
			return null;
		}
		for (String[] pattern : patterns) {
			if (pattern[0].isEmpty() || matches(pattern[0], dsn, regex)) {
				return pattern;
			}
		}
		return null;
	}

	private static boolean matches(String pattern, String name, boolean regex) {
		return regex ? Pattern.matches(pattern, name) : DataSetNameCompare.compare(pattern, name);
	}
}
