/* Stand-in for RSE's IPropertySet: named string properties of a model object, saved when the object is committed. */
package org.eclipse.rse.core.model;

public interface IPropertySet {
	void addProperty(String key, String value);

	String getPropertyValue(String key);
}
