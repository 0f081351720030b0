/* Stand-in for the z/OS file system model's partitioned data set: its members are listed by the miner's C_QUERY_MEMBERS. */
package com.ibm.ftt.resources.zos.filesystem.impl;

import com.ibm.ftt.resources.zos.filesystem.IMember;
import com.ibm.ftt.resources.zos.filesystem.IPartitionedDataSet;
import com.ibm.ftt.resources.zos.util.RSEClient;
import com.ibm.ftt.rse.mvs.server.miners.MVSFileSystemMiner;
import com.ibm.ftt.rse.mvs.util.DataSetNameCompare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.rse.services.files.RemoteFileException;

public class PartitionedDataSet extends DataSet implements IPartitionedDataSet {
	private final List<IMember> members = new ArrayList<>();

	PartitionedDataSet(HLQ hlq, DataElement element) {
		super(hlq, element);
	}

	public List getMember() {
		return members;
	}

	/* The members matching the filter become those the miner lists; the ones already known keep their object. */
	public void queryMembers(String filter, IProgressMonitor monitor) throws RemoteFileException, InterruptedException {
		RSEClient.run(element, "C_QUERY_MEMBERS", -1, monitor, RSEClient.argument(this, filter));
		synchronized (members) {
			Map<String, IMember> known = new HashMap<>();
			members.forEach(m -> known.put(m.getName(), m));
			members.removeIf(m -> DataSetNameCompare.compare(filter, m.getName()));
			for (DataElement memberElement : element.getNestedData().toArray(new DataElement[0])) {
				members.add(member(known.computeIfAbsent(memberElement.getName(), n -> FilesystemUtility.createMember()), memberElement));
			}
		}
	}

	public IMember findMember(String name) {
		synchronized (members) {
			return members.stream().filter(m -> m.getName().equals(name)).findFirst().orElse(null);
		}
	}

	/* A member made in the model, under a new element of the data set's element. */
	public IMember addMember(String name) {
		IMember member = member(FilesystemUtility.createMember(), element.getDataStore().createObject(element, MVSFileSystemMiner.MEMBER, name));
		synchronized (members) {
			members.add(member);
		}
		return member;
	}

	private IMember member(IMember member, DataElement memberElement) {
		member.setName(memberElement.getName());
		member.setPartitionedDataSet(this);
		member.setDataElement(memberElement);
		return member;
	}
}
