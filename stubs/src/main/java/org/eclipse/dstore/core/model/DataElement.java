/*
 * Stand-in for DStore's DataElement: a node of the DataStore's tree. Attributes by index: 0 type, 1 id,
 * 2 name, 3 value, 4 source, 5 and up free for the miners. Commands hold their subject, arguments and,
 * last, their status; a status's value (and name) is "start", then "done" or "cancelled".
 */
package org.eclipse.dstore.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataElement {
	private final DataStore _dataStore;
	private final String[] _attributes = { "", "", "", "", "", "", "", "" };
	final List<DataElement> _nested = Collections.synchronizedList(new ArrayList<>());
	private final DataElement _parent;
	DataElement _descriptor;
	DataElement _referenced;
	private boolean _deleted;

	DataElement(DataStore dataStore, DataElement parent, String type, String name, String source) {
		_dataStore = dataStore;
		_parent = parent;
		_attributes[0] = type;
		_attributes[2] = name;
		_attributes[3] = name;
		_attributes[4] = source;
		if (parent != null) {
			parent._nested.add(this);
		}
	}

	public DataStore getDataStore() {
		return _dataStore;
	}

	public String getAttribute(int index) {
		return _attributes[index];
	}

	public void setAttribute(int index, String value) {
		_attributes[index] = value;
	}

	public String getType() {
		return _attributes[0];
	}

	public String getName() {
		return _attributes[2];
	}

	public String getValue() {
		return _attributes[3];
	}

	public String getSource() {
		return _attributes[4];
	}

	public DataElement getParent() {
		return _parent;
	}

	public DataElement getDescriptor() {
		return _descriptor != null ? _descriptor : _dataStore.findObjectDescriptor(getType());
	}

	public List<DataElement> getNestedData() {
		return _nested;
	}

	public int getNestedSize() {
		return _nested.size();
	}

	public DataElement get(int index) {
		return _nested.get(index);
	}

	public void addNestedData(DataElement element, boolean checkUnique) {
		synchronized (_nested) {
			if (!checkUnique || !_nested.contains(element)) {
				_nested.add(element);
			}
		}
	}

	public void removeNestedData() {
		synchronized (_nested) {
			for (DataElement element : _nested) {
				element._deleted = true;
			}
			_nested.clear();
		}
	}

	public boolean isDeleted() {
		return _deleted;
	}
}
