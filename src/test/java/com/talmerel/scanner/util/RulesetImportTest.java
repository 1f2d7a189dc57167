/*
 * Tests that a ruleset export read with XStream becomes RulesetData, and that ScanData builds its
 * lists from that ruleset. Also checks which pattern types RuleSetPatternType offers for each scan
 * result type and language. importExample is public and static so other tests can load the same
 * java-ruleset.xml fixture, which is resolved against the working directory.
 */
package com.talmerel.scanner.util;

import static org.junit.Assert.*;

import com.talmerel.database.hibernate.util.RuleSetPatternType;
import com.talmerel.database.hibernate.util.ScanResultType;
import com.talmerel.scanner.resources.GIResourceTypes;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class RulesetImportTest {

	public static RulesetData importExample(String name) {
		XStream xstream = new XStream();
		xstream.processAnnotations(ExportRulesetFacade.class);
		// XStream type permissions refuse to build unlisted classes, so every type under the
		// com.talmerel package tree is allowed explicitly.
		xstream.allowTypesByWildcard(new String[] { "com.talmerel.**" });
		ExportRulesetFacade erf = (ExportRulesetFacade) xstream.fromXML(new File(name));
		return erf.deFacade("tester");
	}

	@Test
	public void exportBecomesRulesetAndRegistersLanguageAndResource() {
		RulesetData rsd = importExample("java-ruleset.xml");
		assertEquals("Java UI strings", rsd.getName());
		assertEquals("java", rsd.getLanguage());
		assertTrue(rsd.isEnabled());
		assertEquals("^[A-Z0-9_.]+$", rsd.getStringLiteralFilters().get(0).getPattern());
		assertEquals(1, rsd.getFileExtensionFilters().size());
		// Lists the export leaves out arrive as null and are taken as empty.
		assertTrue(rsd.getStringLineFilters().isEmpty());
		PatternGroup group = rsd.getLocaleSensitiveMethodPatternGroups().get(0);
		assertEquals("Case conversion", group.getPatterns().get(1).getGroupName());

		// Java embedded-string scans get five filter types, and the list is compared in this exact
		// order.
		assertEquals(Arrays.asList(RuleSetPatternType.STRING_LITERAL_FILTERS, RuleSetPatternType.STRING_METHOD_FILTERS,
				RuleSetPatternType.STRING_LINE_FILTERS, RuleSetPatternType.STRING_STATEMENT_FILTERS,
				RuleSetPatternType.STRING_OPERAND_FILTERS),
				RuleSetPatternType.getFilterTypes(ScanResultType.EMBEDDED_STRINGS, "java"));
		assertEquals(Arrays.asList(RuleSetPatternType.LOCALE_SENSITIVE_METHOD_PATTERNS),
				RuleSetPatternType.getPatternTypes(ScanResultType.UNSAFE_METHODS, "java"));
		// The extension lookup adds the leading dot to the type name.
		assertEquals(".po", GIResourceTypes.getExtensionFromType("po"));
	}

	@Test
	public void unknownLanguageGetsOnlyTheBasicTypesAndHtmlItsTags() {
		// An unknown language like cobol gets only literal and line filters for embedded strings,
		// and no types at all for unsafe methods.
		assertEquals(Arrays.asList(RuleSetPatternType.STRING_LITERAL_FILTERS, RuleSetPatternType.STRING_LINE_FILTERS),
				RuleSetPatternType.getFilterTypes(ScanResultType.EMBEDDED_STRINGS, "cobol"));
		assertTrue(RuleSetPatternType.getAllTypes(ScanResultType.UNSAFE_METHODS, "cobol").isEmpty());
		// HTML gets a pattern type for include tags, between retention and concatenation patterns.
		assertEquals(Arrays.asList(RuleSetPatternType.STRING_RETENTION_PATTERNS, RuleSetPatternType.HTML_INCLUDE_TAGS,
				RuleSetPatternType.STRING_CONCATENATION_PATTERNS),
				RuleSetPatternType.getPatternTypes(ScanResultType.EMBEDDED_STRINGS, "HTML"));
		// getFilterTypeNames turns types into display names, in the order getAllTypes returns
		// them.
		assertArrayEquals(new String[] { "Static File Filters", "Static File Line Filters", "Static File References Patterns" },
				RuleSetPatternType.getFilterTypeNames(RuleSetPatternType.getAllTypes(ScanResultType.IMAGE_REFERENCES, "java")));
	}

	@Test
	public void scanDataListsComeFromTheEnabledRuleset() {
		ScanData sd = new ScanData();
		sd.setRulesetData(importExample("java-ruleset.xml"));
		assertEquals("java", sd.getProgrammingLanguage());
		assertEquals(Arrays.asList("java"), sd.getFileExtensions());
		assertEquals(Arrays.asList("^ERR_"), sd.getStringRetentionPatterns());
		// Locale-sensitive patterns come back as a map from method pattern to group name.
		assertEquals("Case conversion", sd.getLocaleSensitiveMethodPatterns().get("toLowerCase"));
		assertEquals(Arrays.asList("Locale\\.ROOT"), sd.getMethodLineFilters());
	}

	@Test
	public void disabledRulesetGivesEmptyLists() {
		RulesetData rsd = importExample("java-ruleset.xml");
		// Only the first literal filter is disabled; the ruleset itself stays enabled at first.
		rsd.getStringLiteralFilters().get(0).setEnabled(false);
		ScanData sd = new ScanData();
		sd.setRulesetData(rsd);
		// A disabled pattern is left out of an enabled ruleset's list.
		assertTrue(sd.getStringLiteralFilters().isEmpty());
		// Disabling the ruleset after setRulesetData still empties the lists, so ScanData reads
		// the ruleset when each list is asked for.
		rsd.setEnabled(false);
		assertTrue(sd.getStringMethodFilters().isEmpty());
		assertTrue(sd.getLocaleSensitiveMethodPatterns().isEmpty());
		assertTrue(sd.getFileExtensionFilters().isEmpty());
		// With the ruleset disabled, the updated time falls back to the epoch.
		assertEquals(new Date(0), sd.getRulesetUpdated());
	}
}
