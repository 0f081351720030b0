/* Stand-in for the MVS utility plug-in's UidInfo: the TSO logon information of a user (procedure, account, group, region size, whether to skip the logon dialog). */
package com.ibm.ftt.rse.mvs.util;

public class UidInfo {
	private String procName;
	private String acctNumber;
	private String groupId;
	private int regionSize;
	private boolean skipDialog;

	public boolean isValid() {
		return procName != null && !procName.isEmpty() && acctNumber != null && !acctNumber.isEmpty();
	}

	public String getProcName() {
		return procName;
	}

	public void setProcName(String procName) {
		this.procName = procName;
	}

	public String getAcctNumber() {
		return acctNumber;
	}

	public void setAcctNumber(String acctNumber) {
		this.acctNumber = acctNumber;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getRegionSize() {
		return regionSize;
	}

	public void setRegionSize(int regionSize) {
		this.regionSize = regionSize;
	}

	public boolean isSkipDialog() {
		return skipDialog;
	}

	public void setSkipDialog(boolean skipDialog) {
		this.skipDialog = skipDialog;
	}
}
