/*
 * Eclipse bundle activator for the MVS client. The first instance constructed becomes the shared
 * instance that getDefault returns. start runs the base start and then obtains the TSO logon event
 * manager. stop stops and releases that manager before the base stop runs.
 */
package com.ibm.ftt.rse.mvs.client;

import com.ibm.ftt.rse.mvs.client.tso.utils.TSOLogonEventManager;

import org.eclipse.rse.ui.SystemBasePlugin;
import org.osgi.framework.BundleContext;

/**
 * Client-side core plugin class for MVS 
 */
public class ClientPlugin extends SystemBasePlugin
{
    public static final String COPY_RIGHT = "  Licensed Materials - Property of IBM, 5724-T07, Copyright IBM Corp. 2005 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	public static final String
		PLUGIN_ID = "com.ibm.ftt.rse.mvs.client",
		TRACE_ID = "com.ibm.ftt.rse.mvs.client";	
	
	private static ClientPlugin plugin = null;
	
	TSOLogonEventManager tsoMgr;
	
    /**
     * The constructor.
     */
    public ClientPlugin() {
        super();
        // Only the first instance is kept; later constructions leave the shared reference
        // unchanged, and getDefault returns null until a constructor has run.
        if (plugin == null){
        	plugin = this;
        }
    	
    }

    /**
     * Empty override, so this plugin registers no images of its own.
     */
    protected void initializeImageRegistry() {
    }
    

    public void start(BundleContext context) throws Exception {
        super.start(context);
	
		// Start listening for TSO logon events
		tsoMgr = TSOLogonEventManager.getInstance();
    }
    
   public void stop(BundleContext context) throws Exception {
	   
	 // Stop listening for TSO Connect
	   if (tsoMgr != null){
		   tsoMgr.stop();
		   // Clearing the field means a second stop call skips the manager.
		   tsoMgr = null;
	   }
		   
	   super.stop(context);
   }
   
    /** Getter method for Plugin 
     * 
     * @return the shared plugin instance
     */
    public static ClientPlugin getDefault() {
        return plugin;
    }
   
}
