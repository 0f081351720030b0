/*
 * Keeps one lazily created manager that holds a set of listeners and hands a TSO command subsystem
 * to each of them when fire is called. Registration, removal and stop synchronize on the manager.
 * fire copies the set under that same lock, then calls the listeners with the lock released, so a
 * listener may register or unregister during a notification without affecting the loop.
 */
package com.ibm.ftt.rse.mvs.client.tso.utils;

import com.ibm.ftt.rse.mvs.client.subsystems.TSOCmdSubSystem;

import java.util.HashSet;
import java.util.Set;

public class TSOLogonEventManager {

	public final static String COPY_RIGHT = "  Licensed Materials - Property of Example Vendor, 5724-T07, Copyright Example Vendor 2015 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	static TSOLogonEventManager instance;
	
	public static synchronized TSOLogonEventManager getInstance() {
		if (instance == null) {
			instance = new TSOLogonEventManager();
		}
		return instance;
	}
	
	private TSOLogonEventManager() {}

	/**
	 * A HashSet, so a listener equal to one already registered is stored once, and the order in
	 * which listeners are notified is not defined.
	 */
	private Set<Listener> listeners = new HashSet<Listener>();

	public synchronized void stop() {
		listeners.clear();
	}

	public synchronized void registerListener(Listener listener) {
		listeners.add(listener);
	}
	
	public synchronized void unregisterListener(Listener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Notifies all registered listeners with the given TSO subsystem.
	 * 
	 * @param tso
	 */
	public void fire(TSOCmdSubSystem tso) {
		Set<Listener> ls = null;
		synchronized (this) {
			ls = new HashSet<Listener>(listeners);
		}
		for (Listener l : ls) {
    		l.notify(tso);
    	}
	}
	
	/**
	 * Listener interface to be implemented and registered for events.
	 */
	public interface Listener {
		public void notify(TSOCmdSubSystem tso);
	}

}
