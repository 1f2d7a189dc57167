/*
 * Tests POResource against gettext-style message files in a temporary folder, with scan settings
 * stored through TestDatabase. Each test first calls scan, which writes the append config value
 * and the resource-file, language and retrieval-method settings, then builds a ScanConfiguration,
 * so settings are always stored before the configuration exists. The tests then externalize
 * strings, read the written file back as UTF-8 text and check keys, order, key sharing,
 * pseudolocalization, import insertion and error reporting.
 */
package com.talmerel.scanner.resources;

import static org.junit.Assert.*;

import com.talmerel.TestDatabase;
import com.talmerel.scanner.util.GObservable.GObservableReportStatus;
import com.talmerel.scanner.util.ScanConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class POResourceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final POResource po = new POResource();

	/**
	 * The file is read back from this path, so externalizing a string has to create the res
	 * subfolder as well as the file.
	 */
	private String poPath() {
		return new File(tmp.getRoot(), "res/messages.po").getPath();
	}

	/**
	 * The file name Editor becomes the key prefix seen in the assertions, such as
	 * Editor.SAVE_FILE; no file is written at this path.
	 */
	private String source() {
		return new File(tmp.getRoot(), "Editor.java").getPath();
	}

	/**
	 * Extra settings come as name and value pairs after the defaults, so an odd count would index
	 * past the end. Rows for this scan name are deleted first, so a name used twice in one test,
	 * as python is, does not keep settings from the earlier call. Overriding a default such as
	 * stringRetrievalMethod works only because the later stored value is the one the configuration
	 * reads.
	 */
	private ScanConfiguration scan(String name, boolean append, String... settings) throws Exception {
		// appendResourceFileStrings is a global config value rather than a scan setting, so each
		// call resets it for every scan read afterwards.
		TestDatabase.execute("MERGE INTO config_values VALUES ('appendResourceFileStrings', ?)", String.valueOf(append));
		TestDatabase.execute("DELETE FROM scan_settings WHERE project = 'po' AND scan = ?", name);
		TestDatabase.scanSetting("po", name, "resourceFile", poPath());
		TestDatabase.scanSetting("po", name, "programmingLanguage", "java");
		TestDatabase.scanSetting("po", name, "stringRetrievalMethod", "Messages.get(\"[key]\")");
		for (int i = 0; i < settings.length; i += 2)
			TestDatabase.scanSetting("po", name, settings[i], settings[i + 1]);
		return new ScanConfiguration("po", name);
	}

	private String poText() throws Exception {
		return new String(Files.readAllBytes(new File(poPath()).toPath()), "UTF-8");
	}

	@Test
	public void stringsGoIntoTheirPoFileInKeyOrderUnderUniqueKeys() throws Exception {
		ScanConfiguration sc = scan("keys", false);
		// The key is the file name plus the text in upper case, with the space turned into an
		// underscore.
		assertEquals("Messages.get(\"Editor.SAVE_FILE\")", po.externalizeString(sc, "\"Save file\"", source(), 3, true, null));
		assertEquals("Messages.get(\"Editor.OPEN\")", po.externalizeString(sc, "\"Open\"", source(), 4, true, null));
		// Open? reduces to the same key as Open, which is already taken, so the suffix _1 makes it
		// unique.
		assertEquals("Messages.get(\"Editor.OPEN_1\")", po.externalizeString(sc, "\"Open?\"", source(), 5, true, null));
		String text = poText();
		assertTrue(text.contains("msgid \"Editor.SAVE_FILE\"\nmsgstr \"Save file\"\n"));
		// Without the append setting, entries sit in key order, so Editor.OPEN_1 comes before
		// Editor.SAVE_FILE even though it was written last.
		assertTrue(text.indexOf("Editor.OPEN_1") < text.indexOf("Editor.SAVE_FILE"));
		// A key that is already in the file is reported as a duplicate.
		assertTrue(po.checkDuplicateKey(sc, new GIResourceKey("Editor.OPEN", "Open", source(), 4, false), null));
		assertTrue(po.getResourceFile(sc, source(), null).hasKey("Editor.OPEN_1"));
	}

	@Test
	public void appendSettingPutsNewEntriesAtTheEnd() throws Exception {
		ScanConfiguration sc = scan("append", true);
		po.externalizeString(sc, "\"Save\"", source(), 1, true, null);
		po.externalizeString(sc, "\"Cancel\"", source(), 2, true, null);
		String text = poText();
		// With append set, entries stay in the order they were written, so SAVE comes before
		// CANCEL although CANCEL sorts first.
		assertTrue(text.indexOf("Editor.SAVE") < text.indexOf("Editor.CANCEL"));
	}

	@Test
	public void sharedStringReusesItsKey() throws Exception {
		ScanConfiguration sc = scan("shared", false, "shareCommonStrings", "true");
		po.externalizeString(sc, "\"Save file\"", source(), 3, true, null);
		// With shareCommonStrings, the same text from another source file gets the existing key
		// back, marked as shared.
		GIResourceKey key = po.getKey(sc, "\"Save file\"", new File(tmp.getRoot(), "Other.java").getPath(), 9, null);
		assertTrue(key.isShared());
		assertEquals("Editor.SAVE_FILE", key.getKey());
		// A shared key is not a duplicate, so externalizing it reuses the entry instead of writing
		// a second one.
		assertFalse(po.checkDuplicateKey(sc, key, null));
		assertEquals("Messages.get(\"Editor.SAVE_FILE\")", po.externalizeString(sc, key, true, null));
		// Splitting on the entry prefix gives one more piece than there are entries: two pieces
		// means exactly one entry.
		assertEquals(1, poText().split("msgid \"Editor").length - 1);
	}

	@Test
	public void originalStringMethodUsesTheEscapedStringAsKey() throws Exception {
		ScanConfiguration sc = scan("original", false, "stringRetrievalMethod", "_(\"[originalString]\")",
				"programmingLanguage", "html");
		// With the [originalString] method, the escaped text itself is both key and value, and
		// html output wraps the call in a PHP echo. The input here has no surrounding quotes.
		assertEquals("<?php echo _(\"Say \\\"hi\\\"\"); ?>", po.externalizeString(sc, "Say \"hi\"", source(), 1, false, null));
		assertTrue(poText().contains("msgid \"Say \\\"hi\\\"\"\nmsgstr \"Say \\\"hi\\\"\"\n"));
	}

	@Test
	public void pseudolocalizeChangesEveryValueAndKeepsEveryKey() throws Exception {
		ScanConfiguration sc = scan("pseudo", false);
		po.externalizeString(sc, "\"{0} files\"", source(), 1, true, null);
		po.externalizeString(sc, "\"Close\\n\"", source(), 2, true, null);
		// Pseudolocalizing rewrites the file in place. Each msgid stays as it was, while each
		// msgstr is bracketed and padded with tildes, with the {0} placeholder and the \n escape
		// kept intact.
		po.pseudolocalize(sc, new Pseudolocalizer(), poPath(), null, null, null);
		String text = poText();
		assertTrue(text.contains("msgid \"Editor.0_FILES\"\nmsgstr \"[{0} ƒîĺéš~~~]\"\n"));
		assertTrue(text.contains("msgid \"Editor.CLOSE_N\"\nmsgstr \"[Çĺöšé\\n~~~]\"\n"));
	}

	@Test
	public void python3SourceGetsTheImportOnceWithItsOwnSeparator() throws Exception {
		String importLine = "from gettext import gettext as _";
		ScanConfiguration sc = scan("python", false, "programmingLanguage", "python3", "useRetrievalClass", "true",
				"stringRetrievalClass", importLine);
		char[] source = "import os\r\nprint('hi')\r\n".toCharArray();
		// The retrieval-class line is put at the top of the file and followed by the file's own
		// \r\n separator, not by \n.
		char[] changed = po.includeFile(sc, source, "app.py", null).getSourceFileContent();
		assertEquals(importLine + "\r\nimport os\r\nprint('hi')\r\n", new String(changed));
		// Running the result through again returns the same array, so the import is added only
		// once.
		assertSame(changed, po.includeFile(sc, changed, "app.py", null).getSourceFileContent());
		char[] starred = "from gettext import *\n".toCharArray();
		// An equivalent star import already in the file also leaves the array untouched.
		assertSame(starred, po.includeFile(scan("python", false, "programmingLanguage", "python3", "useRetrievalClass", "true",
				"stringRetrievalClass", "from gettext import *"), starred, "app.py", null).getSourceFileContent());

		// A non-python language gets no import, and neither does a python3 scan without a
		// stringRetrievalClass: both return the input array as it was.
		assertSame(source, po.includeFile(scan("java", false, "useRetrievalClass", "true", "stringRetrievalClass", importLine),
				source, "app.py", null).getSourceFileContent());
		assertSame(source, po.includeFile(scan("python", false, "programmingLanguage", "python3", "useRetrievalClass", "true"),
				source, "app.py", null).getSourceFileContent());
	}

	@Test
	public void unwritablePoFileIsReportedAsError() throws Exception {
		// Using a plain file as the parent folder makes the .po path impossible to create.
		File blocker = tmp.newFile("blocker");
		ScanConfiguration sc = scan("broken", false, "resourceFile", new File(blocker, "messages.po").getPath());
		List<GObservableReportStatus> statuses = new ArrayList<GObservableReportStatus>();
		GIResourceController.getInstance().addObserver((status, message) -> statuses.add(status));
		// A failed write gives an empty replacement string and exactly one ERROR report to the
		// controller's observers.
		assertEquals("", po.externalizeString(sc, "\"Save\"", source(), 1, true, null));
		assertEquals(List.of(GObservableReportStatus.ERROR), statuses);
	}
}
