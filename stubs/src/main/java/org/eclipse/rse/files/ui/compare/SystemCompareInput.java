/* Stand-in for RSE's SystemCompareInput: a compare editor input of two workspace files (local copies of remote files), left and right. */
package org.eclipse.rse.files.ui.compare;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.ResourceNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

public class SystemCompareInput extends CompareEditorInput {
	private final IResource left;
	private final IResource right;

	public SystemCompareInput(CompareConfiguration configuration, IResource left, IResource right) {
		super(configuration);
		this.left = left;
		this.right = right;
	}

	public IResource getLeftResource() {
		return left;
	}

	public IResource getRightResource() {
		return right;
	}

	protected Object prepareInput(IProgressMonitor monitor) {
		return new Differencer().findDifferences(false, monitor, null, null, new ResourceNode(left), new ResourceNode(right));
	}
}
