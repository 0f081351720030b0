/* Stand-in for the z/OS resources plug-in's LockException: a resource is locked by another editor. */
package com.ibm.ftt.resources.zos.util;

public class LockException extends Exception {
	public LockException(String message) {
		super(message);
	}
}
