/* Stand-in for DStore's IDomainListener: a listener that the DataStore's domain notifier calls for the events it accepts. */
package org.eclipse.dstore.extra;

public interface IDomainListener {
	boolean listeningTo(DomainEvent event);

	void domainChanged(DomainEvent event);
}
