package com.ibm.ftt.rse.mvs.client.tso.utils;

import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.filesystem.IDataSet;
import com.ibm.ftt.resources.zos.filesystem.IMVSFileSystem;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.rse.mvs.client.MVSClientResources;
import com.ibm.ftt.rse.mvs.client.subsystems.MVSFileSubSystem;
import com.ibm.ftt.rse.mvs.util.FFSResponse;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.services.files.RemoteFileException;

/**
 * Runs TSO commands and CLISTs on a z/OS system image through the MVS file subsystem and parses
 * their text output.
 */
public class TSOCommandProcessor {

	public static final String COPY_RIGHT = 
		"  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2002, 2011 All rights reserved." +
		"  US Government Users Restricted Rights - Use, duplication or disclosure" +
		" restricted by GSA ADP Schedule Contract with IBM Corp.";

	protected boolean fSuppressError = false;
	
    public TSOCommandProcessor() {
		
	}
	
   /*
    * Use the LISTDSI TSO command to retrieve information about a MVS data set.
    *
    */
	public Hashtable listdsi(IZOSDataSet resource) {
	    Hashtable results = null;
	    String result = null;
	    String fileName = null;

		// This turns error dialogs off for this processor instance and leaves them off for later
		// calls as well.
		setSuppressError(true);
		
	    fileName = resource.getName();
	    
	    IZOSSystemImage system = null;
		system = PBResourceMvsUtils.getSystem(resource);
	
	    
	    if (system != null && fileName != null) {
	    	String clist = "FEKFLDSI";
	        String directory = "DIRECTORY";
	        String smsinfo = "SMSINFO";
	      
	        // The data set name is wrapped in single quotes so TSO takes it as fully qualified,
	        // without the user prefix.
	        result = tsoCommand(system,
	        		clist + " '" + fileName + "' " + directory + " " + smsinfo, null);
	    }
	    
	    results = new Hashtable();
	    
	    // Scans tokens for lines of the form "SYSxxx.value": the word before a '.' that starts
	    // with SYS gives the key without its prefix, and at each newline the last non-blank token
	    // is stored under that key. A key stays set until replaced, so later lines without a new
	    // key overwrite the previous entry.
	    if (result != null) {
	        int state = 0; 
	        String delimiters = " .\n\r";
	        boolean returnDelimiters = true;
	        String lastToken = "";
	        String key = null;
	        StringTokenizer st = new StringTokenizer(result, delimiters, returnDelimiters);
	        while (st.hasMoreTokens()) {
	            String token = st.nextToken();
	            if (token.length() == 1 && delimiters.indexOf(token.charAt(0)) > -1) {
	                switch (token.charAt(0)) {
	                    case '\n':
	                        state++;
	                            
	                        if (state > 0) {
	                           if (key != null) {
	                               if (key.equals("SECONDS")) {
	                               }
	                           	   results.put(key, lastToken);
	                           	   Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 3, "PBWorkspace#listdsi() - key: " + key + " => " + lastToken);
	                           }	                            
	                        }
	                        break;
	                    case '.':
	                        if (state > 0) {
	                            // want the key
	                            if (lastToken.startsWith("SYS")) {
	                                key = lastToken.substring(3);
	                            }
	                        }
	                        break;
	                    }
	            }
	            // reset lastValue 
	            if (token.charAt(0) != ' ') {
	                lastToken = token;
	            }
	        }
	    }
	    
	   
	    return results;
	}  

	
	/**
	 * Use the FEKFLDSI command to retrieve information about a z/OS data set
	 * 
	 * @param resource
	 * @return Hashtable
	 */
	public Hashtable listds(IZOSDataSet resource, boolean status, boolean history) 
	{
		Hashtable results = null;
		String result = null;
		String fileName = null;
		
		fileName = resource.getName();
		    
		IZOSSystemImage system = null;
		system = PBResourceMvsUtils.getSystem(resource);
	
		if (system != null && fileName != null) 
		{
			String clist = "FEKFLDSI";
			String directory = "DIRECTORY";
			String smsinfo = "SMSINFO";
		
			result = tsoCommand(system, clist + " '" + fileName + "' " + directory + " " + smsinfo, null);
		}
		
	    results = new Hashtable();
	    
	    if (result == null) {
	    	return results;
	    }
	    
	    //This is the code to parse the information returned from the tsoCommand.
	    
		int state = 0; 
		String delimiters = " -\n\r";
		boolean returnDelimiters = true;
		char lastChar = '\n';
		int j = 0;
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(result, delimiters, returnDelimiters);
		while (st.hasMoreTokens()) {
		    String token = st.nextToken();
			
			if (token.length() == 1) {
				
			    if (delimiters.indexOf(token.charAt(0)) > -1) {
					switch (token.charAt(0)) {
				    	case '\n':
				    		state++;
					    	break;

						case '-':	
							if (lastChar == '\n') {
								state = 1;
								v = new Vector();
								j = 0;
							}
					}
			    }  else if (state == 1 && lastChar == '-') {
			        v.addElement(token);
			        } else if (state == 2 && v != null && v.size() > 0) {
			            results.put(v.elementAt(j++), token);
			            }		        
		    } else {
		        if (state == 1 && lastChar == '-') {
    		        v.addElement(token);
    		    } else if (state == 2 && v != null && v.size() > 0) {
    		        results.put(v.elementAt(j++), token);
    		    }
		    }
			if (token.charAt(0) != ' ') {
				
			} 
			lastChar = token.charAt(0);
	    }
		
		return results;    
	}  

	
	/**
	 * Allocate a new data set in the z/OS data set system.
	 * 
	 * Note - This method does not create vsam data sets.
	 * 
	 * @param fileName The name of the data set to allocate
	 * @param likeFileName The name of a data set to use as a "model" for the new data set's attributes.
	 * @param folder true if allocating a partioned data set
	 * @param dir directory block allocation
	 * @param spaceUnit
	 * @param primarySpace Primary allocation space value
	 * @param secondarySpace Secondary allocation space value
	 * @param dsorg File organization.
	 * @param recfm Record format 
	 * @param lrecl Record length
	 * @param blockSize Block size
	 * @param volume Volume or unit to allocate new data set on
	 * @param maxgens The number of generations to keep when allocating a GDG.
	 */
	public IDataSet allocateNewMvsDS(IZOSDataSet ds, String fileName, String likeFileName, boolean folder, String dir, String spaceUnit, String primarySpace, String secondarySpace, String dsorg, String dsnType, String recfm, String lrecl, String blockSize, String volume, int maxgens) throws RemoteFileException, InterruptedException{
		return allocateNewMvsDS(ds, fileName, likeFileName, folder, dir, spaceUnit, primarySpace, secondarySpace, dsorg, dsnType, recfm, lrecl, blockSize,
									 volume, maxgens, "", "", "" );

	}

	/**
	 * Allocate a new data set in the z/OS data set system.
	 * 
	 * Note - This method does not create vsam data sets.
	 * 
	 * @param fileName The name of the data set to allocate
	 * @param likeFileName The name of a data set to use as a "model" for the new data set's attributes.
	 * @param folder true if allocating a partioned data set
	 * @param dir directory block allocation
	 * @param spaceUnit
	 * @param primarySpace Primary allocation space value
	 * @param secondarySpace Secondary allocation space value
	 * @param dsorg File organization.
	 * @param recfm Record format 
	 * @param lrecl Record length
	 * @param blockSize Block size
	 * @param volume Volume or unit to allocate new data set on
	 * @param maxgens The number of generations to keep when allocating a GDG.
	 */
	public IDataSet allocateNewMvsDS(IZOSDataSet ds, String fileName, String likeFileName, boolean folder, String dir, String spaceUnit, String primarySpace, String secondarySpace, String dsorg, String dsnType, String recfm, String lrecl, String blockSize, String volume, int maxgens, 
			String managementClass, String storageClass, String dataClass)throws RemoteFileException, InterruptedException{
		
		// The dsorg argument is always overridden: PO for a partitioned data set and PS otherwise.
		dsorg = folder?"PO":"PS";
		
		IZOSSystemImage zosSystemImage = (IZOSSystemImage) ds.getSystem();
		MVSFileSubSystem ss = (MVSFileSubSystem)PBResourceMvsUtils.getFileSubSystem(zosSystemImage);
		IMVSFileSystem mvsFileSystem = ss.getFileSystem();
		
		// maxgens is passed as text, so 0 becomes "0".
		return mvsFileSystem.allocate(volume, fileName, likeFileName, dsnType, dir, dsorg, spaceUnit, primarySpace, secondarySpace, recfm, lrecl, blockSize, "", "", managementClass, storageClass, dataClass, "", ""+maxgens, null );
	}


	
  
    
	/**
	 * Returns null for an empty command or when the system is not connected. A failed send returns
	 * a string starting with "error - ", and empty or very short output comes back as a single
	 * blank.
	 */
	public String tsoCommand(IZOSSystemImage system, String commandString, IProgressMonitor monitor) {
		  
	  if (commandString == null || commandString.length() == 0) {
		      if (!getSuppressError()) {
		      
		    	  	Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 
		    			1, "TSOCommandProcessor#tsoCommand() - Error - Empty command string");

		      }
		      return null;
		  }
  	
  
	    if (system != null && system.isConnected()) {
	    	String commandOut = null;
	    	MVSFileSubSystem ss = (MVSFileSubSystem)PBResourceMvsUtils.getFileSubSystem(system);
	    	IMVSFileSystem mvsFileSystem = ss.getFileSystem();
    		FFSResponse response = null;
    		
    		try {
    			Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 
    					1, "TSOCommandProcessor#tsoCommand() - Sending command string " + commandString);
    			response = mvsFileSystem.executeTSOCommand(commandString, "", monitor);
    		} catch(RemoteFileException rfe) {
				Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 
						1, "TSOCommandProcessor#tsoCommand: " + rfe.toString());
				return "error - RemoteFileException in executeTSOCommand() - " + commandString;
			} catch (InterruptedException e) {
        		Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 
						1, "TSOCommandProcessor#tsoCommand: " + e.toString());
				return "error - InterruptedException in executeTSOCommand() - " + commandString;
			}
        	commandOut = (String)response.getResults();
        	
	    	
	    	// A missing or short result, whatever the message type, comes back blank.
	    	if (commandOut == null || commandOut.length() < 3)
	    	{
	    		commandOut = " ";
	    	}
	    
	    	return commandOut;
		  
       } else {
    	   Trace.trace(this, "com.ibm.ftt.rse.mvs.client", 
					1, "TSOCommandProcessor#tsoCommand() - Error - Not Connected to the host system " + system);

           // The dialog opens on the shell from PBResourceMvsUtils unless errors are suppressed.
           if (!getSuppressError()) {
        	   MessageDialog.openError(PBResourceMvsUtils.getShell(), MVSClientResources.PBWorkspace_remoteTsoCommand, 
        			   MVSClientResources.PBWorkspace_missingSystem);
           }             	  
          
           return null;
       }
}


	/**
	 * Use the FEKFCMPR command to compress a partitioned data set.
	 *  
	 * @param resource The partitioned data set to compress
	 * @return String The output of the command.
	 */
	  public String compress(IZOSDataSet resource, String backupDataSet, boolean backup) {
	    String result = null;
	    String fileName = null;
	    
	    fileName = resource.getName();
	    
	    IZOSSystemImage system = null;
		system = PBResourceMvsUtils.getSystem(resource);
		
	    if (system != null && fileName != null) {
	    	
	    	String clist = "FEKFCMPR";
	    	
	        // The quote is opened but never closed; the backup parameters are not used.
	        result = tsoCommand(system, clist + " '" + fileName, null);  //only compress, not backup
	    }
	    return result;
	}


	/**
	 * Use the HRECALL command to recall a data set from MIGRATED to UNMIGRATED status.
	 *  
	 * @param resource The data set to recall
	 * @return String The output of the command.
	 */
	  public String hrecall(IZOSDataSet resource) {
	    String result = null;
	    String fileName = null;
	    
	    fileName = resource.getName();
	    
	    IZOSSystemImage system = null;
		system = PBResourceMvsUtils.getSystem(resource);
	    if (system != null && fileName != null) {
	    	
	    	String clist = "HRECALL";
	    	
	        result = tsoCommand(system, clist + " '" + fileName, null);
	    }
	    return result;
	}

	/**
	 * Use the HDELETE command to delete a data set from MIGRATED status.  The data
	 * set is not recalled first.
	 *  
	 * @param resource The data set to delete
	 * @return String The output of the command.
	 */
	  public String hdelete(IZOSDataSet resource) {
	    String result = null;
	    String fileName = null;
	    
	    fileName = resource.getName();
	    
	    IZOSSystemImage system = null;
		system = PBResourceMvsUtils.getSystem(resource);
		
	    if (system != null && fileName != null) {
	    	
	    	String clist = "HDELETE"; 
	    	
	        result = tsoCommand(system, clist + " '" + fileName, null);
	    }
	    return result;
	}


	
	public void setSuppressError(boolean flag) {
		fSuppressError = flag;
	}
	
	public boolean getSuppressError() {
		return fSuppressError;
	}
    

}
