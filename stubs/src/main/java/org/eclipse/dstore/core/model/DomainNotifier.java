/* Stand-in for DStore's domain notifier: calls each IDomainListener that accepts an event. */
package org.eclipse.dstore.core.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.dstore.extra.DomainEvent;
import org.eclipse.dstore.extra.IDomainListener;

public class DomainNotifier {
	private final List<IDomainListener> _listeners = new CopyOnWriteArrayList<>();

	public void addDomainListener(IDomainListener listener) {
		_listeners.add(listener);
	}

	public void removeDomainListener(IDomainListener listener) {
		_listeners.remove(listener);
	}

	void notify(DomainEvent event) {
		for (IDomainListener listener : _listeners) {
			if (listener.listeningTo(event)) {
				listener.domainChanged(event);
			}
		}
	}
}
