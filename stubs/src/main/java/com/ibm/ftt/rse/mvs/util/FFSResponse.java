/* Stand-in for the MVS utility plug-in's FFSResponse: the reply of the MVS file system miner, read from its status element, whose source is
 * "opcode|returncode|reason|messagetype|results" (missing numbers are 0, missing results null; the results text may hold '|' and new lines). */
package com.ibm.ftt.rse.mvs.util;

import org.eclipse.dstore.core.model.DataElement;

public class FFSResponse {
	private final DataElement status;
	private final String[] fields;

	private FFSResponse(DataElement status) {
		this.status = status;
		fields = status.getSource().split("\\|", 5);
	}

	public static FFSResponse createFFSResponse(DataElement status) {
		return new FFSResponse(status);
	}

	private int number(int i) {
		return i < fields.length && !fields[i].isBlank() ? Integer.parseInt(fields[i].trim()) : 0;
	}

	public DataElement getStatus() {
		return status;
	}

	public int getOpcode() {
		return number(0);
	}

	public int getReturnCode() {
		return number(1);
	}

	public int getReason() {
		return number(2);
	}

	public int getMessageType() {
		return number(3);
	}

	public Object getResults() {
		return fields.length > 4 ? fields[4] : null;
	}
}
