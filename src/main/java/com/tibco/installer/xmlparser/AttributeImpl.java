/*
 * Immutable name-value pair built by XMLElementImpl and XMLFile; the read-only flag it stores is
 * fixed at construction and has no getter.
 */
package com.tibco.installer.xmlparser;

class AttributeImpl implements Attribute {
	
	private final String _name, _value; 
	private final boolean _isReadOnly;

	public AttributeImpl(String name, String value, boolean isReadOnly) {
		this._name=name;
		this._value=value;
		this._isReadOnly=isReadOnly;
	}

	public String name() {
		return this._name;
	}

	public String value() {
		return this._value;
	}
}
