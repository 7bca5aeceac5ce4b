/*
 * Checked exception that XMLFile throws when parsing fails, carrying a message and the underlying
 * cause.
 */
package com.tibco.installer.xmlparser;

public class XMLElementParserException extends Exception {

	public XMLElementParserException() {
	}

	public XMLElementParserException(String message, Throwable cause) {
		super(message, cause);
	}

}
