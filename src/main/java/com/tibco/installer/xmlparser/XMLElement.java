/*
 * Tree node for an XML element: its name, ordered children, attributes and parent link, plus
 * in-place add and remove methods.
 */
package com.tibco.installer.xmlparser;

import java.util.List;

public interface XMLElement {
	public String name();
	public List<XMLElement> children();
	public List<Attribute> attrs();
	public XMLElement parent();
	public boolean isReadOnly();
	
	//Modification Methods:
	public Attribute addAttr(String name, String value);
	public boolean delAttr(Attribute at);
	public XMLElement addChild(String name);
	public XMLElement addChildCopy(XMLElement n);
	public boolean delChild(XMLElement n);
}
