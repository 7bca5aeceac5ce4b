/*
 * Checks that XMLFile builds a tree of XMLElement nodes from a file path, from an input stream or
 * from just a root name, and that the read-only flag given to the constructor reaches the file and
 * every node. Files come from the TemporaryFolder rule through write, which XMLParserTest reuses.
 * Other tests cover editing the tree (children, attributes, deep copies) and check that unreadable
 * files surface as XMLElementParserException naming the path.
 */
package com.tibco.installer.xmlparser;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLFileTest {

	/**
	 * The text and comment inside a are there so that the single child counted below shows only
	 * elements become children.
	 */
	private static final String XML = "<a x=\"1\">text<!-- note --><b y=\"2\"><c/></b></a>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Static and package-visible so the other test class can reuse it; newFile gives a fresh
	 * uniquely named file on each call, so several calls in one test never collide.
	 */
	static String write(TemporaryFolder tmp, String content) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	@Test
	public void parsesFileIntoTreeCarryingReadOnlyFlag() throws Exception {
		String path = write(tmp, XML);
		XMLFile readOnly = new XMLFile(path, true);
		XMLElement root = readOnly.getRootElement();
		assertEquals(path, readOnly.getXMLFileName());
		assertEquals("a", root.name());
		assertNull(root.parent());
		assertEquals("x", root.attrs().get(0).name());
		assertEquals("1", root.attrs().get(0).value());
		assertEquals(1, root.children().size());
		XMLElement b = root.children().get(0);
		assertEquals("b", b.name());
		assertSame(root, b.parent());
		assertEquals("2", b.attrs().get(0).value());
		assertEquals("c", b.children().get(0).name());
		assertTrue(readOnly.isReadOnly());
		assertTrue(root.isReadOnly());
		assertTrue(b.isReadOnly());

		// Parsing the same file again as writable must not change the first tree, which the last
		// two checks confirm: the flag belongs to each instance.
		XMLFile writable = new XMLFile(path, false);
		assertFalse(writable.isReadOnly());
		assertFalse(writable.getRootElement().isReadOnly());
		assertFalse(writable.getRootElement().children().get(0).isReadOnly());
		assertTrue(readOnly.isReadOnly());
		assertTrue(readOnly.getRootElement().isReadOnly());
	}

	@Test
	public void parsesStreamIntoTheSameTree() throws Exception {
		XMLFile xf = new XMLFile(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)), true);
		// A stream carries no name, so the file name is expected to be null.
		assertNull(xf.getXMLFileName());
		assertTrue(xf.isReadOnly());
		XMLElement root = xf.getRootElement();
		assertEquals("a", root.name());
		assertEquals(1, root.children().size());
		XMLElement b = root.children().get(0);
		assertSame(root, b.parent());
		assertEquals("c", b.children().get(0).name());
		assertTrue(b.isReadOnly());
	}

	@Test
	public void startsAndEditsATree() {
		// The one-argument constructor starts a writable tree holding only a root of that name.
		XMLFile xf = new XMLFile("config");
		assertFalse(xf.isReadOnly());
		XMLElement root = xf.getRootElement();
		assertEquals("config", root.name());
		assertNull(root.parent());

		XMLElement item = root.addChild("item");
		assertSame(root, item.parent());
		Attribute id = item.addAttr("id", "7");
		Attribute gone = item.addAttr("gone", "x");
		item.addChild("leaf").addAttr("k", "v");
		// delAttr reports true on removal, and the survivor must be the same Attribute object, not
		// a copy.
		assertTrue(item.delAttr(gone));
		assertEquals(1, item.attrs().size());
		assertSame(id, item.attrs().get(0));

		XMLElement other = root.addChild("other");
		// The copy must be a new node reparented under other, with its children copied too, each
		// pointing to its own new parent.
		XMLElement copy = other.addChildCopy(item);
		assertNotSame(item, copy);
		assertSame(other, copy.parent());
		assertEquals("item", copy.name());
		assertEquals("7", copy.attrs().get(0).value());
		XMLElement leafCopy = copy.children().get(0);
		assertNotSame(item.children().get(0), leafCopy);
		assertSame(copy, leafCopy.parent());
		assertEquals("v", leafCopy.attrs().get(0).value());

		// Removing the original afterwards must leave the copy under other intact, proving the
		// copy is independent.
		assertTrue(root.delChild(item));
		assertEquals(1, root.children().size());
		assertSame(other, root.children().get(0));
		assertSame(copy, other.children().get(0));
	}

	@Test
	public void missingOrMalformedFileIsWrappedNamingTheFile() throws Exception {
		// Neither is valid: one is never created, and the other closes a where b is still open.
		String missing = new File(tmp.getRoot(), "missing.xml").getPath();
		String malformed = write(tmp, "<a><b></a>");
		for (String path : new String[] { missing, malformed }) {
			try {
				new XMLFile(path, true);
				// fail throws AssertionError, which the catch below does not take, so a
				// constructor that returns fails the test.
				fail("no exception for " + path);
			} catch (XMLElementParserException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(path));
			}
		}
	}
}
