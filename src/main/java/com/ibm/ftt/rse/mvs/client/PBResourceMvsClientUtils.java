package com.ibm.ftt.rse.mvs.client;

import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.zos.filesystem.IHLQ;
import com.ibm.ftt.resources.zos.filesystem.IMVSFileSystem;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.swt.widgets.Shell;

/**
 * This class provides some common contants and methods used in the UI interface
 */
public class PBResourceMvsClientUtils
{
    public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2004 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	protected static Shell     _shell;

     private static String fLenientCodeVariants;

    /**
     * UserId property
     */
    private static final String fUserId = "userid";
    /**
     * Project HLQ property
     */
    private static final String fProjectHlq = "HLQ";

	protected static IPreferenceStore fPreferenceStore;

	private static final String uc = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String lc = "abcdefghijklmnopqrstuvwxyz";
	private static final String numbers = "0123456789";

	/**
	 * Get the IHLQ from a filter string
	 */
	public static IHLQ getHLQ(IZOSSystemImage system, String filterString) {

		// A filter string with no dot gives an empty HLQ name, which is then compared against the
		// names in the list.
		String hlqName = "";
		int pos = filterString.indexOf(".");
		if (pos > -1)
			hlqName = filterString.substring(0, pos);
		ISubSystem ss = (ISubSystem) system.getSystemImplementation();

		// Casts the system implementation to MVSFileSubSystem; another subsystem type throws
		// ClassCastException.
		IMVSFileSystem mvsFileSystem = ((MVSFileSubSystem) ss).getFileSystem();
		IHLQ hlq = null;

		List hlqList = mvsFileSystem.getHLQ();
		// Locks the shared HLQ list so it is not changed while iterating.
		synchronized (hlqList) {
			for (Iterator it = hlqList.iterator(); it.hasNext(); ) {
			    hlq = (IHLQ) it.next();
				if(hlqName.equals(hlq.getName()))
					return hlq;

				// Resets the candidate so that null is returned when no name matches.
				hlq = null;
			}

			return hlq;
		}
	}

	/**
	 * Get all IHLQs of a system
	 */
	public static List getHLQs(IZOSSystemImage system) {

		ISubSystem ss = (ISubSystem) system.getSystemImplementation();

		IMVSFileSystem mvsFileSystem = ((MVSFileSubSystem) ss).getFileSystem();

		// Returns the live list rather than a copy, so callers iterating it should synchronize on
		// it as getHLQ does.
		return mvsFileSystem.getHLQ();
	}
	
	/**
	 * method used to obtain the remote file subsystem instance given the zIDESysteImage
	 */
	
	public static ISubSystem getFileSubSystem0(IZOSSystemImage system) {

		RemoteFileSubSystem ss = null;


		String name = system.getName();
		ISystemProfile[] profiles = SystemStartHere.getActiveSystemProfiles();
		int i = 0;
		int j = 0;																						// iterate thru the profiles to find a Subsystem given the zIDESystemImage
		IHost[] connections = null;
		// Matches the connection alias to the system name, ignoring case, and takes the first
		// match across all active profiles.
		for (i=0; i<profiles.length; i++){
			connections = profiles[i].getHosts();
			
			for (j=0; j<connections.length; j++){
				if (connections[j].getAliasName().equalsIgnoreCase(name))
					break;
			}
			// j is below the length only when the inner loop broke on a match.
			if (j<connections.length)
				break;
		}
		
		// i is below the length only after a match, so connections[j] is the matched host here.
		if (i<profiles.length){
			ISubSystem[] subsystems = connections[j].getSubSystems();
			// Returns the first RemoteFileSubSystem of the matched host, or null if it has none.
			for (int k=0; k<subsystems.length; k++){
				if (subsystems[k] instanceof RemoteFileSubSystem){
					ss = (RemoteFileSubSystem)subsystems[k];
					break;
				}
			}

			
		}

		return ss;
	}

	
	

	/**
	 * method used to obtain File subsystem instance 
	 *  given the zIDESysteImage IDD
	 */
	
	public static ISubSystem getFileSubSystem(IOSImage system) {

		String className = system.getSubSystemClassName();

		String name = system.getName();
		ISystemProfile[] profiles = SystemStartHere.getActiveSystemProfiles();
		int i = 0;
		int j = 0;
		int k = 0;																// iterate thru the profiles to find a Subsystem given the zIDESystemImage
		IHost[] connections = null;
		for (i = 0; i < profiles.length; i++) {
			connections = profiles[i].getHosts();

			for (j = 0; j < connections.length; j++) {
				
				ISubSystem[] sss = connections[j].getSubSystems();
				for (k = 0; k < sss.length; k++) {
					ISubSystem ss = sss[k];
					// A subsystem matches when its host alias equals the name, ignoring case, and
					// its class name contains className as a substring, so a short className can
					// match several classes.
					if (connections[j].getAliasName().equalsIgnoreCase(name) 
								&& ss.getClass().getName().indexOf(className) > -1)
						return ss;
				}
			}
		}

		return null;
	}
	
	/*
	 * method used to check TSO Conect for this system.  Returns true if connected, false if not
	 * 
	 */
	public static boolean checkTSOConnect(IZOSSystemImage system) {
		boolean connected = false;

		// Connection state comes from the subsystem that getFileSubSystem finds; false if none is
		// found.
		ISubSystem ss = getFileSubSystem(system);
		
		if (ss != null)
			connected = ss.isConnected();

		return connected;
		
		
	}


}
