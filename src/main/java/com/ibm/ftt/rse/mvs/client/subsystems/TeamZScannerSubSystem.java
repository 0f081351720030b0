/*
 * Client side of a host scanner miner reached over a DataStore connection: it asks for the miner
 * to be activated when the subsystem initializes, then sends scan commands for a resource path,
 * raw content or a container. Every scan first calls ready(), which waits for that activation,
 * finds the miner's information element and checks that the miner version is above 1.0, caching
 * success. A scan then creates a subject element under the information element, issues the
 * matching command, blocks on its status and reads the JSON result from the status or, for
 * containers, from a local temporary file. uninitializeSubSystem clears this state so the next
 * initialize starts over.
 */
package com.ibm.ftt.rse.mvs.client.subsystems;

import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.zos.ZosPlugin;
import com.ibm.ftt.rse.mvs.client.MVSClientResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.dstore.util.DStoreStatusMonitor;
import org.json.JSONObject;

/**
 * SubSystem for the Team:Z Scanner miner
 *
 */
public class TeamZScannerSubSystem extends SubSystem {

  public final static String COPY_RIGHT = "  Licensed Materials - Property of Sample Vendor, 5724-T07, Copyright Sample Vendor 2023 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
 	public final static String TEAMZ_SCANNER_MINER_ID = "com.ibm.etools.zos.server.miners.teamz.TeamzScannerMiner";
 	public final static String TEAMZ_SCANNER_RESOURCE_DESCRIPTOR = "teamz.scanner.descriptor";

 	public final static String C_SCAN_RESOURCE = "C_SCAN_RESOURCE";
 	public final static String C_SCAN_CONTENT = "C_SCAN_CONTENT";
 	public final static String C_SCAN_CONTAINER = "C_SCAN_CONTAINER";
 	
 	/**
 	 * Status element returned by activateMiner; ready() waits on it, and while it is null every
 	 * scan fails with OperationFailedException.
 	 */
 	private DataElement _minerStatus = null;
 	/**
 	 * Miner information element found in ready(); every scan subject and filter element is created
 	 * under it.
 	 */
 	private DataElement _teamzScanTemp = null;
 	/**
 	 * Set only after a successful version check, so a failed check is tried again on the next
 	 * scan.
 	 */
 	private boolean     _ready = false;

	public TeamZScannerSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
		setHidden(true);
	}

	@Override
	public void initializeSubSystem(IProgressMonitor monitor) throws SystemMessageException
	{
		super.initializeSubSystem(monitor);
		
		DataStore ds = getDataStore();
		// Activation is only requested here; its completion is awaited later, in ready().
		_minerStatus = ds.activateMiner(TEAMZ_SCANNER_MINER_ID);
	}	
		
	@Override
	public void uninitializeSubSystem(IProgressMonitor monitor) {
	
		// Clearing all three fields makes the next initialize and ready() activate and check the
		// miner again.
		super.uninitializeSubSystem(monitor);

		_minerStatus = null;
		_teamzScanTemp = null;
		_ready = false;
	}


	private DataStore getDataStore() {
		DStoreConnectorService cs = (DStoreConnectorService)getConnectorService();
		return cs.getDataStore();
	}
	
	
	  /**
	   * Splits on dots and parses each part, so "1.2.3" gives {1, 2, 3} and an empty string gives
	   * an empty array; a part that is not a number throws NumberFormatException.
	   */
	  private static int[] tokenizeVersion( String version )
	  {
	    List list = new LinkedList();
	    StringTokenizer st = new StringTokenizer(version, "."); // '.' is the delimiter //$NON-NLS-1$
	    while (st.hasMoreTokens())
	    {
	      String token = st.nextToken();   
	      list.add(token);
	    }
	    int[] versionList = new int[list.size()];
	    for( int i = 0; i < list.size(); i++ ) {
	    	String token = (String)list.get(i);
	    	versionList[i] = Integer.parseInt(token);
	    }
	    return versionList;
	  }
	

	 private boolean ready()
	 {
		 if( _ready == true )
		   return true;
		 
		 if( _minerStatus != null )
		 {
		   DataStore ds = getDataStore();
		   
   	     // wait for the miner activation to complete
		   DStoreStatusMonitor dsmonitor = new DStoreStatusMonitor(ds);
		   try {
			// Blocks until the activation status is updated; an interruption is reported as not
			// ready instead of being thrown on.
			dsmonitor.waitForUpdate(_minerStatus);
		   } catch (InterruptedException e) {
		     return false;
		   } 
		 
		   _teamzScanTemp = ds.findMinerInformation(TEAMZ_SCANNER_MINER_ID);
		   // Null means the host has no such miner; this is logged but not cached, so a later scan
		   // looks again.
		   if( _teamzScanTemp == null )
		   {
			   ZosPlugin.logError("TeamZScannerSubSystem: miner not available");
		       return false;
		   }
		 
  	 	   // The version string is the source attribute of the information element's parent, the
  	 	   // miner element itself.
  	 	   DataElement minerElement = _teamzScanTemp.getParent();
   	    
 	       String minerVersion = minerElement.getSource();
 	       int[] version = tokenizeVersion(minerVersion);
 	       // Accepts anything above 1.0, for example 1.1 or 2.0 but not 1.0 or 0.9. A version with
 	       // only one part throws ArrayIndexOutOfBoundsException.
 	       if( version[0] > 1 || version[0] == 1 && version[1] > 0 )
 	         _ready = true;
 	       else
 	    	   ZosPlugin.logError("TeamZScannerSubSystem: miner version too low");
 	       
 	       return _ready;
		 }
		 // minerStatus == null
		 return false;
	 }


	  // scan one resource and return the results
	public JSONObject scanResource(String path, String hostEncoding, IProgressMonitor monitor) throws InterruptedException, OperationCanceledException, OperationFailedException 
	{
		// Fails at once with the not-supported-on-host message when the miner is missing, too old
		// or was never activated.
		if( !ready() ) 
			throw new OperationFailedException(MVSClientResources.Classification_scan_not_supported_on_host, "com.ibm.ftt.resources.zos", 
				  268435466);
		
		JSONObject result = null;
		
		DataStore ds = getDataStore();
		String dstoreType = TEAMZ_SCANNER_RESOURCE_DESCRIPTOR;
	    DataElement subject = ds.createObject(_teamzScanTemp, dstoreType, path);
	    // Attribute 4 of the subject carries the host encoding to the miner.
	    subject.setAttribute(4, hostEncoding);
               
	    DataElement scanCmdD = ds.localDescriptorQuery(subject.getDescriptor(), C_SCAN_RESOURCE);
        // If the descriptor offers no such command, nothing is sent and null is returned.
        if( scanCmdD != null )
	    {
           DataElement status = ds.command(scanCmdD, subject);

           DStoreStatusMonitor dsmonitor = new DStoreStatusMonitor(ds);
   		   try {
			 // Waits with the caller's monitor; an interruption is logged and thrown on.
			 dsmonitor.waitForUpdate(status, monitor);
   		   } catch (InterruptedException e) {
   			 ZosPlugin.logInfo("Scan operation cancelled");
   			 throw e;
   		   }
     	
   		   // The miner's JSON answer is read from attribute 4 of the status element once the wait
   		   // ends.
   		   String jsonStr = status.getAttribute(4);
   		   result = new JSONObject(jsonStr);
	    }
		
		return result;
	}

	  // scan raw content without a path and return the results
	public JSONObject scanContent(String rawContent, IProgressMonitor monitor) throws InterruptedException, OperationCanceledException, OperationFailedException 
	{

		if( !ready() ) 
			throw new OperationFailedException(MVSClientResources.Classification_scan_not_supported_on_host, "com.ibm.ftt.resources.zos", 
				  268435466);

		JSONObject result = null;
		
		DataStore ds = getDataStore();
		String dstoreType = TEAMZ_SCANNER_RESOURCE_DESCRIPTOR;
	    // The raw content itself becomes the subject's name, and no encoding attribute is set,
	    // unlike the two path scans.
	    DataElement subject = ds.createObject(_teamzScanTemp, dstoreType, rawContent);	       
               
	    DataElement scanCmdD = ds.localDescriptorQuery(subject.getDescriptor(), C_SCAN_CONTENT);
        if( scanCmdD != null )
	    {
           DataElement status = ds.command(scanCmdD, subject);

           DStoreStatusMonitor dsmonitor = new DStoreStatusMonitor(ds);
   		   try {
   			 dsmonitor.waitForUpdate(status, monitor); 			 
   		   } catch (InterruptedException e) {
  			 ZosPlugin.logInfo("Scan operation cancelled");

   			 throw e;
   		   }
   		 	     	
   		   String jsonStr = status.getAttribute(4);
   		   result = new JSONObject(jsonStr);
	    }
		
		return result;
	}

	
	  // scan one container path and return the results as a stream over a temporary file
	public InputStream scanContainer(String path, String filenameFilter, String hostEncoding, IProgressMonitor monitor) throws InterruptedException, OperationCanceledException, OperationFailedException 
	{

		if( !ready() ) 
			throw new OperationFailedException(MVSClientResources.Classification_scan_not_supported_on_host, "com.ibm.ftt.resources.zos", 
				  268435466);
		
		DataStore ds = getDataStore();
		String dstoreType = TEAMZ_SCANNER_RESOURCE_DESCRIPTOR;
	    DataElement subject = ds.createObject(_teamzScanTemp, dstoreType, path);
	    subject.setAttribute(4, hostEncoding);
	    
	    // The command arguments hold the file name filter element first, then the local results
	    // file element.
	    DataElement filter = ds.createObject(_teamzScanTemp, "filter", filenameFilter);
	    
	    ArrayList<DataElement> args = new ArrayList<DataElement>(); 
	    args.add(filter);
	    
		String localPath = null;
		File tempFile = null;
		try {
		 // Results go into a local temporary file, which is deleted when the JVM exits. If
		 // creating it fails, nothing is scanned and null is returned.
		 tempFile = File.createTempFile("scan", "results");
		 tempFile.deleteOnExit();
		 localPath = tempFile.getAbsolutePath();
		}
		catch( IOException ioe ) {
			return null;
		}
		// The local results path is sent as a file element with no parent, so the miner knows
		// where the results go.
		DataElement localElement = ds.createObject(null, "file", localPath);
		args.add(localElement);
	    
	    DataElement scanCmdD = ds.localDescriptorQuery(subject.getDescriptor(), C_SCAN_CONTAINER);
	    DataElement status = ds.command(scanCmdD, args, subject);
        

	   DStoreStatusMonitor dsmonitor = new DStoreStatusMonitor(ds);
		   try {
			 dsmonitor.waitForUpdate(status, monitor);
		   } catch (InterruptedException e) {
			 ZosPlugin.logInfo("Scan operation cancelled");
			 throw e;
		   }
	     
	   // The stream reads the temporary file after the command has finished, and the caller must
	   // close it. If the file cannot be opened, the error is logged and null is returned.
	   InputStream inputStream = null;
	   try {
		    inputStream = new FileInputStream(tempFile);
	   } catch (FileNotFoundException e) {
	       ZosPlugin.logError("TeamZScannerSubSystem failed to create input stream", e);
	   }
		return inputStream;
	}

}
