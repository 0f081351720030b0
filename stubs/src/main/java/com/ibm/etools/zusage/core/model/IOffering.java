/* Stand-in for the usage plug-in's IOffering: a product offering, known by its id, that features are recorded under. */
package com.ibm.etools.zusage.core.model;

public interface IOffering {
	String getId();
}
