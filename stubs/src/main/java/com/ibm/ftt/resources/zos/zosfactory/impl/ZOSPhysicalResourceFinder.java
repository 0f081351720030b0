/* Stand-in for the z/OS factory's ZOSPhysicalResourceFinder, registered as the "zos" finder and factory of the resources core: finds the
 * data set or member an identifier names, in the model only or else asking the host. A member named GnnnnVnn/MEMBER is a member of that
 * generation of the data set. */
package com.ibm.ftt.resources.zos.zosfactory.impl;

import com.ibm.ftt.resources.core.factory.IPhysicalResourceFactory;
import com.ibm.ftt.resources.core.physical.IPhysicalResource;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosfactory.IZOSResourceIdentifier;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSequentialDataSet;

public class ZOSPhysicalResourceFinder implements IPhysicalResourceFactory {
	public IPhysicalResource findPhysicalResource(IZOSResourceIdentifier identifier) {
		return find(identifier, true);
	}

	public IPhysicalResource findPhysicalResourceInModel(IZOSResourceIdentifier identifier) {
		return find(identifier, false);
	}

	private IPhysicalResource find(IZOSResourceIdentifier identifier, boolean askHost) {
		IZOSSystemImage system = PBResourceMvsUtils.findSystem(identifier.getSystem());
		if (system == null || identifier.getDataSetName() == null) {
			return null;
		}
		String dataSetName = identifier.getDataSetName();
		String memberName = identifier.getMemberName();
		if (memberName != null && memberName.contains("/")) {
			dataSetName += "." + memberName.substring(0, memberName.indexOf('/'));
			memberName = memberName.substring(memberName.indexOf('/') + 1);
		}
		ZOSCatalog catalog = (ZOSCatalog) system.getRoot();
		IZOSResource dataSet = askHost ? catalog.findMember(dataSetName) : catalog.findMemberInModel(dataSetName);
		if (memberName == null || memberName.isEmpty()) {
			return dataSet;
		}
		if (!(dataSet instanceof ZOSPartitionedDataSet)) {
			return null;
		}
		ZOSPartitionedDataSet pds = (ZOSPartitionedDataSet) dataSet;
		return askHost ? pds.findMember(memberName) : pds.findMemberInLocal(memberName);
	}

	/* Under a partitioned data set the member of that name, under a catalog the data set, made in the model (as a sequential data set) when
	 * missing or not of the type asked. */
	public IPhysicalResource getPhysicalResource(Object parent, Class<?> type, String name) {
		if (parent instanceof ZOSPartitionedDataSet) {
			IZOSResource member = ((ZOSPartitionedDataSet) parent).findMemberInLocal(name);
			return member != null ? member : ((ZOSPartitionedDataSet) parent).createMemberInLocal(name, null);
		}
		IZOSResource dataSet = ((ZOSCatalog) parent).findMemberInModel(name);
		return type.isInstance(dataSet) ? dataSet : ((ZOSCatalog) parent).dataSet(name.toUpperCase(), ZOSSequentialDataSet.class);
	}
}
