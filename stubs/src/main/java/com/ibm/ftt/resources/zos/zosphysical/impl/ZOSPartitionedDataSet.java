/* Stand-in for the z/OS physical model's partitioned data set: its members by member name. A member not in the model, or any member once
 * the data set is stale, is listed again through the MVS file system model. */
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.core.impl.events.SystemResourceUIEventWrapper;
import com.ibm.ftt.resources.core.impl.events.SystemUIEventBroker;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.filesystem.IMember;
import com.ibm.ftt.resources.zos.filesystem.impl.PartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.services.files.RemoteFileException;

public class ZOSPartitionedDataSet extends ZOSDataSet implements IZOSPartitionedDataSet {
	private final Map<String, ZOSDataSetMember> members = new ConcurrentHashMap<>();

	ZOSPartitionedDataSet(ZOSSystemImage system, String name) {
		super(system, name);
	}

	private static String memberName(String name) {
		return name.split("\\.")[0].toUpperCase();
	}

	public IZOSResource findMemberInLocal(String name) {
		return members.get(memberName(name));
	}

	public IZOSResource findMember(String name) {
		IZOSResource member = stale ? null : findMemberInLocal(name);
		if (member == null && getMvsResource() instanceof PartitionedDataSet pds) {
			try {
				pds.queryMembers(memberName(name), null);
			} catch (RemoteFileException | InterruptedException e) {
				return null;
			}
			members.remove(memberName(name));
			IMember mvsMember = pds.findMember(memberName(name));
			member = mvsMember != null ? createMemberInLocal(name, mvsMember) : null;
		}
		return member;
	}

	/* Announces the new member to the UI with event 50. Without a member of the MVS model, one is made in that model too. */
	public IZOSResource createMemberInLocal(String name, IMember mvsMember) {
		if (mvsMember == null && getMvsResource() instanceof PartitionedDataSet pds) {
			mvsMember = pds.addMember(memberName(name));
		}
		ZOSDataSetMember member = new ZOSDataSetMember(this, memberName(name), name.contains(".") ? name.substring(name.indexOf('.') + 1)
				: PBResourceMvsUtils.getExtension(this));
		member.setMvsResource(mvsMember);
		members.put(memberName(name), member);
		SystemUIEventBroker.getInstance().fire(new SystemResourceUIEventWrapper(new SystemResourceChangeEvent(member, 50, this)));
		return member;
	}
}
