/*
 * Models one TSO command shell in the remote shells framework and keeps its name, output list,
 * command history and active flag in memory, handing them back through the IRemoteCommandShell
 * accessors. The output list is changed through addOutput and the removeOutput variants, history
 * only grows through updateHistory, and both are read back as fresh arrays. The shell id is worked
 * out once, on the first getId call, from the owning subsystem's connection alias and the ids of
 * the other shells. The candidate command table is likewise built once and cached, and each
 * construction records a TSO feature-usage entry. Working directory, file subsystem, project and
 * context are not tracked and come back as null.
 */
package com.ibm.ftt.rse.mvs.client.subsystems;

import com.ibm.etools.zusage.core.UsagePlugin;
import com.ibm.etools.zusage.core.model.IOffering;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.shells.ui.ShellResources;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.RemoteFileSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.ICandidateCommand;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCommandShell;
import org.eclipse.rse.subsystems.shells.core.subsystems.RemoteCmdSubSystem;

public class TSOCommandShell implements IRemoteCommandShell, IAdaptable
{
  public static final String COPY_RIGHT = "  Licensed Materials - Property of Sample Vendor, 5724-T07, Copyright Sample Vendor 2005 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
  /**
   * Null until the first getId call, then fixed for the life of this shell; other shells of the
   * same subsystem read this field directly when picking their own ids.
   */
  private String _id;
  private String _name;
  private String _type;
  /**
   * Output objects in arrival order; addOutput appends, removeOutput clears it or drops one
   * element, and the index-based accessors read positions in this list.
   */
  private List _output;
  /**
   * Commands passed to updateHistory, oldest first; getHistory copies them into an array.
   */
  private List _history; 
  private TSOCmdSubSystem _ss; 
  /**
   * Starts true in the constructor and changes only through setIsActive.
   */
  private boolean _active;
  /**
   * Null until getCandidateCommands first runs; after that the same array is returned on every
   * call.
   */
  protected ICandidateCommand[] _candidates;
  
  public TSOCommandShell( String name, TSOCmdSubSystem ss )
  {
    _name = name;
    _ss = ss;
    this._output = new ArrayList();
	this._history = new ArrayList();
	_active = true;
    // The type is a fixed label resource, the same for every shell of this class.
    _type = ShellResources.RESID_SHELLS_COMMAND_SHELL_LABEL;
    

   // Register the TSO feature usage
	   registerTSOFeatureUsage();
  }


	private void registerTSOFeatureUsage()
	{
		// The offering is looked up by a fixed key, and whatever comes back is passed to the
		// feature registry as is, together with the label TSO.
		IOffering tsoOffering = UsagePlugin.getOfferingRegistry().findOffering("5655EX1"); //$NON-NLS-1$
		UsagePlugin.getFeatureUsageRegistry().findOrRegisterFeature( tsoOffering  , "TSO", "TSO");
	}

	public String getId() 
  {
    // Worked out only once; later calls return the stored value even if the other shells or the
    // connection alias change.
    if( _id == null )
    {
      // here we will strive to preserve TSO-<connection alias> and simply adapt names where they are already taken
      // we have a list of shells already there so we could use that
      RemoteCmdSubSystem subSystem = getCommandSubSystem();
      IHost connection = subSystem.getHost();
      String name = connection.getAliasName();
      name = "TSO-" + name;
      // Collects the ids of every other shell of the subsystem. A shell whose id has not been
      // computed yet contributes null, which never matches a name. Each one is cast to this class
      // to reach its field.
      IRemoteCommandShell[] shells = subSystem.getShells();
      List currentNames = new ArrayList();
      for (int i = 0; i < shells.length; i++)
      {
        IRemoteCommandShell shell = shells[i];
        if( shell != this )
          currentNames.add(((TSOCommandShell)shell)._id);
      }
      // Suffixes start at 2 and climb until one is free. Example: alias prod with other shells
      // holding TSO-prod and TSO-prod 2 gives TSO-prod 3; if no other shell holds TSO-prod, the
      // base name is kept.
      if( currentNames.size() > 0 )
      {
        int number = 2;
        String newName = name + " " + number; //$NON-NLS-1$
        if( currentNames.contains(name))
        {
          while( currentNames.contains(newName    ) )
          {
            number++;
            newName = name + " " + number; //$NON-NLS-1$
          }
          name = newName;
        }
      }
      _id = name;
    }
    return _id;
  }
  
  public String getName()
  {
    return _name;
  }
  
  public String getType()
  {
    return _type;
  }

  /**
   * Returns a new array on each call, so callers can iterate over it while more output is added.
   */
  public Object[ ] listOutput()
  {
    return _output.toArray();
  }

  /**
   * No working directory is kept for this shell, so callers get null.
   */
  public IRemoteFile getWorkingDirectory()
  {
    return null;
  }

  public int getSize()
  {
	  return _output.size();
  }

  /**
   * No file subsystem is linked to this shell, so callers get null.
   */
  public RemoteFileSubSystem getFileSubSystem()
  {
    return null;
  }

  public RemoteCmdSubSystem getCommandSubSystem()
  {
    return _ss;
  }

  /**
   * The project is ignored, which is why getAssociatedProject returns null.
   */
  public void associateProject(IProject project) 
  {
	  
  }

  public IProject getAssociatedProject()
  {
    return null;
  }

  public void addOutput(Object output)
  {
    _output.add(output);
  }


  /**
   * Clears all output; the command history is left as it is.
   */
  public void removeOutput()
  {
	  this._output.clear();
  }
  
  /**
   * Removes the first element equal to output; nothing changes if none matches.
   */
  public void removeOutput(Object output)
  {
	  this._output.remove(output); 
  }
  
  /**
   * Gives -1 when output is not in the list, as List.indexOf does.
   */
  public int getIndexOf(Object output)
  {
	  return this._output.indexOf(output);
  }
  
  /**
   * Throws IndexOutOfBoundsException for an index outside 0 to getSize() minus one.
   */
  public Object getOutputAt(int index)
  {
	  return this._output.get(index);
  }
  
  public boolean isActive()
  {
	  return _active;
  }

  public void updateHistory(String cmd)
  {
	  _history.add(cmd);
  }
  
  public String[ ] getHistory()
  {
	  // Copies into a fresh array on each call, so callers that change it do not touch the stored
	  // history.
	  String[ ] hist = new String[_history.size()];
	  for( int i = 0; i < _history.size(); i++ )
		  hist[i] = (String)_history.get(i);
	  return hist;
  }

  public Object getAdapter(Class adapterType)
  {
    // Delegates to the platform adapter manager, so the adapters registered for this class decide
    // the answer; a type with no adapter gives null.
    return Platform.getAdapterManager().getAdapter(this, adapterType);
  }  

  public void setIsActive(boolean active)
  {
	  _active = active;
  }
  
  public Object getContext()
  {
    return null;
  }

  public ICandidateCommand[ ] getCandidateCommands() 
  {    
	  // Built on the first call: 53 entries, indices 0 to 52, each with a category, a command name
	  // and a description, grouped by category in array order. The cached array is shared by every
	  // caller, and its size must stay equal to the highest index plus one when entries are added.
	  if( _candidates == null )
	  {
		  ICandidateCommand[] cmds = new ICandidateCommand[53];
		  cmds[0] = new TSOCandidateCommand("LANGUAGE_PROCESSING","ASM","INVOKE ASSEMBLER PROMPTER AND ASSEMBLER F COMPILER.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[1] = new TSOCandidateCommand("LANGUAGE_PROCESSING","CALC","INVOKE ITF:PL/1 PROCESSOR FOR DESK CALCULATOR MODE.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[2] = new TSOCandidateCommand("LANGUAGE_PROCESSING","COBOL","INVOKE COBOL PROMPTER AND ANS COBOL COMPILER.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[3] = new TSOCandidateCommand("LANGUAGE_PROCESSING","FORT","INVOKE FORTRAN PROMPTER AND FORTRAN IV G1 COMPILER.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[4] = new TSOCandidateCommand("PROGRAM_CONTROL", "CALL","LOAD AND EXECUTE THE SPECIFIED LOAD MODULE.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[5] = new TSOCandidateCommand("PROGRAM_CONTROL","LINK","INVOKE LINK PROMPTER AND LINKAGE EDITOR.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[6] = new TSOCandidateCommand("PROGRAM_CONTROL","LOADGO","LOAD AND EXECUTE PROGRAM.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[7] = new TSOCandidateCommand("PROGRAM_CONTROL","RUN","COMPILE, LOAD, AND EXECUTE PROGRAM.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[8] = new TSOCandidateCommand("PROGRAM_CONTROL","TEST","TEST USER PROGRAM.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[9] = new TSOCandidateCommand("PROGRAM_CONTROL","TESTAUTH","TEST APF AUTHORIZED PROGRAMS.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[10] = new TSOCandidateCommand("DATA_MANAGEMENT","ALLOCATE","ALLOCATE A DATA SET WITH OR WITHOUT AN ATTRIBUTE LIST OF DCB PARAMETERS.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[11] = new TSOCandidateCommand("DATA_MANAGEMENT","ALTLIB","DEFINE OPTIONAL, USER-LEVEL OR APPLICATION-LEVEL SETS OF LIBRARIES CONTAINING SAA/PL EXECS OR CLISTS.  THESE LIBRARIES ARE SEARCHED WHEN IMPLICITLY INVOKING AN SAA/PL EXEC OR CLIST.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[12] = new TSOCandidateCommand("DATA_MANAGEMENT","ATTRIB","ALLOW DCB PARAMETERS TO BE DYNAMICALLY INTRODUCED AND NAMED FOR USE WITH A SUBSEQUENT ALLOCATE COMMAND.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[13] = new TSOCandidateCommand("DATA_MANAGEMENT","CONVERT","SIFT ITF/PL1 AND FORTRAN SOURCE.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[14] = new TSOCandidateCommand("DATA_MANAGEMENT","COPY","COPY A DATA SET.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[15] = new TSOCandidateCommand("DATA_MANAGEMENT","DELETE","DELETE A DATA SET.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[16] = new TSOCandidateCommand("DATA_MANAGEMENT","EDIT","CREATE, EDIT, AND/OR EXECUTE A DATA SET.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[17] = new TSOCandidateCommand("DATA_MANAGEMENT","FORMAT","FORMAT AND PRINT A TEXT DATA SET.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[18] = new TSOCandidateCommand("DATA_MANAGEMENT","FREE","RELEASE A DATA SET AND/OR AN ATTRIBUTE LIST.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[19] = new TSOCandidateCommand("DATA_MANAGEMENT","LIST","DISPLAY A DATA SET.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[20] = new TSOCandidateCommand("DATA_MANAGEMENT","LISTALC","DISPLAY ACTIVE DATA SETS.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[21] = new TSOCandidateCommand("DATA_MANAGEMENT","LISTBC","DISPLAY MESSAGES FROM OPERATOR/USER.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[22] = new TSOCandidateCommand("DATA_MANAGEMENT","LISTCAT","DISPLAY USER CATALOGUED DATA SETS.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[23] = new TSOCandidateCommand("DATA_MANAGEMENT","LISTDS","DISPLAY DATA SET ATTRIBUTES.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[24] = new TSOCandidateCommand("DATA_MANAGEMENT","MERGE","COMBINE DATA SETS.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[25] = new TSOCandidateCommand("DATA_MANAGEMENT","PRINTDS","PRINT A DATA SET.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[26] = new TSOCandidateCommand("DATA_MANAGEMENT","PROTECT","PASSWORD PROTECT DATA SETS.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[27] = new TSOCandidateCommand("DATA_MANAGEMENT","RENAME","RENAME A DATA SET.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[28] = new TSOCandidateCommand("DATA_MANAGEMENT","TSOLIB","DEFINE OPTIONAL SEARCH LEVEL THAT TSO/E USES WHEN SEARCHING FOR COMMANDS AND PROGRAMS.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[29] = new TSOCandidateCommand("SYSTEM_CONTROL","ACCOUNT","MODIFY/ADD/DELETE USER ATTRIBUTES.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[30] = new TSOCandidateCommand("SYSTEM_CONTROL","CONSOLE","PLACE TERMINAL IN CONSOLE MODE.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[31] = new TSOCandidateCommand("SYSTEM_CONTROL","OPERATOR","PLACE TERMINAL IN OPERATOR MODE.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[32] = new TSOCandidateCommand("SYSTEM_CONTROL","PARMLIB","LIST/UPDATE TSO/E DEFAULTS.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[33] = new TSOCandidateCommand("SYSTEM_CONTROL","RACONVRT","UADS TO RACF DATA BASE CONVERSION UTILITY.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[34] = new TSOCandidateCommand("SYSTEM_CONTROL","SYNC","SYNCHRONIZE THE BROADCAST DATA SET WITH USER IDS FROM THE UADS AND RACF DATA BASE.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[35] = new TSOCandidateCommand("SESSION_CONTROL","CONSPROF","DEFINE USER CONSOLE CHARACTERISTICS.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[36] = new TSOCandidateCommand("SESSION_CONTROL","EXEC","INVOKE COMMAND PROCEDURE.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[37] = new TSOCandidateCommand("SESSION_CONTROL","EXECUTIL","ALTER REXX ENVIRONMENT.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[38] = new TSOCandidateCommand("SESSION_CONTROL","HELP","INVOKE HELP PROCESSOR.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[39] = new TSOCandidateCommand("SESSION_CONTROL","LOGOFF","END TERMINAL SESSION.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[40] = new TSOCandidateCommand("SESSION_CONTROL","LOGON","START TERMINAL SESSION.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[41] = new TSOCandidateCommand("SESSION_CONTROL","PROFILE","DEFINE USER CHARACTERISTICS.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[42] = new TSOCandidateCommand("SESSION_CONTROL","SEND","SEND MESSAGE TO OPERATOR/USER.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[43] = new TSOCandidateCommand("SESSION_CONTROL","TERMINAL","DEFINE TERMINAL CHARACTERISTICS.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[44] = new TSOCandidateCommand("SESSION_CONTROL","TIME","LOG SESSION USAGE TIME.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[45] = new TSOCandidateCommand("SESSION_CONTROL","TSOEXEC","EXECUTE AN AUTHORIZED OR UNAUTHORIZED COMMAND FROM WITHIN AN UNAUTHORIZED ENVIRONMENT.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[46] = new TSOCandidateCommand("SESSION_CONTROL","WHEN","CONDITIONALLY EXECUTE NEXT COMMAND.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[47] = new TSOCandidateCommand("FOREGROUND_INITIATED_BACKGROUND","CANCEL","CANCEL BACKGROUND JOB.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[48] = new TSOCandidateCommand("FOREGROUND_INITIATED_BACKGROUND","OUTPUT","DIRECT OUTPUT MEDIUM FOR BACKGROUND JOB.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[49] = new TSOCandidateCommand("FOREGROUND_INITIATED_BACKGROUND","STATUS","LIST STATUS OF BACKGROUND JOB.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[50] = new TSOCandidateCommand("FOREGROUND_INITIATED_BACKGROUND","SUBMIT","SUBMIT BACKGROUND JOB.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[51] = new TSOCandidateCommand("INTERACTIVE_DATA_TRANSMISSION_FACILITY","RECEIVE","RECEIVE DATA SENT TO YOU BY A TRANSMIT COMMAND.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  cmds[52] = new TSOCandidateCommand("INTERACTIVE_DATA_TRANSMISSION_FACILITY","TRANSMIT","TRANSMIT MESSAGES AND/OR DATA SETS VIA NODES DEFINED TO JES.",""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
		  _candidates = cmds;
	  }
	  return _candidates;
  }

  public String getContextString()
  {
    return null;
  }
  
  
}
