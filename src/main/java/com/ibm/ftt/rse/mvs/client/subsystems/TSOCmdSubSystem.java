/*
 * Runs TSO commands for an RSE host and shows their output in in-memory TSOCommandShell objects
 * kept in the inherited _cmdShells list. internalRunShell creates a shell and seeds it with an
 * init message. internalSendCommandToShell runs each typed command through executeTSOCommand,
 * records it in history, and appends a prompt line plus one stdout line per output line. It then
 * fires a refresh event on the UI thread. executeTSOCommand reaches the host through the z/OS
 * system image found via the sibling MVSFileSubSystem; on failure it shows an error dialog and
 * throws TSOCommandException. TSO logon settings are cached in a field, persisted to a property
 * set, and read back lazily.
 */
package com.ibm.ftt.rse.mvs.client.subsystems;

import com.ibm.ftt.common.logging.LogUtil;
import com.ibm.ftt.common.tracing.Trace;
import com.ibm.ftt.resources.core.physical.IRemoteCommand;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.zos.PBResourceMvsUtils;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.rse.mvs.client.MVSClientResources;
import com.ibm.ftt.rse.mvs.util.IMVSConstants;
import com.ibm.ftt.rse.mvs.util.UidInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.shells.core.model.RemoteOutput;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteOutput;
import org.eclipse.rse.subsystems.shells.core.subsystems.RemoteCmdSubSystem;
import org.eclipse.swt.widgets.Display;

public class TSOCmdSubSystem extends RemoteCmdSubSystem implements IMVSConstants, IMVSFileSubSystem {
  public static final String COPY_RIGHT = "  Licensed Materials - Property of Examplesoft, 5724-T07, Copyright Examplesoft 2005, 2023 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

  /**
   * Cached logon settings: null until setUidInfo is called or getUidInfo rebuilds them from the
   * stored property set.
   */
  private UidInfo uidInfo = null;
	public TSOCmdSubSystem(IHost host,
			IConnectorService connectorService) {
		super(host,connectorService);
	}

	/**
	 * Both capability checks depend only on the inherited connection-error state, so a failed
	 * connection blocks new shells and commands alike.
	 */
	public boolean canRunShell() {
		return !isConnectionError();

	}

	public boolean canRunCommand() {
		return !isConnectionError();
	}

	/**
	 * Copies the inherited list into an array; the cast requires that only IRemoteCommandShell
	 * objects are ever added to _cmdShells.
	 */
	public IRemoteCommandShell[] getShells() {
		IRemoteCommandShell[] shells = new IRemoteCommandShell[_cmdShells.size()];
		for (int i = 0; i < _cmdShells.size(); i++) {
			shells[i] = (IRemoteCommandShell) _cmdShells.get(i);
		}
		return shells;
	}
	

	
	
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.rse.subsystems.shells.core.subsystems.RemoteCmdSubSystem#getDefaultShell()
	 */
	public IRemoteCommandShell getDefaultShell() throws Exception {
		// look for an existing one
		IRemoteCommandShell[] shells = getShells();
		if ((shells == null) || (shells.length == 0)) {
			return internalRunShell(null,null);
		}
		IRemoteCommandShell shell = null;
		// Picks the first shell still active, so a cancelled shell is skipped and a new one is
		// created below.
		for (int i = 0; (i < shells.length) && (shell == null); i++) {
			if (shells[i].isActive())
				shell = shells[i];
		}
		// create it
		if (shell == null) {
			shell = internalRunShell(null,null);			
		}
		return shell;
	}

	

	
	/**
	 * Returns null on a connection error, and getDefaultShell then returns that null to its
	 * caller.
	 */
	protected IRemoteCommandShell internalRunShell(Object command,IProgressMonitor monitor) throws InvocationTargetException, InterruptedException, SystemMessageException {
		if (!canRunShell()) {
			return null;
		}
		TSOCommandShell tsoShell = new TSOCommandShell("TSO",this);
		
		String initMsg = MVSClientResources.TSOCmdSubSystem_initMsg;
	
		// The init message is added before the shell is registered, so it is always the shell's
		// first output line.
		createOutput(tsoShell, "stdout", initMsg);

		if (_cmdShells==null) {
			_cmdShells = new ArrayList();
		}
		_cmdShells.add(tsoShell);
		// This method never assigns _defaultShell, so the listener is added here whenever
		// _defaultShell is still null at the time a shell is created.
		if (_defaultShell == null) {
			getConnectorService().addCommunicationsListener(this);			
		}
		return tsoShell;
	}
	
	private IRemoteOutput createOutput(TSOCommandShell tsoShell, String type, String output) {
		RemoteOutput out = new RemoteOutput(tsoShell,type);
		out.setText(output);
		tsoShell.addOutput(out);
		return out;
	}

	/**
	 * Only acts on shell objects: it marks the shell inactive so getDefaultShell will not reuse
	 * it, then appends two blank lines and the cancel message.
	 */
	protected void internalCancelShell(Object command,IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		if (command instanceof IRemoteCommandShell) {
			((TSOCommandShell)command).setIsActive(false);
			String cancelMsg = MVSClientResources.TSOCmdSubSystem_cancelMsg;
			createOutput ((TSOCommandShell)command,"stdout", "");
			createOutput ((TSOCommandShell)command,"stdout", "");
			createOutput ((TSOCommandShell)command,"stdout", cancelMsg);
			final Object fcommand = command;
			// syncExec blocks this thread until both registry events have been fired on the UI
			// thread.
			org.eclipse.swt.widgets.Display.getDefault().syncExec (new Runnable() {
			    public void run(){
					ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
					// notify listeners about the cancelled shell
					registry.fireEvent(new SystemResourceChangeEvent(fcommand, 140, fcommand));
					//refresh views
					registry.fireEvent(new SystemResourceChangeEvent(fcommand, 82, fcommand));						  
			    }
			});
			
			
		}

	}

	/**
	 * cmd must be non-null; a blank or whitespace-only command returns at once, with no history
	 * entry, prompt or event.
	 */
	protected void internalSendCommandToShell(String cmd, Object command,IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		if (cmd.trim().equals("")) {
			return;
		}
		if (command instanceof IRemoteCommandShell) {
			// Stays empty if execution throws, so only the prompt line is added and the refresh
			// event below targets the prompt.
			String commandOutput = "";
			try
			{
				String id = ((IRemoteCommandShell)command).getId();
				commandOutput = executeTSOCommand(cmd,id,monitor);
				Trace.trace(this,"com.ibm.ftt.rse.mvs.client", 3, "output = " + commandOutput);
			}
			catch (TSOCommandException e)
			{
				LogUtil.log(IStatus.ERROR, "TSOCmdSubSystem#internalSendCommandToShell() execute TSO command failed "  + e.getMessage(), "com.ibm.ftt.rse.mvs.client", e);
			}
      catch (OperationFailedException rfe)
      {
        LogUtil.log(IStatus.ERROR, "TSOCmdSubSystem#internalSendCommandToShell() execute TSO command failed "  + rfe.getMessage(), "com.ibm.ftt.rse.mvs.client", rfe);
      }
			((TSOCommandShell)command).updateHistory(cmd);
			IRemoteOutput prompt = createOutput((TSOCommandShell)command, "prompt", ">" + cmd);
			final Object fcommand = command;
			// Both CR and LF are delimiters, so output "A\r\nB" yields two stdout lines, "A" and
			// "B".
			StringTokenizer tokenizer = new StringTokenizer(commandOutput,"\n\r");
			IRemoteOutput lastOutput = null;
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				if (token.length()>0) {
				  lastOutput = createOutput((TSOCommandShell)command, "stdout", token);
				}
			}
			// The refresh event targets the last line added, or the prompt when the command
			// produced no output.
			if (lastOutput!=null){
			  final IRemoteOutput fLastOutput = lastOutput;
  	      org.eclipse.swt.widgets.Display.getDefault().syncExec (new Runnable() {
  	            public void run(){
  	            ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
  	            //refresh views
  	            registry.fireEvent(new SystemResourceChangeEvent(fLastOutput, 82, fcommand));           
  	            }
  	      });
      }
      else if (prompt!=null){
          final IRemoteOutput fPrompt = prompt;
          org.eclipse.swt.widgets.Display.getDefault().syncExec (new Runnable() {
              public void run(){
              ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
              //refresh views
              registry.fireEvent(new SystemResourceChangeEvent(fPrompt, 82, fcommand));           
              }
          });
  }
			
			
		}
	}
	
	/**
	 * Convenience form that runs the command with no shell id.
	 */
	public String executeTSOCommand(String command,IProgressMonitor monitor) throws OperationFailedException, TSOCommandException {
	  return executeTSOCommand(command,null,monitor);
	}
	public String executeTSOCommand(String command, String id, IProgressMonitor monitor) throws OperationFailedException, TSOCommandException {
		 
		// Relies on an MVSFileSubSystem being registered on the same host; getMVSFileSubSystem
		// returns null when there is none.
		IZOSSystemImage system = PBResourceMvsUtils.findSystem(this.getMVSFileSubSystem());
		IRemoteCommand remoteCommand = system.getCommandObject();
		remoteCommand.setCommandString(command);
		remoteCommand.setShellId(id);
		try
		{
			remoteCommand.run();
		}
    catch (OperationFailedException rfe)
    {
    }
		
		// Success is judged only by isSuccess after run, and the same message string is used for
		// the dialog and the exception.
		if (!remoteCommand.isSuccess()) {
			// Display.getCurrent is non-null only on the UI thread, where the dialog opens
			// directly and blocks. Other threads queue it with asyncExec, so the exception is
			// thrown without waiting for the dialog.
			Display display = Display.getCurrent();
			if (display!=null) {
				MessageDialog.openError(display.getActiveShell(), MVSClientResources.TSOCmdSubSystem_errTitle,remoteCommand.getMessageString());
			}
			else
			{
			    final Display fdisplay = Display.getDefault();
	            fdisplay.asyncExec(new Runnable()
				{
					
					public void run() {
						MessageDialog.openError(fdisplay.getActiveShell(), MVSClientResources.TSOCmdSubSystem_errTitle,remoteCommand.getMessageString());
					}
				});				
			}
			throw new TSOCommandException(remoteCommand.getMessageString());
		}	
		// The raw result text is returned; internalSendCommandToShell splits it into lines.
		return remoteCommand.getResults();

				
	}

  /**
   * A null argument clears only the cached field and leaves any stored property set unchanged. A
   * non-null one overwrites all five properties and commits them; for example, a region size of
   * 4096 is stored as "4096".
   */
  public void setUidInfo(UidInfo uidInfo)
  {
    this.uidInfo = uidInfo;
    if (uidInfo!=null){
      IPropertySet ps = this.getPropertySet("tsocmd.subsystem.properties");
      if (ps==null){
        ps = this.createPropertySet("tsocmd.subsystem.properties");
      }
      ps.addProperty("tsologon.procname", uidInfo.getProcName());
      ps.addProperty("tsologon.acctnum", uidInfo.getAcctNumber());
      ps.addProperty("tsologon.groupid", uidInfo.getGroupId());
      ps.addProperty("tsologon.regionsz", uidInfo.getRegionSize()+"");
      ps.addProperty("tsologon.skipdialog", Boolean.toString(uidInfo.isSkipDialog()));
      this.commit();
    }
  }
  
  /**
   * Rebuilds the settings only when nothing is cached and a stored procname exists; otherwise it
   * returns null and checks the store again on the next call.
   */
  public UidInfo getUidInfo()
  {
    if (uidInfo==null){
      IPropertySet ps = this.getPropertySet("tsocmd.subsystem.properties");
      if (ps!=null){
      String procName = ps.getPropertyValue("tsologon.procname");
      if (procName!=null){
        uidInfo = new UidInfo();
        uidInfo.setProcName(procName);
        uidInfo.setAcctNumber(ps.getPropertyValue("tsologon.acctnum"));
        uidInfo.setGroupId(ps.getPropertyValue("tsologon.groupid"));
        String sSize = ps.getPropertyValue("tsologon.regionsz");
        // A missing or empty region size or skip flag leaves the UidInfo default; a stored
        // non-numeric size makes Integer.parseInt throw NumberFormatException.
        if (sSize!=null && sSize.length()>0){
          uidInfo.setRegionSize(Integer.parseInt(sSize));
        }
        String sSkip = ps.getPropertyValue("tsologon.skipdialog");
        if (sSkip!=null && sSkip.length()>0){
          uidInfo.setSkipDialog(Boolean.parseBoolean(sSkip));
        }
      }
    }
    }
    return uidInfo;
  }
  
  /**
   * Scans the registry's subsystems for this host and returns the first MVSFileSubSystem, or null
   * if there is none.
   */
  public MVSFileSubSystem getMVSFileSubSystem()
  {
    ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
    ISubSystem[] subSystem = registry.getSubSystems(this.getHost());
    for (int i=0;i< subSystem.length;i++){
      if (subSystem[i] instanceof MVSFileSubSystem)
      {
        return (MVSFileSubSystem)subSystem[i];
      }            
    }
    return null;
  }

  /**
   * Get the environment variables that this subsystem needs to run. 
   * 
   * @return always null; this subsystem defines no host environment variables
   */
  public List getHostEnvironmentVariables() {
    return null;
  }
 

}
