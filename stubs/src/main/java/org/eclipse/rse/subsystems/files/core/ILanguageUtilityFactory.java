/* Stand-in for RSE's ILanguageUtilityFactory: the factory of language helpers a remote file subsystem may offer. */
package org.eclipse.rse.subsystems.files.core;

public interface ILanguageUtilityFactory {
}
