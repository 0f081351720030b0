/* Stand-in for the z/OS resources plug-in's PBResourceMvsUtils: finds the z/OS system images (kind 2 of the physical system registry) and
 * their resources and subsystems, the filters of a subsystem, and holds the MVS preferences. */
package com.ibm.ftt.resources.zos;

import com.ibm.etools.zseries.util.IzOSSystem;
import com.ibm.ftt.resources.core.physical.IOSImage;
import com.ibm.ftt.resources.core.physicalfactory.PhysicalSystemRegistryFactory;
import com.ibm.ftt.resources.zos.util.MVSFilter;
import com.ibm.ftt.resources.zos.zosfactory.IZOSResourceIdentifier;
import com.ibm.ftt.resources.zos.zosfactory.impl.ZOSPhysicalResourceFinder;
import com.ibm.ftt.resources.zos.zosfactory.impl.ZOSResourceIdentifierUtility;
import com.ibm.ftt.resources.zos.zosphysical.IZOSPartitionedDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource;
import com.ibm.ftt.rse.mvs.util.DataSetNameCompare;

import java.util.Arrays;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class PBResourceMvsUtils {
	private static final PreferenceStore PREFERENCES = new PreferenceStore();

	static {
		PREFERENCES.setDefault("com.ibm.ftt.rse.mvs.preferences.mvs.maxfiltres.warning", true);
	}

	public static IPreferenceStore getPreferenceStore() {
		return PREFERENCES;
	}

	public static IZOSSystemImage findSystem(String name) {
		return (IZOSSystemImage) PhysicalSystemRegistryFactory.getSingleton().find(name, 2);
	}

	public static IZOSSystemImage findSystem(ISubSystem subSystem) {
		return findSystem(subSystem.getHostAliasName());
	}

	public static IZOSSystemImage getSystem(IZOSResource resource) {
		return (IZOSSystemImage) resource.getSystem();
	}

	public static ISubSystem getFileSubSystem(IOSImage system) {
		return (ISubSystem) system.getSystemImplementation();
	}

	/* A path DSN, DSN(MEMBER) or DSN/MEMBER. */
	public static IZOSResource findResource(IZOSSystemImage system, IPath path) {
		String[] names = path.toString().replace('(', '/').replace(")", "").split("/");
		IZOSResourceIdentifier identifier = ZOSResourceIdentifierUtility.createZOSResourceIdentifier();
		identifier.setSystem(system.getName());
		identifier.setDataSetName(names[0]);
		identifier.setMemberName(names.length > 1 ? names[1] : null);
		return (IZOSResource) new ZOSPhysicalResourceFinder().findPhysicalResource(identifier);
	}

	/* The extension mapped to the data set, "" when it is not known to the file system model. */
	public static String getExtension(IZOSPartitionedDataSet dataSet) {
		ZOSResource resource = (ZOSResource) dataSet;
		return resource.getMvsResource() != null ? resource.getMvsResource().getExtension() : "";
	}

	public static ISystemFilter getFilter(ISubSystem subSystem, ISystemFilterReference filterReference) {
		return filterReference.getReferencedFilter();
	}

	public static ISystemFilter[] getFilters(ISubSystem subSystem) {
		return Arrays.stream(subSystem.getSystemFilterPoolReferenceManager().getSystemFilterReferences(subSystem))
				.map(ISystemFilterReference::getReferencedFilter).toArray(ISystemFilter[]::new);
	}

	/* Marks stale each filter reference of the subsystem with a filter string matching the data set. */
	public static void markFilterReferencesStale(ISubSystem subSystem, String dataSetName) {
		for (ISystemFilterReference reference : subSystem.getSystemFilterPoolReferenceManager().getSystemFilterReferences(subSystem)) {
			for (String filterString : reference.getReferencedFilter().getFilterStrings()) {
				String filter = subSystem.getHost() instanceof IzOSSystem
						? MVSFilter.resolveFilterString(filterString, (IzOSSystem) subSystem.getHost())
						: filterString;
				if (DataSetNameCompare.compare(filter, dataSetName)) {
					reference.markStale(true);
				}
			}
		}
	}

	/* The active shell, read on the UI thread. */
	public static Shell getShell() {
		Display display = Display.getDefault();
		Shell[] shell = new Shell[1];
		display.syncExec(() -> shell[0] = display.getActiveShell());
		return shell[0];
	}
}
