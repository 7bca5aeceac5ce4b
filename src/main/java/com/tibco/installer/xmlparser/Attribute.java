/*
 * Read-only view of one XML attribute: a name and its value.
 */
package com.tibco.installer.xmlparser;

public interface Attribute {
	public String name();
	public String value();
}
