/* Stand-in for the z/OS file system model's FilesystemUtility: creates model objects. */
package com.ibm.ftt.resources.zos.filesystem.impl;

import com.ibm.ftt.resources.zos.filesystem.IMember;

public class FilesystemUtility {
	public static IMember createMember() {
		return new Member();
	}
}
