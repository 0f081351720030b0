/*
 * Finds the configurations subsystem on a remote host and runs z/OS server commands over that
 * subsystem's DataStore connection. getSubSystem feeds getDataStore, which every remote call here
 * relies on. requestLog builds arguments and hands them to sendCommand, which registers a command
 * descriptor, sends it and waits on a status monitor. createUSSResponse then parses the status
 * into a USSResponse, which RequestLogResult reduces to an error flag and a text.
 * getConnectedUidInfo polls for TSO login data and splits it into a UidInfo, and getZosHosts
 * filters the registry by system type.
 */
package com.ibm.ftt.rse.mvs.client.subsystems;

import com.ibm.ftt.configurations.store.DStoreCommandService;
import com.ibm.ftt.configurations.store.USSResponse;
import com.ibm.ftt.rse.mvs.client.ClientPlugin;
import com.ibm.ftt.rse.mvs.util.UidInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.dstore.core.model.DataElement;
import org.eclipse.dstore.core.model.DataStore;
import org.eclipse.rse.connectorservice.dstore.DStoreConnectorService;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.dstore.util.DStoreStatusMonitor;

public class ZosSystemQuery {	
	
	public static final String COPY_RIGHT = 
		"  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2014 All rights reserved." +
		"  US Government Users Restricted Rights - Use, duplication or disclosure" +
		" restricted by GSA ADP Schedule Contract with IBM Corp."; 
	
	
	
	public static final String CONFIGURATOIN_PROJECT_NAME = "RemoteConfigurationFiles";
	private static final String targetSubSystemId = "com.ibm.ftt.configurations.subsystem.ConfigurationsSubSystemFactory";

	//error messages
	public static final String MSG_NO_SPACE_AVAILABLE = "FEK103E"; //$NON-NLS-1$
	public static final String MSG_COMMAND_INVALIDOPTION = "FEK212E"; //$NON-NLS-1$
	public static final String MSG_COMMAND_TIMEOUTED = "FEK215W"; //$NON-NLS-1$
	public static final String MSG_COMMAND_PROHIBITED = "FEK216W"; //$NON-NLS-1$
	public static final String MSG_NO_AUTHORIZATION = "FEK302E"; //$NON-NLS-1$
	public static final String MSG_UNSUPPORTED_SERVER = "UNSUPPORTED_SERVER"; //$NON-NLS-1$
	
		
	private static final String configStoreObjectDescrptorName = "ConfigurationStore"; //$NON-NLS-1$
	private static final String C_LOGS = "LOGS"; //$NON-NLS-1$
	private static final String C_LOGS_WITH_LIMIT = "LOGS_WITH_LIMIT"; //$NON-NLS-1$
	private static final String T_LIMIT = "limit"; //$NON-NLS-1$

	/**
	 * Returns the first subsystem whose configuration id equals targetSubSystemId, or null when
	 * the host has none; callers treat null as "no configurations subsystem".
	 */
	public static ISubSystem getSubSystem(IHost host) {
		ISubSystem[] subs = host.getSubSystems();
		for(ISubSystem sub : subs) {
			if(sub.getConfigurationId().equals(targetSubSystemId)) {
				return sub;
			}
		}
		return null;
	}
	
	/**
	 * True only when a LOGS_WITH_LIMIT command descriptor is found under the ConfigurationStore
	 * descriptor, queried at depth 1; a host without the subsystem, and so without a DataStore,
	 * gives false.
	 */
	public static boolean supportsLimitedLog(IHost host) {
		DataStore ds = getDataStore(host);
		if(ds != null) {
			DataElement element = ds.findObjectDescriptor(configStoreObjectDescrptorName);
			DataElement cmdDescriptor = ds.localDescriptorQuery(element, C_LOGS_WITH_LIMIT, 1);
			if(cmdDescriptor != null) {
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Without the subsystem this returns false and nothing is checked; otherwise the subsystem's
	 * check can throw SystemMessageException, and true means it returned normally.
	 */
	public static boolean checkIsConnected(IHost host, IProgressMonitor monitor) throws SystemMessageException {
		ISubSystem sub = getSubSystem(host);
		if(sub == null) {
			return false;
		}
		sub.checkIsConnected(monitor);
		return true;
	}
	
	
	public static class RequestLogResult {
		
		private boolean isError;
		private String result;
		
		/**
		 * The error flag is the inverse of the response's success, so a zero return code parsed by
		 * createUSSResponse gives isError false.
		 */
		public RequestLogResult (USSResponse ussResponse) {
			isError = !ussResponse.isSuccess();
			result = ussResponse.getMessageText();
		}

		public RequestLogResult(boolean isError, String result) {
			this.isError = isError;
			this.result = result;
		}
		
		public String getResult(){
			return result;
		}
		
		public boolean isError(){
			return isError;
		}
	}
	
	public static RequestLogResult requestLog(IHost host, boolean userLog, boolean noServerLog, boolean audit, IProgressMonitor monitor) throws InterruptedException {
		// Sends the plain LOGS command by passing limit as false.
		return requestLog(host, userLog, noServerLog, audit, false, monitor);
		
	}
	
	public static RequestLogResult requestLog(IHost host, boolean userLog, boolean noServerLog, boolean audit, boolean limit, IProgressMonitor monitor) throws InterruptedException {
		DataStore dataStore = getDataStore(host);
		
		// The ConfigurationStore descriptor is the subject of the command, so it is created under
		// the descriptor root when the server's tree lacks it.
		DataElement element = dataStore.findObjectDescriptor(configStoreObjectDescrptorName);
		
		if(element == null) {
			DataElement root = dataStore.getDescriptorRoot(); 			
			element = dataStore.createObjectDescriptor( root, configStoreObjectDescrptorName );	
		}
		
		//arguments		
	    String arg = ""; //$NON-NLS-1$
	    // Flags are appended in U, N, A order; for example userLog and audit set with noServerLog
	    // clear gives "UA", and all clear gives an empty argument.
	    if(userLog){
	    	arg += "U"; //$NON-NLS-1$
	    }
	    if(noServerLog) {
	    	arg += "N"; //$NON-NLS-1$
	    }
	    if(audit) {
	    	arg += "A"; //$NON-NLS-1$
	    }
	  
	    USSResponse ussResponse = null;
		ArrayList<DataElement> args = new ArrayList<DataElement>();
		args.add(DStoreCommandService.argument(dataStore,arg,arg,arg));
		// The limited variant adds a "limit" argument of 24 and sends LOGS_WITH_LIMIT instead of
		// LOGS.
		if(limit) {
			args.add(DStoreCommandService.argument(dataStore, T_LIMIT, "24", "24")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			ussResponse = sendCommand(element, C_LOGS_WITH_LIMIT, args, monitor);
		}
		else {
			ussResponse = sendCommand(element, C_LOGS, args, monitor);
		}
		
		return new RequestLogResult(ussResponse);		 
	    
	}
	
	
	public static UidInfo getConnectedUidInfo(IHost host){
		DataStore dataStore = getDataStore(host);
		USSResponse resp = null;
		int  retryCount = 0;
		// Polls while counting: passes 0 and 1 only sleep, and passes 2 to 6 query, so at most
		// five queries follow six one-second sleeps. The loop ends on the first non-null response
		// or after the query at count 6.
		while (true) {
			//skip first 2
			if(retryCount > 1) {
				resp = DStoreCommandService.getPasswordExpiration(dataStore);
			}
			if(resp != null || retryCount > 5) {
				break;
			}
			
			//wait for 1 second
			try {
				java.lang.Thread.sleep(1000);
			} catch (InterruptedException e) {				
				// Restores the interrupt flag and stops polling; resp keeps whatever the last
				// query returned.
				java.lang.Thread.currentThread().interrupt();
				break;
			}
			retryCount++;
		}
					
		
		
		if(resp == null){
			ClientPlugin.logError("Failed to get TSO login information"); //$NON-NLS-1$
			return null;
		}
		
		RequestLogResult rresult = new RequestLogResult(resp);
		if(rresult.isError()) {
			return null;
		}
		String result = rresult.getResult();
		
		// Expects at least six colon-separated fields: 2 is the group, 3 the proc, 4 the account
		// and 5 the region size. Fields 0 and 1 are not read.
		String tokens[] = result.split(":"); //$NON-NLS-1$
		
		if(tokens.length < 6){
			return null;
		}
		
		UidInfo uidInfo = new UidInfo();
		uidInfo.setProcName(tokens[3]);
		uidInfo.setAcctNumber(tokens[4]);
		uidInfo.setGroupId(tokens[2]);
		try{
			// A non-numeric region field leaves the region size as UidInfo holds it by default,
			// and the rest is still returned.
			uidInfo.setRegionSize(Integer.parseInt(tokens[5]));
		}
		catch(Exception e){
			//do nothing
		}
			
		return uidInfo;
	}

	
	/**
	 * Only the two log commands are parsed; any other command name gives null.
	 */
	private static USSResponse createUSSResponse(DataElement status, DataElement element, DataElement command){
		 USSResponse ussResponse = null;
		 String cmdName =command.getValue();
		 
		 if(cmdName.equals(C_LOGS)
				 || cmdName.equals(C_LOGS_WITH_LIMIT)) {			
				 
				 try{	
					// The status source is read as pipe-separated message id, line count, return
					// code, message level and message text. The first, second and fourth are
					// parsed only to check they are integers. A missing or non-numeric token falls
					// to the catch below.
					StringTokenizer st = new StringTokenizer(status.getSource(), "|"); //$NON-NLS-1$
				    Integer.parseInt(st.nextToken());//messageid
				    Integer.parseInt(st.nextToken());//number of message lines
				    int returncode = Integer.parseInt(st.nextToken());
				    Integer.parseInt(st.nextToken());//message level
				    String message = st.nextToken();
							    	
				    // Both log variants are tagged C_LOGS, and success means a return code of 0.
				    ussResponse = new USSResponse(C_LOGS, returncode == 0);	
					ussResponse.setMessage(message);
				 }
				 catch(Exception e){
						// response is not in the expected format
						ussResponse = new USSResponse(C_LOGS, false);
						ussResponse.setMessage(MSG_UNSUPPORTED_SERVER);						
				 }						
		}
		 return ussResponse;
		
	}
	

	
    private static USSResponse sendCommand(DataElement element, String cmdStr, ArrayList<DataElement> args, IProgressMonitor monitor) throws InterruptedException {
    	
    	DataStore dataStore = element.getDataStore();

    	DataElement fsD = dataStore.findObjectDescriptor("file"); //$NON-NLS-1$
    	DataElement cancellable = dataStore.findObjectDescriptor("Cancellable"); //$NON-NLS-1$
    	// Registers the command under the "file" descriptor, to be run by ZosSystemMiner, and the
    	// reference that follows marks it as abstracted by "Cancellable".
    	DataElement cmdD = dataStore.createCommandDescriptor(fsD, cmdStr, "com.ibm.etools.zos.server.ZosSystemMiner", cmdStr); //$NON-NLS-1$    	  	
    	dataStore.createReference(cancellable, cmdD, "abstracts", "abstracted by"); //$NON-NLS-1$ //$NON-NLS-2$

    	DataElement status = null;
    	if (args != null) {
    		status = dataStore.command(cmdD, args, element, true);
    	} else {
    		status = dataStore.command(cmdD, element, false, true);
    	}
    	
    	DStoreStatusMonitor smonitor = DStoreCommandService.getStatusMonitor(dataStore);
    	try {
    		do {
				// Waits in slices of 10; with a null monitor the loop runs only once, so the
				// status may still be unfinished when it is parsed.
				smonitor.waitForUpdate(status, monitor, 10);
			} while (monitor != null && !smonitor.determineStatusDone(status));	
			// Whether or not attribute 2 reads "done", the status is parsed the same way.
			if (status.getAttribute(2).equals("done")) { //$NON-NLS-1$
				return createUSSResponse(status, element, cmdD);				
			} 
			else {
				return createUSSResponse(status, element, cmdD);
			}
		} catch (InterruptedException ie) {
			// An interrupt reaches the caller, while any other Throwable is printed and makes this
			// return null.
			throw ie;
		}
		catch(Throwable e) {
			e.printStackTrace();
		}
				
		return null;        		
    }
	
	
	public static DataStore getDataStore(IHost host){
		DStoreConnectorService connectorService;
		DataStore ds = null;
		ISubSystem sub = getSubSystem(host);
		if(sub != null) {
			// The cast assumes the configurations subsystem uses a DStore connector; without the
			// subsystem this returns null.
			connectorService = (DStoreConnectorService)sub.getConnectorService();
			ds = connectorService.getDataStore();			
		}
		return ds;
	}
	
	public static IHost[] getZosHosts(){
		List<IHost> list = new ArrayList<IHost>();
		for(IHost host : RSECorePlugin.getTheSystemRegistry().getHosts()){
			// Keeps only hosts whose system type id is the z/OS type, giving an empty array when
			// there are none.
			if("com.ibm.etools.zos.system".equals(host.getSystemType().getId())){ //$NON-NLS-1$
				list.add(host);
			}
		}
		return list.toArray(new IHost[list.size()]);
	}



}
