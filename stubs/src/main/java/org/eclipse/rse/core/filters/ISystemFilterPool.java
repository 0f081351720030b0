/* Stand-in for RSE's ISystemFilterPool: a named container of filters owned by a filter pool manager (a profile), referenced by subsystems. */
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.references.IRSEBasePersistableReferencedObject;

public interface ISystemFilterPool extends ISystemFilterContainer, IRSEBasePersistableReferencedObject {
}
