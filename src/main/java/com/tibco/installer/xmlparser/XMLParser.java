/*
 * Looks up elements and attributes in XML files and writes an in-memory element tree back out as
 * an XML file. Lookups either load a file through XMLFile or take an already loaded XMLFile or
 * XMLElement. They then gather matching elements with a recursive depth-first walk and, where
 * asked, filter them by one attribute name and value. Writing goes the other way: the XMLElement
 * tree is copied into a fresh DOM Document, which a Transformer serialises to disk. The methods
 * share one static logger and reset its level to LOGLEVEL before their FINE-level dumps, and they
 * wrap any failure in an XMLElementParserException whose message lists the arguments.
 */
package com.tibco.installer.xmlparser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers to look up elements and attributes in XML files
 * and to write an XMLFile tree back to disk.
 */
public class XMLParser {
    /**
     * Not used by any method here; every lookup builds its own list.
     */
    private static ArrayList<XMLFile> xmlfiles = null;
    /**
     * Shared by every method in this class; several methods call setLevel on it before logging, so
     * a level set elsewhere is overwritten on their next call.
     */
    private static Logger logger = Logger.getLogger("com.tibco.installer.xmlparser");
    /**
     * INFO is coarser than FINE, so the FINE tree dumps are skipped and FINE log calls are dropped
     * while this stays INFO.
     */
    private static final Level LOGLEVEL = Level.INFO;

    /**
     * Manual driver: loads one fixed file, prints its whole tree to standard output, then prints
     * the "nameds" attribute of each productDef element.
     */
    public static void main(String[] args) {
        try {

            File f =
                new File("/local/featureconfig/testinstaller-suite/success/testinstaller_FeatureConfig.xml");
            FileInputStream fis = new FileInputStream(f);
            XMLFile xf = new XMLFile(fis, true);
            System.out.println("Printing nodes...");
            printNodesRecSTDOUT(xf.getRootElement(), "----");
            ArrayList<XMLElement> ar = parseXMLFileForElement(xf, "productDef");
            Iterator<XMLElement> xeIterator = ar.iterator();
            while(xeIterator.hasNext()) {
            
                XMLElement xe = xeIterator.next();
                if (XMLParser.hasAttribute(xe, "nameds")) {
                    System.out.println(XMLParser.getAttributeValue(xe, "nameds"));
                }
                else {
                    System.out.println("no attribute");
                    // getAttributeValue returns null when the attribute is absent, so this branch
                    // prints "null".
                    System.out.println(XMLParser.getAttributeValue(xe, "nameds"));
                }
            }
        } catch (FileNotFoundException f) {
            f.printStackTrace();
        } catch (XMLElementParserException xm) {
            xm.printStackTrace();
        }

    }


    // check if element has specific attribute
    public static boolean hasAttribute(XMLElement xe, String attName) throws XMLElementParserException {
        try {
            Iterator<Attribute> attrIter = xe.attrs().iterator();
            while (attrIter.hasNext()) {
                Attribute at = attrIter.next();
                if (at.name().equals(attName)) {
                    return true;
                }
            }
            return false;
        }
        
        catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.hasAttribute a XMLParserException has been generated. " + "Arguments passed: " +
            "XMLElement: " + xe.name() + "attribute name: " + attName + "\n";
            throw new  XMLElementParserException(description, e);
        }
    }

    //get attribute value if it exists
    public static String getAttributeValue(XMLElement xe, String attName) throws XMLElementParserException {
        try {
            Iterator<Attribute> attrIter = xe.attrs().iterator();
            while (attrIter.hasNext()) {
                Attribute at = attrIter.next();
                if (at.name().equals(attName)) {
                    return at.value();
                }
            }
            return null;
        }
        
        catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.getAttributeValue a XMLParserException has been generated. " + "Arguments passed: " +
            "XMLElement: " + xe.name() + "attribute name: " + attName + "\n";
            throw new  XMLElementParserException(description, e);
        }
    }


    /**
     * Parses the file, then returns the first element in document order that is named element and
     * carries an attribute attName whose value equals attVal. Returns null when no element
     * qualifies.
     */
    public static XMLElement parseFileForSpecificElement(String filename, String element,
                                                         String attName,
                                                         String attVal) throws XMLElementParserException {
        XMLElement xe = null;
        try {
            // Any XMLElementParserException from the parse lands in the catch below and is wrapped
            // a second time with this method's arguments.
            List<XMLElement> featureArray = parseFileForElement(filename, element);
            for (int i = 0; i < featureArray.size(); i++) {
                xe = featureArray.get(i);
                List<Attribute> atArray = xe.attrs();
                for (int j = 0; j < atArray.size(); j++) {
                    Attribute at = atArray.get(j);
                    // Both tests must pass on the same attribute; a matching name with a different
                    // value does not select the element.
                    if (at.name().equals(attName) && at.value().equals(attVal)) {
                        return xe;
                    }
                }
            }
            
        } catch (Exception e) {
        String description = "In method com.tibco.installer.xmlparser.XMLParser.parseFileForSpecificElement a XMLParserException has been generated. " + "Arguments passed: " +
        "filename: " + filename + " element: " + element + " attName: " + attName + " attVal: " + attVal + "\n";
        throw new XMLElementParserException(description, e);
    }
    // Reached when the file has no element of that name, or none of them carries the wanted
    // attribute pair.
    return null;
}

    /**
     * Same search as parseFileForSpecificElement, but collects every qualifying element in
     * document order and returns an empty list rather than null when none qualify.
     */
    public static ArrayList<XMLElement> parseFileForSpecificElements(String filename,
                                                                     String element,
                                                                     String attName,
                                                                     String attVal) throws XMLElementParserException {
        XMLElement xe = null;
        ArrayList<XMLElement> allElems = new ArrayList<XMLElement>();
        try {
            List<XMLElement> featureArray = parseFileForElement(filename, element);
            for (int i = 0; i < featureArray.size(); i++) {

                xe = featureArray.get(i);
                List<Attribute> atArray = xe.attrs();
                // The inner loop does not stop after a hit, so an element is added once for each
                // matching entry its attrs() list holds.
                for (int j = 0; j < atArray.size(); j++) {
                    Attribute at = atArray.get(j);
                    if (at.name().equals(attName) && at.value().equals(attVal)) {
                        allElems.add(xe);
                    }
                }
            }
            return allElems;
        } catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.parseFileForSpecificElement a XMLParserException has been generated. " + "Arguments passed: " +
            "filename: " + filename + " element: " + element + " attName: " + attName + " attVal: " + attVal + "\n";
            throw new XMLElementParserException(description, e);
        }
    }


    /**
     * Reads and parses the file anew on every call, then returns all elements with the given name
     * in depth-first, document order, including the root if it matches. A name that never occurs
     * gives an empty list, not null.
     */
    public static ArrayList<XMLElement> parseFileForElement(String filename,
                                                            String element) throws XMLElementParserException {
        ArrayList<XMLElement> allElems = new ArrayList<XMLElement>();
        try {
            logger.setLevel(LOGLEVEL);
            XMLFile xf = new XMLFile(filename, true);
            allElems = getAllElements(xf.getRootElement(), allElems, element);

            // The level was set to LOGLEVEL just above, so this dump runs only when LOGLEVEL is
            // exactly FINE; a finer level such as FINEST does not pass this equality test.
            if (logger.getLevel().equals(Level.FINE)) {
                for (int i = 0; i < allElems.size(); i++) {
                    printNodesRec(allElems.get(i), "\t");
                }
            }
            return allElems;
        } catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.parseFileForElement a XMLParserException has been generated. " + "Arguments passed: " +
            "filename: " + filename + " " + "element: " + element + "\n";
            throw new XMLElementParserException(description, e);
        }
    }
    
    /**
     * Searches only the subtree under xe, with no file access; xe itself is included in the result
     * when its own name matches.
     */
    public static ArrayList<XMLElement> parseXMLElementForElement(XMLElement xe,
                                                                  String element) throws XMLElementParserException {
        logger.setLevel(LOGLEVEL);
        ArrayList<XMLElement> allElems = new ArrayList<XMLElement>();
        try {
            allElems = getAllElements(xe, allElems, element);
            if (logger.getLevel().equals(Level.FINE)) {
                for (int i = 0; i < allElems.size(); i++) {
                    printNodesRec(allElems.get(i), "\t");
                }
            }
            return allElems;
        } catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.parseXMLElementForElement a XMLParserException has been generated. " + "Arguments passed: " +
            "XMLElement object with element name: " + xe.name() + " element: " + element + "\n";
            throw new XMLElementParserException(description, e);
        }
    }
    
    /**
     * Works on an XMLFile that is already parsed, so a caller running several lookups on one file
     * can parse it once and reuse it instead of going through parseFileForElement each time.
     */
    public static ArrayList<XMLElement> parseXMLFileForElement(XMLFile xf,
                                                               String element) throws XMLElementParserException {
        logger.setLevel(LOGLEVEL);
        ArrayList<XMLElement> allElems = new ArrayList<XMLElement>();
        try {
            allElems = getAllElements(xf.getRootElement(), allElems, element);
            if (logger.getLevel().equals(Level.FINE)) {
                for (int i = 0; i < allElems.size(); i++) {
                    printNodesRec(allElems.get(i), "\t");
                }
            }
            return allElems;
        } catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.parseXMLElementForElement a XMLParserException has been generated. " + "Arguments passed: " +
            "XMLFile object with root element: " + xf.getRootElement().name() + " element: " + element + "\n";
            throw new XMLElementParserException(description, e);
        }
    }
    
    /**
     * Parse failures are wrapped here with the file name; failures during the search are wrapped
     * by the XMLFile overload this delegates to.
     */
    public static boolean checkParseForElement(String filename,
                                               String element) throws XMLElementParserException {
        XMLFile xf = null;
        try {
            xf = new XMLFile(filename, true);
        } catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.checkParseForElement a XMLParserException has been generated. " + "Arguments passed: " +
            "filename: " + filename + " element: " + element + "\n";
            throw new XMLElementParserException(description, e);
        }
        return checkParseForElement(xf, element);
    }

    /**
     * True when at least one element anywhere in the tree, the root included, has the given name.
     * The full list is built first, so the walk covers the whole tree even after an early match.
     */
    public static boolean checkParseForElement(XMLFile xf,
                                               String element) throws XMLElementParserException {
        ArrayList<XMLElement> allElems = new ArrayList<XMLElement>();
        try {
            allElems = getAllElements(xf.getRootElement(), allElems, element);
            if (allElems.size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.checkParseForElement a XMLParserException has been generated. " + "Arguments passed: " +
            "XMLFile object xf: " + xf.getRootElement().toString() + " element: " + element + "\n";
            throw new XMLElementParserException(description, e);
        }
    }


    /**
     * Copies the XMLElement tree into a new DOM Document, then writes it to outputfilename. Only
     * element names, attributes and nesting are copied, because buildElement reads nothing else
     * from each XMLElement.
     */
    public static void createXMLFile(String outputfilename,
                                     XMLFile xmf) throws XMLElementParserException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // The factory only supplies an empty Document here, so validation and namespace handling
        // play no part in the output.
        factory.setValidating(false);
        factory.setNamespaceAware(false);
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.newDocument();
            XMLElement xm = xmf.getRootElement();
            // A FINE-level dump of the tree being written; at LOGLEVEL INFO it emits nothing.
            printNodesRec(xm, "--");
            // A null parent marks the root, which buildElement attaches directly to the document.
            buildElement(null, xm, doc);
            printToFile(doc, outputfilename);
        } catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.createXMLFile a XMLParserException has been generated. " + "Arguments passed: " +
            "OutputFileName: " + outputfilename + " XMLFile object with root element: " + xmf.getRootElement().toString() + "\n";
            throw new XMLElementParserException(description, e);
        }
    }


    /**
     * Loads the named file and dumps its tree through printNodesRec, so output appears only when
     * LOGLEVEL is FINE.
     */
    private static void printNodes(String filename) throws XMLElementParserException {
        logger.setLevel(LOGLEVEL);
        XMLFile xf = null;
        try {
            xf = new XMLFile(filename, true);
            XMLElement xe = xf.getRootElement();
            printNodesRec(xe, "\t");
        } catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.printNodes a XMLParserException has been generated. " + "Arguments passed: " +
            "filename: " + filename + "\n";
            throw new XMLElementParserException(description, e);
        }
    }

    /**
     * Appends this element's name and attributes, then each child's text in document order, to
     * xmlcontent and returns the result.
     */
    public static String printNodesString(XMLElement xe, String prefix,
                                          String xmlcontent) throws XMLElementParserException {
        try {
            Iterator<Attribute> attrIter = xe.attrs().iterator();
            xmlcontent+=" Name: " + xe.name() + "\n";
            while (attrIter.hasNext()) {
                Attribute at = attrIter.next();
                xmlcontent+=" Attr name: " + at.name() + "\n";
                xmlcontent+=" Attr value " + at.value() + "\n";
            }
            Iterator<XMLElement> xmlelementIter = xe.children().iterator();
            while (xmlelementIter.hasNext()) {
                // The text built so far is passed down and the child's extended text comes back,
                // which keeps the output in document order. For root "a" with x="1" and child "b",
                // the result is " Name: a\n Attr name: x\n Attr value 1\n Name: b\n".
                xmlcontent = printNodesString(xmlelementIter.next(), prefix + "\t", xmlcontent);
            }
            return xmlcontent;
        } catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.printNodesString a XMLParserException has been generated. " + "Arguments passed: " +
            "XMLElement: " + xe.name() + "prefix: " + prefix + " xmlcontent: " + xmlcontent + "\n";
            throw new XMLElementParserException(description, e);
        }                                
    }
    /**
     * Dumps the tree at FINE level, one tab deeper per level. The level is reset to INFO first, so
     * with LOGLEVEL as it is nothing is emitted.
     */
    private static void printNodesRec(XMLElement xe,
                                      String prefix) throws XMLElementParserException {
        logger.setLevel(LOGLEVEL);
        // This call sits outside the try, so a failure reading the name here is not wrapped in
        // XMLElementParserException.
        logger.log(Level.FINE, prefix + " Name: " + xe.name());
        try {
            Iterator<Attribute> attrIter = xe.attrs().iterator();
            while (attrIter.hasNext()) {
                Attribute at = attrIter.next();
                logger.log(Level.FINE, prefix + " Attr name: " + at.name());
                logger.log(Level.FINE, prefix + " Attr value: " + at.value());
            }
            Iterator<XMLElement> xmlelementIter = xe.children().iterator();
            while (xmlelementIter.hasNext()) {
                printNodesRec(xmlelementIter.next(), prefix + "\t");
            }
        } catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.printNodesRec a XMLParserException has been generated. " + "Arguments passed: " +
            "XMLElement: " + xe.name() + "prefix: " + prefix + "\n";
            throw new XMLElementParserException(description, e);
        }
    }
    
    /**
     * Same walk as printNodesRec, but it writes to standard output without any level check. Each
     * level adds one tab after the caller's prefix, so main's "----" becomes "----\t" for the
     * root's children.
     */
    private static void printNodesRecSTDOUT(XMLElement xe,
                                      String prefix) throws XMLElementParserException {
        
        try {
            System.out.println(prefix + " Name: " + xe.name());
            Iterator<Attribute> attrIter = xe.attrs().iterator();
            while (attrIter.hasNext()) {
                Attribute at = attrIter.next();
                System.out.println(prefix + " Attr name: " + at.name());
                System.out.println(prefix + " Attr value: " + at.value());
            }
            Iterator<XMLElement> xmlelementIter = xe.children().iterator();
            while (xmlelementIter.hasNext()) {
                printNodesRecSTDOUT(xmlelementIter.next(), prefix + "\t");
            }
        } catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.printNodesRecSTDOUT a XMLParserException has been generated. " + "Arguments passed: " +
            "XMLElement: " + xe.name() + "prefix: " + prefix + "\n";
            throw new XMLElementParserException(description, e);
        }
    }

    /**
     * Dumps a raw DOM tree at FINE level, one line per node, with the current logger level
     * deciding whether anything is emitted. For an element a with x="1" and an empty prefix, the
     * line is " 'a' ( ' x=1' )".
     */
    private static void printNodes(Node n,
                                   String prefix) throws XMLElementParserException {
        try {
            // Text and comment nodes are skipped without a line.
            if (!isValidNodeType(n)) return;
            String line = prefix + " '" + n.getNodeName() + "' ";

            // In DOM only element nodes report attributes, so other node kinds get just their
            // quoted name.
            if (n.hasAttributes()) {
                line += "( ";
                NamedNodeMap attrMap = n.getAttributes();
                if (null != attrMap) {
                    for (int i = 0; i < attrMap.getLength(); i++)
                        line +=
                "' " + attrMap.item(i).getNodeName() + "=" + attrMap.item(i).getNodeValue() +
                    "'";
                }
                line += " )";
            }
            logger.log(Level.FINE, line);

            // Leaf nodes end the recursion here; otherwise each child is printed one tab deeper.
            if (!n.hasChildNodes()) {
                return;
            }
            NodeList nL = n.getChildNodes();
            for (int i = 0; i < nL.getLength(); i++) {
                printNodes(nL.item(i), prefix + "\t");
            }
        }
                                             

        catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.printNodes a XMLParserException has been generated. " + "Arguments passed: " +
            "Node: " + n.getLocalName() + "prefix: " + prefix + "\n";
            throw new XMLElementParserException(description, e);
        }
 
    }

    /**
     * Rejects only text and comment nodes; elements, CDATA sections, processing instructions and
     * every other node type are accepted.
     */
    private static boolean isValidNodeType(Node n) throws Exception {
        short nodeType = n.getNodeType();
        //Not Text and not comment
        if ((nodeType == Node.TEXT_NODE) || (nodeType == Node.COMMENT_NODE)) return false;

        return true;
    }

    /**
     * Serialises doc to filename with indentation, creating missing parent directories first. An
     * existing file is overwritten. Each optional transformer setting is tried on its own, so one
     * a given transformer refuses does not stop the write.
     */
    private static void printToFile(Document doc,
                                    String filename) throws XMLElementParserException { 
            FileOutputStream fos = null;
            try {
                File output = new File(filename);
                // Create missing parent directories
                if (!output.exists()) {
                    // A bare file name has no parent, so the file is created in the current
                    // working directory.
                    File parent = output.getParentFile();
                    if (null != parent) {
                        logger.log(Level.FINE, "parent: " + parent.getAbsolutePath());
                        parent.mkdirs();
                    }
                }


                fos = new FileOutputStream(filename);

                StreamResult result = new StreamResult(fos);

                // Write the DOM document to the file
                Transformer xformer = null;
                TransformerFactory tFactory = TransformerFactory.newInstance();

                try {
                    // Not every TransformerFactory knows this attribute; one that rejects it
                    // throws, and the write goes ahead with that factory's default indentation.
                    tFactory.setAttribute("indent-number", new Integer(4));
                } catch (Exception e) {
                    // ignore
                }

                xformer = tFactory.newTransformer();

                DOMSource source = new DOMSource(doc);

                try {
                    xformer.setOutputProperty(OutputKeys.INDENT, "yes");
                    // This indent-amount key is honoured only by transformers that recognise it;
                    // the catch keeps others from aborting the write.
                    xformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount",
                                              "4");
                } catch (Exception e) {
                    // ignore
                }

                // A Document made by newDocument, as in createXMLFile, has no doctype, so this
                // branch applies only to documents that carry one.
                if (doc.getDoctype() != null) {

                    // Only the last path component of the system id is kept, so "dtd/config.dtd"
                    // is written as "config.dtd".
                    String systemValue = (new File(doc.getDoctype().getSystemId())).getName();

                    try {
                        xformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, systemValue);
                    } catch (Exception e) {
                        // ignore
                    }

                }

                xformer.transform(source, result);
                // The finally block closes the stream again; a second close of a FileOutputStream
                // does nothing.
                fos.close();

            }

            catch (TransformerConfigurationException tce) {
                logger.log(Level.FINE, "\n** Transformer Factory error");
                logger.log(Level.FINE, "   " + tce.getMessage());
                // The nested cause, if any, is printed to standard error, but the exception thrown
                // still wraps tce itself.
                Throwable x = tce;
                if (tce.getException() != null)
                    x = tce.getException();
                x.printStackTrace();
                String description = "In method com.tibco.installer.xmlparser.XMLParser.printToFile a XMLParserException has been generated. " + "Arguments passed: " +
                    "Document object and filename " + filename + "\n";
                throw new XMLElementParserException(description, tce); 
            }

            catch (TransformerException te) {
                logger.log(Level.FINE, "\n** Transformation error");
                logger.log(Level.FINE, "   " + te.getMessage());
                Throwable x = te;
                if (te.getException() != null)
                    x = te.getException();
                String description = "In method com.tibco.installer.xmlparser.XMLParser.printToFile a XMLParserException has been generated. " + "Arguments passed: " +
                    "Document object and filename " + filename + "\n";
                throw new XMLElementParserException(description, te);
            }

            catch (IOException e) {
                e.printStackTrace();
                String msg = "Failure to parse xml file: '" + filename + "'";
                throw new XMLElementParserException(msg, e);
            }

            finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
    }

    /**
     * Builds the DOM element for xm with its attributes, recurses into each child, and then
     * appends the finished element to parent, or to doc when parent is null. Each child must be an
     * XMLElementImpl, or the cast throws and the failure is wrapped.
     */
    private static Element buildElement(Element parent,
                                        XMLElement xm,
                                        Document doc) throws XMLElementParserException {
        Element n = null;
        try {
            n = doc.createElement(xm.name());
            n = setAttributes(n, xm);
            Iterator<XMLElement> childrenIter = xm.children().iterator();
            while (childrenIter.hasNext()) {
                XMLElementImpl child = (XMLElementImpl)childrenIter.next();
                // Each recursive call returns its parent argument, which here is n, so n still
                // points at this element after the call. For root R with child C: the inner call
                // appends C to R and returns R, then R is appended to the document.
                n = buildElement(n, child, doc);
            }
            if (null != parent) {
                parent.appendChild(n);
            } else {
                // A DOM Document takes one document element, so only the top-level call, with its
                // null parent, should reach this branch.
                doc.appendChild(n);
            }
            // Returns the parent, not the element built here, so the top-level call from
            // createXMLFile returns null.
            return parent;


        } catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.buildElement a XMLParserException has been generated. " + "Arguments passed: " +
            "Element object, XMLElement object and document object \n";
            throw new XMLElementParserException(description, e);
        }

    }

    /**
     * Copies the attributes in list order onto the same DOM element and returns it. A name that
     * repeats in attrs() leaves the last value, because setAttribute replaces an existing
     * attribute of that name.
     */
    private static Element setAttributes(Element n,
                                          XMLElement impl) throws XMLElementParserException {
        try {


            Iterator<Attribute> attrIter = impl.attrs().iterator();
            while (attrIter.hasNext()) {
                Attribute at = attrIter.next();
                n.setAttribute(at.name(), at.value());
            }
            return n;
        } catch (Exception e) {
            String description = "In method com.tibco.installer.xmlparser.XMLParser.setAttributes a XMLParserException has been generated. " + "Arguments passed: " +
            "Element object, XMLElement object \n";
            throw new XMLElementParserException(description, e);
        }

    }

    /**
     * Depth-first, pre-order walk that adds every element named element to the list passed in and
     * returns that same list. For a(b, a(b)) and "b", the result holds both b elements in document
     * order.
     */
    private static ArrayList<XMLElement> getAllElements(XMLElement xe, ArrayList allElems,
                                           String element) throws Exception  {

        if (xe.name().equals(element)) {
            allElems.add(xe);
        }
        // Recursion depth equals tree depth, and a StackOverflowError from a very deep tree is an
        // Error, so the callers' catch(Exception) blocks do not wrap it.
        for (int i = 0; i < xe.children().size(); i++) {
            XMLElement childElement = xe.children().get(i);
            getAllElements(childElement, allElems, element);
        }
        return allElems;
    }
}
