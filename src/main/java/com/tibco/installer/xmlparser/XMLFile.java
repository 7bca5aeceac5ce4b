/*
 * Loads XML from a file or stream into an XMLElement tree, or starts an empty writable tree from a
 * root name. Parsing uses a non-validating DOM parser set not to load external entities or DTDs.
 * buildElement then walks the DOM from the document element, keeping only element nodes and their
 * attributes, and every node takes the read-only flag fixed beforehand. Parse and I/O failures are
 * printed and rethrown as XMLElementParserException naming the file or stream.
 */
package com.tibco.installer.xmlparser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLFile {
	
	private String _filename;
	private XMLElement _rootElement;
	/**
	 * Set by each constructor before the tree is built; elements and attributes take it.
	 */
	private boolean _isReadOnly;
	
	/**
	 * Starts a new tree with only a root element; no file name is set, so getXMLFileName returns
	 * null.
	 */
	public XMLFile(String rootElementName) {
		_rootElement= new XMLElementImpl(rootElementName, null, false);
		_isReadOnly=false;
	}
	
	/**
	 * The tree, its elements and their attributes carry the isReadOnly flag given.
	 */
	public XMLFile(String fileName, boolean isReadOnly) throws XMLElementParserException {
		this._isReadOnly=isReadOnly;
		File file = new File(fileName);
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is off, so element and attribute names are kept as written, prefixes
		// included.
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		disableExternalEntities(factory);
		
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse( file );
			// A successful parse always has a document element, so the root is not null; passing a
			// null parent leaves it unattached.
			this._rootElement=this.buildElement(doc.getDocumentElement(), null);
			// The file name is stored only after a successful parse.
			this._filename=fileName;
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			String msg="Failure to parse xml file: '"+fileName+"'";
			throw new XMLElementParserException(msg,e);
		} catch (SAXException e) {
			e.printStackTrace();
			String msg="Failure to parse xml file: '"+fileName+"'";
			throw new XMLElementParserException(msg,e);
		} catch (IOException e) {
			e.printStackTrace();
			String msg="Failure to parse xml file: '"+fileName+"'";
			throw new XMLElementParserException(msg,e);
		}
	}
	
	public XMLFile(InputStream is, boolean isReadOnly) throws XMLElementParserException {
		this._isReadOnly=isReadOnly;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		disableExternalEntities(factory);
		
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse( is );
			// A stream-built tree has no file name, so getXMLFileName returns null.
			this._rootElement=this.buildElement(doc.getDocumentElement(), null);
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			String msg="Failure to parse inputstream: '"+is.toString()+"'";
			throw new XMLElementParserException(msg,e);
		} catch (SAXException e) {
			e.printStackTrace();
			String msg="Failure to parse inputstream: '"+is.toString()+"'";
			throw new XMLElementParserException(msg,e);
		} catch (IOException e) {
			e.printStackTrace();
			String msg="Failure to parse inputstream: '"+is.toString()+"'";
			throw new XMLElementParserException(msg,e);
		}
	}
	
	// Keeps the parser from resolving external entities and DTDs; unsupported features are skipped.
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		String[] features = {
			"http://xml.org/sax/features/external-general-entities",
			"http://xml.org/sax/features/external-parameter-entities",
			"http://apache.org/xml/features/nonvalidating/load-external-dtd"
		};
		// Each feature is set in its own try, so one unsupported feature does not stop the rest.
		for(String feature: features) {
			try {
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
		}
		factory.setXIncludeAware(false);
		// With expansion off, entity references stay as their own DOM nodes, which buildElement
		// skips as non-elements.
		factory.setExpandEntityReferences(false);
	}
	
	public String getXMLFileName() {
		return this._filename;
	}
	
	public XMLElement getRootElement() {
		return this._rootElement;
	}
	
	public boolean isReadOnly() {
		return _isReadOnly;
	}
	
	private boolean isValidNodeType(Node node) {
		short nodeType = node.getNodeType();
		// Text and comment nodes are left out of the tree.
		if (Node.TEXT_NODE == nodeType) return false;
		if(Node.COMMENT_NODE == nodeType) return false;
		return true;
	}
	
	private void setAttributes(Node node, XMLElementImpl impl) {
		if(!node.hasAttributes()) return;
		
		NamedNodeMap attrMap = node.getAttributes();
		if(null==attrMap) return;
		
		for(int i=0;i<attrMap.getLength();i++) {
			// Attributes are added in NamedNodeMap index order, each with the file's read-only
			// flag.
			Attribute at = new AttributeImpl(attrMap.item(i).getNodeName(), attrMap.item(i).getNodeValue(), _isReadOnly);
			impl.addAttr(at);
		}
	}
	
	/**
	 * Returns the new element, or null for skipped nodes. Example: <a x="1"><!--c--><b/>text</a>
	 * gives element a with attribute x and the single child b.
	 */
	private XMLElementImpl buildElement(Node node, XMLElementImpl parent) {
		XMLElementImpl impl = new XMLElementImpl(node.getNodeName(), parent, _isReadOnly);
		if(!isValidNodeType(node)) return null;
		// Any other node that is not an element is skipped as well.
		if(! (Node.ELEMENT_NODE== node.getNodeType()) ) return null;

		// Only the root gets a null parent; each other kept element is appended to its parent as
		// the DOM child loop reaches it, keeping document order.
		if(null!=parent) parent.addChild(impl);
		this.setAttributes(node, impl);
		
		NodeList childNodes = node.getChildNodes();
		for(int i=0; i<childNodes.getLength(); i++) {
			Node childElement = childNodes.item(i);
			buildElement(childElement, impl);
		}
		return impl;
	}

}
