/*
 * Mutable tree node behind XMLElement: each element holds ordered lists of child elements and
 * attributes and a fixed parent link. XMLFile fills it through the package-private add methods.
 * The public add methods create new nodes that take this element's read-only flag, and
 * addChildCopy rebuilds a whole subtree under this element.
 */
package com.tibco.installer.xmlparser;

import java.util.ArrayList;

class XMLElementImpl implements XMLElement {
	
	private ArrayList<XMLElement> _children; //TODO: make read only
	private ArrayList<Attribute> _attrs; //TODO: make read only
	private final XMLElement _parent;
	private final String _name;
	
	private final boolean _isReadOnly;
	
	public XMLElementImpl(String name, XMLElement parent, boolean isReadOnly) {
		this._name=name;
		this._children = new ArrayList<XMLElement>();
		this._attrs = new ArrayList<Attribute>();
		this._parent=parent;
		this._isReadOnly=isReadOnly;
	}
	
	public boolean isReadOnly() {
		return this._isReadOnly;
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("<XMLElementImpl name='").append(this._name).append("'");
		buf.append(" children: ");
		for(XMLElement child: this._children) if(null!=child) buf.append(child).append(" ");
		buf.append(">");
		return buf.toString();
	}
	
	/**
	 * Package-private; appends an element built elsewhere, as XMLFile does while parsing, without
	 * checking or changing its parent link.
	 */
	boolean addChild(XMLElement el) {
		return _children.add(el);
	}
	
	public XMLElement addChild(String name) {
		XMLElement child = new XMLElementImpl(name, this,this._isReadOnly);
		this._children.add(child);
		return child;
	}
	
	/**
	 * Deep copy: the copy keeps the source's read-only flag, its attributes are recreated with
	 * that flag, and each child is copied recursively the same way, so copying an element with two
	 * leaf children adds three new nodes under this one.
	 */
	public XMLElement addChildCopy(XMLElement elem) {
		XMLElement elemCopy = new XMLElementImpl(elem.name(), this, elem.isReadOnly());
		
		for(int i=0; i<elem.attrs().size(); i++) {
			Attribute attr=elem.attrs().get(i);
			elemCopy.addAttr(attr.name(), attr.value());
		}
		
		for(int i=0; i<elem.children().size(); i++) {
			XMLElement child = elem.children().get(i);
			elemCopy.addChildCopy(child);
		}
		
		this._children.add(elemCopy);
		return elemCopy;
	}
	
	public boolean delChild(XMLElement el) {
		return _children.remove(el);
	}
	
	boolean addAttr(Attribute attribute) {
		return _attrs.add(attribute);
	}
	
	public Attribute addAttr(String name, String value) {
		Attribute attr = new AttributeImpl(name, value, this._isReadOnly);
		this._attrs.add(attr);
		
		return attr;
	}
	
	public boolean delAttr(Attribute attribute) {
		return _attrs.remove(attribute);
	}

	public String name() {
		return this._name;
	}

	/**
	 * Returns the backing list itself, so callers that change it change this element.
	 */
	public ArrayList<XMLElement> children() {
		return this._children;
	}

	public ArrayList<Attribute> attrs() {
		return this._attrs;
	}

	public XMLElement parent() {
		return this._parent;
	}
}
