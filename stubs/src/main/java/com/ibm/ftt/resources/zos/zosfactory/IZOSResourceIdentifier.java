/* Stand-in for the z/OS factory's IZOSResourceIdentifier: names a data set or member of a system image. */
package com.ibm.ftt.resources.zos.zosfactory;

public interface IZOSResourceIdentifier {
	String getSystem();

	void setSystem(String system);

	String getDataSetName();

	void setDataSetName(String dataSetName);

	String getMemberName();

	void setMemberName(String memberName);
}
