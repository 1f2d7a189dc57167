/*
 * Exercises ScanController end to end on files written to a temporary folder, with rulesets read
 * from the example XML files. Most tests build a controller through controller(). It pairs an
 * empty configuration with the ruleset, roots the scan at the temporary folder and records every
 * reported status in statuses. The tests then scan files with scanFile and use rows() to turn the
 * results of one type into strings, compared as a single list. The dictionary test reads its
 * configuration from the database instead, and the last test drives the command-line entry point.
 */
package com.talmerel.scanner.investigator;

import static org.junit.Assert.*;

import com.talmerel.TestDatabase;
import com.talmerel.database.hibernate.util.RuleSetPatternType;
import com.talmerel.database.hibernate.util.ScanResultRow;
import com.talmerel.scanner.util.GObservable.GObservableReportStatus;
import com.talmerel.scanner.util.PatternData;
import com.talmerel.scanner.util.RulesetData;
import com.talmerel.scanner.util.RulesetImportTest;
import com.talmerel.scanner.util.ScanConfiguration;
import com.talmerel.scanner.util.ScanData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScanControllerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes a new instance for each test, so this list holds one test's statuses only; tests
	 * check which statuses were reported and how many.
	 */
	private final List<GObservableReportStatus> statuses = new ArrayList<GObservableReportStatus>();

	private ScanController controller(RulesetData rsd) {
		// The empty configuration stores no settings, so the marker comments take their defaults,
		// such as IGNORE_NEXT_LINE and RESOLVED. The JAVA sample relies on these defaults.
		ScanConfiguration sc = ScanConfiguration.getEmptyScanConfiguration("scan", "test");
		// The language comes from the ruleset, since the empty configuration names none.
		sc.setProjectProgrammingLanguage(rsd.getLanguage());
		ScanData sd = new ScanData();
		sd.setRulesetData(rsd);
		sd.setScanName("scan");
		sd.setBaseDirectory(tmp.getRoot().getPath());
		ScanController controller = new ScanController(sc, sd);
		controller.addObserver((status, message) -> statuses.add(status));
		return controller;
	}

	/**
	 * Any folders in name are created first, so a test can write into src/generated. Files.write
	 * ends every line, the last included, with the platform line separator.
	 */
	private File write(String name, String... lines) throws Exception {
		File file = new File(tmp.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), Arrays.asList(lines));
		return file;
	}

	/**
	 * Formats each row of the given type as line, status, priority, detail and filter reason,
	 * joined by spaces. A row with no filter reason shows the word null, as the expected strings
	 * spell out.
	 */
	private static List<String> rows(List<ScanResultRow> results, String type) {
		List<String> rows = new ArrayList<String>();
		for (ScanResultRow r : results) {
			if (r.getResultType().equals(type))
				rows.add(r.getLineNum() + " " + r.getStatus() + " " + r.getPriority() + " " + r.getDetail() + " " + r.getFilterReason());
		}
		return rows;
	}

	/**
	 * Each line of the sample aims at one rule. The expected rows below give its line numbers,
	 * counted from 1 at the annotation.
	 */
	private static final String[] JAVA = {
			"@SuppressWarnings(\"unchecked\")",
			"class A {",
			"  String t = \"Welcome home\";",
			"  String k = \"APP_TITLE\" + \"ERR_FILE\";",
			"  void f() {",
			"    log.debug(\"Debug text\");",
			"    // IGNORE_NEXT_LINE",
			"    label(\"Skipped\");",
			"    label(\"First\", \"Second\"); // IGNORE_ISSUE_2",
			"    /* BEGIN_IGNORE */",
			"    label(\"Blocked\");",
			"    /* END_IGNORE */",
			"    label(\"Done\"); // RESOLVED",
			"    dialogKey = \"Save as\";",
			"  }",
			"}" };

	@Test
	public void javaStringsAreFilteredRetainedAndIgnoredByTheRules() throws Exception {
		ScanController controller = controller(RulesetImportTest.importExample("java-ruleset.xml"));
		controller.scanFile(write("A.java", JAVA));
		List<String> expected = Arrays.asList(
				"1 filtered PRIORITY_B \"unchecked\" @SuppressWarnings",
				"3 active PRIORITY_A \"Welcome home\" null",
				"4 filtered PRIORITY_C \"APP_TITLE\" ^[A-Z0-9_.]+$",
				"4 active PRIORITY_C \"ERR_FILE\" null",
				"6 filtered PRIORITY_A \"Debug text\" \\.debug$",
				"9 active PRIORITY_B \"First\" null",
				"9 ignored PRIORITY_B \"Second\" IGNORE_ISSUE_2",
				"13 resolved PRIORITY_B \"Done\" RESOLVED",
				"14 filtered PRIORITY_A \"Save as\" (?i)key$");
		assertEquals(expected, rows(controller.getResults(), "EMBEDDED_STRINGS"));
		// Results carry the path of the file as it was handed to scanFile.
		assertEquals(new File(tmp.getRoot(), "A.java").getPath(), controller.getResults().get(0).getFile());

		// Without parse information the method and annotation rules read the text.
		controller.getResults().clear();
		// The same text under another extension must yield the same rows. The results were cleared
		// just before, so the first file's rows stay out of this comparison.
		controller.scanFile(write("A.jav", JAVA));
		assertEquals(expected, rows(controller.getResults(), "EMBEDDED_STRINGS"));
	}

	@Test
	public void markerWordsInJavaStringsHideAndResolveNothing() throws Exception {
		ScanController controller = controller(RulesetImportTest.importExample("java-ruleset.xml"));
		controller.scanFile(write("M.java", "class M {", "  String a = \"BEGIN_IGNORE IGNORE_NEXT_LINE\";",
				"  String b = \"Shown\";", "  String c = \"Ticket RESOLVED\";", "}"));
		assertEquals(Arrays.asList("2 active PRIORITY_A \"BEGIN_IGNORE IGNORE_NEXT_LINE\" null",
				"3 active PRIORITY_B \"Shown\" null", "4 active PRIORITY_A \"Ticket RESOLVED\" null"),
				rows(controller.getResults(), "EMBEDDED_STRINGS"));
	}

	@Test
	public void dictionaryWordsGetPriorityA() throws Exception {
		// The scans row is written before its setting. The configuration is then built with the
		// reading constructor, so useDictionary comes from the database instead of its default of
		// false.
		TestDatabase.execute("MERGE INTO scans VALUES ('test', 'dictionary')");
		TestDatabase.scanSetting("test", "dictionary", "useDictionary", "true");
		RulesetData rsd = RulesetImportTest.importExample("java-ruleset.xml");
		ScanData sd = new ScanData();
		sd.setRulesetData(rsd);
		ScanController controller = new ScanController(new ScanConfiguration("test", "dictionary"), sd);
		controller.scanFile(write("D.java", "class D { String[] s = { \"Cancel\", \"btnOk\" }; }"));
		// Only Cancel, found as a dictionary word, is raised to PRIORITY_A; btnOk stays at
		// PRIORITY_B.
		assertEquals(Arrays.asList("1 active PRIORITY_A \"Cancel\" null", "1 active PRIORITY_B \"btnOk\" null"),
				rows(controller.getResults(), "EMBEDDED_STRINGS"));
	}

	@Test
	public void localeSensitiveCallsAreReportedOutsideStringsAndComments() throws Exception {
		RulesetData rsd = RulesetImportTest.importExample("java-ruleset.xml");
		PatternData statementFilter = new PatternData(RuleSetPatternType.METHOD_STATEMENT_FILTERS);
		statementFilter.setPattern("FORMAT");
		statementFilter.setEnabled(true);
		rsd.getLocaleSensitiveMethodsMember().addMethodStatementFilters(Arrays.asList(statementFilter));
		ScanController controller = controller(rsd);
		controller.scanFile(write("B.java",
				"class B {",
				"  void f(String s) {",
				"    s.toUpperCase();",
				"    s.toLowerCase(Locale.ROOT);",
				"    String x = \"toUpperCase()\"; // toUpperCase()",
				"    /* s.toUpperCase() */ mytoUpperCase(); s.toUpperCaseAll();",
				"    String y = s.toLowerCase().trim() + FORMAT;",
				"  }",
				"}"));
		assertEquals(Arrays.asList(
				"3 active PRIORITY_A toUpperCase Case conversion",
				"4 filtered PRIORITY_B toLowerCase Locale\\.ROOT",
				"7 filtered PRIORITY_B toLowerCase FORMAT"),
				rows(controller.getResults(), "UNSAFE_METHODS"));
	}

	@Test
	public void unparsableJavaFileIsReportedAndGivesNoRows() throws Exception {
		ScanController controller = controller(RulesetImportTest.importExample("java-ruleset.xml"));
		// The string literal is never closed, so the file cannot be parsed.
		controller.scanFile(write("C.java", "class C { String s = \"open; }"));
		assertTrue(controller.getResults().isEmpty());
		// The test expects exactly one ERROR and no FATAL status.
		assertEquals(Arrays.asList(GObservableReportStatus.ERROR), statuses);
	}

	@Test
	public void scanStoppedWhileItsAnalyzersAreMadeAnalyzesNoFile() throws Exception {
		RulesetData rsd = RulesetImportTest.importExample("html-ruleset.xml");
		// "([" is not a valid regular expression, so compiling the first literal filter fails
		// while the analyzers are being made.
		rsd.getStringLiteralFilters().get(0).setPattern("([");
		ScanController controller = controller(rsd);
		controller.scanFile(write("p.html", "<p>Hello there</p>"));
		assertTrue(controller.getResults().isEmpty());
		// Only the last status is checked, since other statuses may come before the FATAL one.
		assertEquals(GObservableReportStatus.FATAL, statuses.get(statuses.size() - 1));
	}

	@Test
	public void scanWalksThePathsForListedUnfilteredExtensions() throws Exception {
		ScanController controller = controller(RulesetImportTest.importExample("java-ruleset.xml"));
		write("src/D.java", "class D { String s = \"Hello\"; }");
		write("src/generated/E.java", "class E { String s = \"Generated\"; }");
		write("src/notes.txt", "\"Note\"");
		// Source paths are set on the scan data and taken relative to the base directory that
		// controller() set.
		controller.getScanData().setSourcePaths(new String[] { "src" });
		// Only D.java may give a row: the example ruleset must leave out notes.txt by its
		// extension and the generated folder by a filter.
		assertEquals(Arrays.asList("1 active PRIORITY_B \"Hello\" null"), rows(controller.scan(), "EMBEDDED_STRINGS"));
	}

	@Test
	public void htmlTextIsReportedOutsideIgnoredTagsAndComments() throws Exception {
		ScanController controller = controller(RulesetImportTest.importExample("html-ruleset.xml"));
		controller.scanFile(write("index.html",
				"<html><body>",
				"<h1>Welcome to our shop</h1>",
				"<script>var x = \"Not text\";</script>",
				"<p>Click <b>here</b> to continue.</p>",
				"<p>Hello <%= user.getName() %>, nice to see you</p>",
				"<!-- IGNORE_NEXT_LINE -->",
				"<p>Skipped line</p>",
				"<p>12.50</p><p>Second</p><!-- IGNORE_ISSUE_2 -->",
				"<!-- BEGIN_IGNORE --><p>Blocked</p><!-- END_IGNORE -->",
				"</body></html>"));
		// The three files' results accumulate in one list, and each file's line numbers start
		// again at 1.
		controller.scanFile(write("page.vm", "<p>Total: $order.total</p>", "## <p>Velocity comment</p>", "<p>Thanks</p>"));
		controller.scanFile(write("App.jsx", "<div>", "  {/* <span>JSX comment</span> */}", "  <span>Profile</span>", "</div>"));
		assertEquals(Arrays.asList(
				"2 active PRIORITY_A Welcome to our shop null",
				"4 active PRIORITY_A Click <b>here</b> to continue. null",
				"5 active PRIORITY_C Hello <%= user.getName() %>, nice to see you null",
				"8 filtered PRIORITY_C 12.50 ^[\\d\\s.,:%-]+$",
				"8 ignored PRIORITY_B Second IGNORE_ISSUE_2",
				"1 active PRIORITY_C Total: null",
				"3 active PRIORITY_B Thanks null",
				"3 active PRIORITY_B Profile null"),
				rows(controller.getResults(), "EMBEDDED_STRINGS"));
	}

	@Test
	public void mainScansTheGivenPathsAndPrintsEachFindingAndTheCount() throws Exception {
		File source = write("app/Hello.java", "class Hello {", "  String t = \"Welcome home\";",
				"  String u(String s) { return s.toUpperCase(); }", "}");
		// System.out is swapped for a UTF-8 buffer and restored in finally, so a failing main does
		// not leave later tests printing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// The last argument is the folder holding Hello.java, so only that file's findings are
			// printed.
			ScanController.main(new String[] { "nowhere", "main", "java-ruleset.xml", source.getParent() });
		} finally {
			System.setOut(out);
		}
		// Each finding prints as tab-separated file, line, type, status, priority, detail and
		// filter reason. The reason is empty for the string row, and a count line ends the output.
		assertEquals(source.getPath() + "\t2\tEMBEDDED_STRINGS\tactive\tPRIORITY_A\t\"Welcome home\"\t\n"
				+ source.getPath() + "\t3\tUNSAFE_METHODS\tactive\tPRIORITY_A\ttoUpperCase\tCase conversion\n"
				+ "2 findings\n", printed.toString("UTF-8"));
	}
}
