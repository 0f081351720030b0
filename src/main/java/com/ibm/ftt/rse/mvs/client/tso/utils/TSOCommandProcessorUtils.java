package com.ibm.ftt.rse.mvs.client.tso.utils;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.rse.mvs.client.subsystems.TSOCmdSubSystem;
import com.ibm.ftt.rse.mvs.util.UidInfo;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * Helper class to get and set the login information of the TSO Command SubSystem
 *
 */
public class TSOCommandProcessorUtils {

	/**
	 * Looks up TSO Command subsystems and reads or writes the login details (UidInfo) they hold.
	 */
	private static final String UIDINFO_ERROR = "The TSO Command SubSystem or UidInfo was null";
	
	public TSOCommandProcessorUtils() {
		
	}
	
	
	/**
	 * @param system
	 * @return The TSO Command SubSystem that is associated with the system name provided, or null if none available
	 */
	private static TSOCmdSubSystem getTSOCmdSubSystem(IOSImage system)
	{
		// A null system gives null instead of a failure.
		if (system == null)
			return null;
		
		IHost [] connections = RSECorePlugin.getTheSystemRegistry().getHostsBySystemType(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"));
		for (int i=0; i<connections.length;i++)
		{
			// The host alias is matched to the system image name without regard to case, and the
			// first TSO Command subsystem of the first matching host is used.
			if (connections[i].getAliasName().equalsIgnoreCase(system.getName()))
			{
				ISubSystem [] subsystems = connections[i].getSubSystems();
				for (int j=0; j<subsystems.length; j++)
				{
					if (subsystems[j] instanceof TSOCmdSubSystem)
						return (TSOCmdSubSystem) subsystems[j];
				}
			}
		}
		
		return null;		
	}

	
	/**
	 * Set the UidInfo values for the TSO Command Subsystem associated with the system provided
	 * 
	 * @param system The system image
	 * @param procName The procedure name
	 * @param acctNumber The account number (not validated)
	 * @param groupId The user account's group id
	 * @param regionSize the requested region size
	 * @param preventDialogOnLogin true to always keep settings shown in dialog
	 */
	public static void setUidInfo(IOSImage system, String procName, String acctNumber, String groupId, int regionSize, boolean preventDialogOnLogin) throws CoreException
	{
		// A CoreException is thrown when no matching TSO Command subsystem exists; otherwise a new
		// UidInfo replaces whatever the subsystem held.
		TSOCmdSubSystem ss = getTSOCmdSubSystem(system);
		if (ss == null)
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.ftt.rse.mvs.client", UIDINFO_ERROR)); 	
		UidInfo u = new UidInfo();
		u.setProcName(procName);
		u.setAcctNumber(acctNumber);
		u.setGroupId(groupId);
		u.setRegionSize(regionSize);
		u.setSkipDialog(preventDialogOnLogin);
		ss.setUidInfo(u);
	}
	
	
	/**
	 * Returns The procedure name that was associated with the subsystem upon log-in
	 * @param system
	 * @return the procedure name
	 */
	public static String getLogonProcName(IOSImage system) throws CoreException
	{
		TSOCmdSubSystem ss = getTSOCmdSubSystem(system);
		// The getters below all throw the same CoreException when either the subsystem or its
		// UidInfo is missing, so callers cannot tell the two cases apart.
		if (ss == null || ss.getUidInfo() == null)
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.ftt.rse.mvs.client", UIDINFO_ERROR)); 
		else
			return ss.getUidInfo().getProcName();
	}
	
	/**
	 * Returns The user account's number that was associated with the subsystem upon log-in
	 * @param system
	 * @return the account number
	 */
	public static String getAcctNumber(IOSImage system) throws CoreException
	{
		TSOCmdSubSystem ss = getTSOCmdSubSystem(system);
		if (ss == null || ss.getUidInfo() == null)
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.ftt.rse.mvs.client", UIDINFO_ERROR)); 
		else
			return ss.getUidInfo().getAcctNumber();
		
	}

	/**
	 * Returns the user account's Group ID that was associated with the subsystem upon log-in
	 * @param system
	 * @return the group id
	 */
	public static String getGroupId(IOSImage system) throws CoreException
	{
		TSOCmdSubSystem ss = getTSOCmdSubSystem(system);
		if (ss == null || ss.getUidInfo() == null)
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.ftt.rse.mvs.client", UIDINFO_ERROR)); 
		else
			return ss.getUidInfo().getGroupId();
		
	}

	/**
	 * Returns the requested region size that was associated with the subsystem upon log-in
	 * @param system
	 * @return the region size
	 */
	public static int getRegionSize(IOSImage system) throws CoreException
	{
		TSOCmdSubSystem ss = getTSOCmdSubSystem(system);
		if (ss == null || ss.getUidInfo() == null)
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.ftt.rse.mvs.client", UIDINFO_ERROR)); 
		else
			return ss.getUidInfo().getRegionSize();
		
	}

	/**
	 * @param system
	 * @return true if the login dialog is to be skipped on this system.
	 */
	public static boolean isPreventDialogOnLogin(IOSImage system) throws CoreException
	{
		TSOCmdSubSystem ss = getTSOCmdSubSystem(system);
		if (ss == null || ss.getUidInfo() == null)
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.ftt.rse.mvs.client", UIDINFO_ERROR)); 
		else
			return ss.getUidInfo().isSkipDialog();
		
	}

	
}
