/* Stand-in for RSE's ICandidateCommand: a command a shell offers for completion. */
package org.eclipse.rse.subsystems.shells.core.subsystems;

public interface ICandidateCommand {
}
