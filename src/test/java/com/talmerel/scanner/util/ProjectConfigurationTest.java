/*
 * Tests how ProjectConfiguration loads projects and caches scans, using rows stored once for the
 * class: project shop with scan main, which has source paths and an ISO-8859-1 encoding, and scan
 * draft, which has only a UTF-16 encoding. Every test reads the same stored rows but builds its
 * own ProjectConfiguration, so no cached scan carries over from one test to the next.
 */
package com.talmerel.scanner.util;

import static org.junit.Assert.*;

import com.talmerel.TestDatabase;
import com.talmerel.database.hibernate.util.MasterDao;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProjectConfigurationTest {

	@BeforeClass
	public static void storeProject() throws Exception {
		TestDatabase.execute("MERGE INTO projects VALUES ('shop', '/src/shop', 'Web shop', 'Shop board')");
		TestDatabase.execute("MERGE INTO scans VALUES ('shop', 'main')");
		TestDatabase.execute("MERGE INTO scans VALUES ('shop', 'draft')");
		// A semicolon-separated list with spaces, which getSourcePaths returns split and trimmed
		// as src and web.
		TestDatabase.scanSetting("shop", "main", "sourcePaths", "src ; web");
		TestDatabase.scanSetting("shop", "main", "sourceEncoding", "ISO-8859-1");
		TestDatabase.scanSetting("shop", "draft", "sourceEncoding", "UTF-16");
		// Stored in upper case as TRUE, and still read back as true by getConfigValueBoolean.
		TestDatabase.execute("MERGE INTO config_values VALUES ('appendResourceFileStrings', 'TRUE')");
	}

	@Test
	public void storedProjectIsLoadedAndUnknownOneGetsTheHomeFolder() {
		ProjectConfiguration pc = new ProjectConfiguration("shop");
		assertEquals("/src/shop", pc.getBasePath());
		assertEquals("Web shop", pc.getProjectDescription());
		assertEquals("Shop board", pc.getProjectDashboardName());

		ProjectConfiguration unknown = new ProjectConfiguration("nowhere");
		// A project with no stored row falls back to the user.home folder and a null description.
		assertEquals(System.getProperty("user.home"), unknown.getBasePath());
		assertNull(unknown.getProjectDescription());
	}

	@Test
	public void validScanIsLoadedThenCached() {
		ProjectConfiguration pc = new ProjectConfiguration("shop");
		ScanConfiguration first = pc.getScan("main", true);
		assertArrayEquals(new String[] { "src", "web" }, first.getSourcePaths());
		assertEquals("ISO-8859-1", first.getSourceEncoding());
		// No resource encoding is stored, so it defaults to UTF-8.
		assertEquals("UTF-8", first.getResourceEncoding());
		first.setProjectProgrammingLanguage("java");
		ScanConfiguration second = pc.getScan("main", true);
		// Later calls, with either flag, return the cached object, so the language set on first is
		// visible on second.
		assertSame(first, second);
		assertSame(second, pc.getScan("main", false));
		assertEquals("java", second.getProjectProgrammingLanguage());
	}

	@Test
	public void invalidScanGivesAnEmptyConfigurationOnlyWhenAskedFor() {
		ProjectConfiguration pc = new ProjectConfiguration("shop");
		// Asking with true for a scan that is not valid gives a new empty configuration each time,
		// with the UTF-8 default and nothing cached.
		ScanConfiguration empty = pc.getScan("draft", true);
		assertFalse(empty.isValid());
		assertEquals("UTF-8", empty.getSourceEncoding());
		assertEquals("draft", empty.getScanName());
		assertNotSame(empty, pc.getScan("draft", true));

		// Asking with false returns the stored settings even though the scan is not valid. Once
		// the scan has been loaded this way, calls with true return one cached object.
		ScanConfiguration stored = pc.getScan("draft", false);
		assertEquals("UTF-16", stored.getSourceEncoding());
		assertSame(pc.getScan("draft", true), pc.getScan("draft", true));
	}

	@Test
	public void unknownScanGivesNullOrAnEmptyConfiguration() {
		ProjectConfiguration pc = new ProjectConfiguration("shop");
		// An unknown scan gives null with false, and with true an empty configuration that carries
		// the name and has no source paths.
		assertNull(pc.getScan("missing", false));
		ScanConfiguration empty = pc.getScan("missing", true);
		assertEquals("missing", empty.getScanName());
		assertEquals(0, empty.getSourcePaths().length);
	}

	@Test
	public void changeScanNameMovesOnlyACachedScan() {
		ProjectConfiguration pc = new ProjectConfiguration("shop");
		pc.getScan("main", true);
		ScanConfiguration renamed = ScanConfiguration.getEmptyScanConfiguration("release", "shop");
		pc.changeScanName("main", "release", renamed);
		assertSame(renamed, pc.getScan("release", false));
		// Renaming a scan that was never cached does nothing, so other stays unknown.
		pc.changeScanName("unknown", "other", renamed);
		assertNull(pc.getScan("other", false));
	}

	@Test
	public void configValueIsReadOrDefaulted() {
		assertTrue(MasterDao.getInstance().getConfigValueBoolean("appendResourceFileStrings", false));
		// A key that is not stored returns the given default.
		assertTrue(MasterDao.getInstance().getConfigValueBoolean("notStored", true));
	}
}
