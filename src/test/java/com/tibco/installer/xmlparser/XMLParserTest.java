/*
 * Checks the static helpers of XMLParser against XMLFile trees: writing a tree to disk and reading
 * it back, attribute lookups, searches by element name or by name and attribute value starting
 * from a path, an XMLFile or an element, existence checks, string rendering and main. The NESTED
 * fixture is shared by the search tests, and ids turns a result list into one string so that order
 * is compared in a single assertion. The main test works on a fixed absolute path and restores
 * stdout and the file system afterwards.
 */
package com.tibco.installer.xmlparser;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLParserTest {

	/**
	 * Elements named a sit at three depths, and two share id 2 under different parents (b and the
	 * root), so both the order and the parent of each match can be checked.
	 */
	private static final String NESTED =
		"<a id=\"0\"><b id=\"1\"><a id=\"2\"/></b><a id=\"3\"/><a id=\"2\"/></a>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Joins the id values in list order; an element with no id would add the text null, since
	 * StringBuilder appends a null String that way.
	 */
	private static String ids(List<XMLElement> elements) throws Exception {
		StringBuilder buf = new StringBuilder();
		for (XMLElement xe : elements) buf.append(XMLParser.getAttributeValue(xe, "id"));
		return buf.toString();
	}

	@Test
	public void writesTreeIndentedIntoNewFoldersAndParsesBack() throws Exception {
		XMLFile xf = new XMLFile("config");
		XMLElement root = xf.getRootElement();
		root.addAttr("version", "2");
		XMLElement item = root.addChild("item");
		item.addAttr("id", "a");
		item.addChild("sub");
		// Neither folder exists yet, so createXMLFile has to create the parent directories.
		String out = new File(tmp.getRoot(), "new/dir/out.xml").getPath();

		XMLParser.createXMLFile(out, xf);

		String text = new String(Files.readAllBytes(new File(out).toPath()), StandardCharsets.UTF_8);
		// A newline followed by four spaces before the child shows that each nesting level is
		// indented.
		assertTrue(text, text.contains("\n    <item"));
		XMLElement back = new XMLFile(out, false).getRootElement();
		assertEquals("config", back.name());
		assertEquals("2", XMLParser.getAttributeValue(back, "version"));
		XMLElement itemBack = back.children().get(0);
		assertEquals("item", itemBack.name());
		assertEquals("a", XMLParser.getAttributeValue(itemBack, "id"));
		assertEquals("sub", itemBack.children().get(0).name());
		assertEquals(1, back.children().size());
	}

	@Test
	public void readsAttributes() throws Exception {
		XMLElement xe = new XMLFile("e").getRootElement();
		xe.addAttr("k", "v");
		assertTrue(XMLParser.hasAttribute(xe, "k"));
		assertFalse(XMLParser.hasAttribute(xe, "other"));
		assertEquals("v", XMLParser.getAttributeValue(xe, "k"));
		// A missing attribute is expected to give null rather than throw.
		assertNull(XMLParser.getAttributeValue(xe, "other"));
	}

	@Test
	public void findsElementsInDocumentOrderRootIncluded() throws Exception {
		String path = XMLFileTest.write(tmp, NESTED);
		// Pre-order depth-first with the root included: 0 is the root, 2 sits inside b and comes
		// before its later sibling 3, and the final 2 comes last, giving 0232.
		assertEquals("0232", ids(XMLParser.parseFileForElement(path, "a")));
		XMLFile xf = new XMLFile(path, true);
		assertEquals("0232", ids(XMLParser.parseXMLFileForElement(xf, "a")));
		XMLElement b = xf.getRootElement().children().get(0);
		// Starting from b finds only its descendant with id 2; b itself is not named a.
		assertEquals("2", ids(XMLParser.parseXMLElementForElement(b, "a")));
	}

	@Test
	public void findsElementsByAttributeValue() throws Exception {
		String path = XMLFileTest.write(tmp, NESTED);
		// The single-result form is expected to give the first match in document order, the one
		// under b, while the list form gives both.
		XMLElement first = XMLParser.parseFileForSpecificElement(path, "a", "id", "2");
		assertEquals("b", first.parent().name());
		List<XMLElement> all = XMLParser.parseFileForSpecificElements(path, "a", "id", "2");
		assertEquals(2, all.size());
		assertEquals("b", all.get(0).parent().name());
		assertEquals("a", all.get(1).parent().name());
	}

	@Test
	public void checksThatAnElementExists() throws Exception {
		String path = XMLFileTest.write(tmp, NESTED);
		assertTrue(XMLParser.checkParseForElement(path, "b"));
		assertTrue(XMLParser.checkParseForElement(new XMLFile(path, true), "b"));
	}

	@Test
	public void noMatchGivesNullEmptyOrFalse() throws Exception {
		String path = XMLFileTest.write(tmp, NESTED);
		assertTrue(XMLParser.parseFileForElement(path, "z").isEmpty());
		// With no match, the single-result form gives null and the list forms give an empty list.
		assertNull(XMLParser.parseFileForSpecificElement(path, "a", "id", "9"));
		assertTrue(XMLParser.parseFileForSpecificElements(path, "a", "id", "9").isEmpty());
		assertFalse(XMLParser.checkParseForElement(path, "z"));
		assertFalse(XMLParser.checkParseForElement(new XMLFile(path, true), "z"));
	}

	@Test
	public void lookupOfUnparsableFileIsWrappedNamingTheFile() throws Exception {
		// An unclosed root makes the file malformed; both files must fail inside the lookup
		// helpers with the path in the message.
		String malformed = XMLFileTest.write(tmp, "<a>");
		String missing = new File(tmp.getRoot(), "missing.xml").getPath();
		try {
			XMLParser.parseFileForElement(malformed, "a");
			fail();
		} catch (XMLElementParserException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(malformed));
		}
		try {
			XMLParser.checkParseForElement(missing, "a");
			fail();
		} catch (XMLElementParserException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(missing));
		}
	}

	@Test
	public void rendersElementAndChildrenAfterGivenContent() throws Exception {
		XMLElement root = new XMLFile(XMLFileTest.write(tmp, "<a x=\"1\"><b y=\"2\"/></a>"), true).getRootElement();
		// Expected: the given content first, then for each element a Name line and, per attribute,
		// an Attr name line and an Attr value line with no colon, joined by plain \n and with no
		// indentation by depth.
		assertEquals("head\n Name: a\n Attr name: x\n Attr value 1\n Name: b\n Attr name: y\n Attr value 2\n",
			XMLParser.printNodesString(root, "", "head\n"));
	}

	@Test
	public void mainPrintsTreeAndNamedsOfFixedFile() throws Exception {
		// main reads this fixed absolute path; the test is skipped if a real file is already
		// there, so it is never overwritten or deleted.
		File config = new File("/local/featureconfig/testinstaller-suite/success/testinstaller_FeatureConfig.xml");
		Assume.assumeFalse("a config is already there", config.exists());
		// The nearest ancestor that already exists marks where cleanup must stop, so only
		// directories made by this test get removed.
		File existing = config.getParentFile();
		while (!existing.exists()) existing = existing.getParentFile();
		PrintStream stdout = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(captured, true, "UTF-8"));
			XMLParser.main(new String[0]);
			// With no config file, main is expected to print nothing at all.
			assertEquals("", captured.toString("UTF-8"));

			// Skipped rather than failed when the directories cannot be created, for example
			// without write access to the root.
			Assume.assumeTrue("cannot create " + config, config.getParentFile().mkdirs() || config.getParentFile().isDirectory());
			Files.write(config.toPath(), ("<featureConfig version=\"1\"><productDef nameds=\"alpha\"/>"
				+ "<group><productDef id=\"2\"/></group></featureConfig>").getBytes(StandardCharsets.UTF_8));
			XMLParser.main(new String[0]);
			String n = System.lineSeparator();
			// The tree lines start with ---- plus one tab per depth level, attribute values here
			// do carry a colon, and the system line separator is used; the three lines after the
			// tree are alpha, no attribute and null.
			assertEquals("Printing nodes..." + n
				+ "---- Name: featureConfig" + n + "---- Attr name: version" + n + "---- Attr value: 1" + n
				+ "----\t Name: productDef" + n + "----\t Attr name: nameds" + n + "----\t Attr value: alpha" + n
				+ "----\t Name: group" + n
				+ "----\t\t Name: productDef" + n + "----\t\t Attr name: id" + n + "----\t\t Attr value: 2" + n
				+ "alpha" + n + "no attribute" + n + "null" + n, captured.toString("UTF-8"));
		} finally {
			// Restoring stdout first keeps later tests printing normally even when an assertion
			// above failed.
			System.setOut(stdout);
			config.delete();
			// Climbs from the config's folder up to, but not including, the first folder that
			// already existed; File.delete only removes empty directories.
			for (File dir = config.getParentFile(); !dir.equals(existing); dir = dir.getParentFile()) {
				dir.delete();
			}
		}
	}
}
