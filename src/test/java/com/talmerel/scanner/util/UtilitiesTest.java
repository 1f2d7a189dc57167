/*
 * Tests small helpers: sorting with the ruleset, group and pattern comparators, the copy made by
 * SubmitPatternData, template line substitution, the byte-order mark UnicodeWriter writes, and
 * LineSeparatorRecognizer's index and line arithmetic on a text that mixes CRLF, CR and LF
 * separators.
 */
package com.talmerel.scanner.util;

import static com.talmerel.scanner.util.RulesetLocaleSensitiveMethodsDataTest.pattern;
import static org.junit.Assert.*;

import com.talmerel.database.hibernate.util.RuleSetPatternType;
import com.talmerel.database.hibernate.util.ScanPriorityType;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class UtilitiesTest {
	/**
	 * Every pattern here uses this type, with the pattern text also serving as its name.
	 */
	private static final RuleSetPatternType TYPE = RuleSetPatternType.STRING_METHOD_FILTERS;

	private static PatternData withVarTypes(String pattern, String varTypes) {
		PatternData pd = pattern(TYPE, pattern, pattern);
		pd.setVarTypes(varTypes);
		return pd;
	}

	@Test
	public void comparatorsOrderRulesetsGroupsAndPatterns() {
		RulesetData a = new RulesetData();
		a.setName("beta");
		RulesetData b = new RulesetData();
		b.setName("Alpha");
		List<RulesetData> rulesets = new ArrayList<RulesetData>(Arrays.asList(a, b));
		rulesets.sort(new RulesetComparator());
		assertSame(b, rulesets.get(0));

		List<PatternGroup> groups = new ArrayList<PatternGroup>(Arrays.asList(new PatternGroup("b", true), new PatternGroup("B", true)));
		groups.sort(new PatternGroupComparator());
		// Group names that differ only in case put the upper-case one first.
		assertEquals("B", groups.get(0).getName());

		PatternData plain = withVarTypes("format", null);
		PatternData typed = withVarTypes("format", "Date");
		PatternData other = withVarTypes("parse", null);
		List<PatternData> patterns = new ArrayList<PatternData>(Arrays.asList(other, typed, plain));
		patterns.sort(new PatternClassComparator());
		// PatternClassComparator orders by pattern text and then by varTypes, with a null varTypes
		// first. format with null therefore precedes format with Date, which precedes parse.
		assertEquals(Arrays.asList(plain, typed, other), patterns);
		// PatternDataComparator ignores varTypes, so the two format patterns compare equal.
		assertEquals(0, new PatternDataComparator().compare(plain, typed));
		// Among varTypes, Date sorts after Calendar.
		assertTrue(new PatternClassComparator().compare(typed, withVarTypes("format", "Calendar")) > 0);
	}

	@Test
	public void submittedPatternIsAnIndependentCopy() {
		PatternData p = withVarTypes("format", "Date");
		p.setPriority(ScanPriorityType.PRIORITY_A);
		p.setGroupName("Dates");
		SubmitPatternData submitted = new SubmitPatternData(7, p);
		// Changing the original after submitting does not reach the submitted pattern, which was
		// copied field by field.
		p.setPattern("changed");
		PatternData copy = submitted.getPatternData();
		assertEquals(7, submitted.getRulesetId());
		assertEquals("format", copy.getPattern());
		assertEquals(TYPE, copy.getType());
		assertEquals(ScanPriorityType.PRIORITY_A, copy.getPriority());
		assertEquals("Dates", copy.getGroupName());
		assertEquals("Date", copy.getVarTypes());
		// projectscans defaults to an empty string, not null.
		assertEquals("", submitted.getProjectscans());
	}

	@Test
	public void templateLineIsFilledOrDropped() {
		List<TemplateFileSubstitution> subs = Arrays.asList(new TemplateFileSubstitution("NAME", "Main", false),
				new TemplateFileSubstitution("PKG", "", true), new TemplateFileSubstitution("OPT", null, false));
		// An empty value whose flag is true is substituted as empty text.
		assertEquals("class Main in ", TemplateFileSubstitution.performSubstitutions("class @NAME@ in @PKG@", subs));
		// A null value whose flag is false drops the whole line, which gives null.
		assertNull(TemplateFileSubstitution.performSubstitutions("option @OPT@", subs));
		// A null line gives an empty string.
		assertEquals("", TemplateFileSubstitution.performSubstitutions(null, subs));
	}

	@Test
	public void unicodeWriterWritesTheBomOfItsEncoding() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		UnicodeWriter w = new UnicodeWriter(out, null, "UTF-16LE");
		w.write("A");
		w.close();
		// UTF-16LE as the third argument writes its mark FF FE first, then A as two little-endian
		// bytes.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFE, 'A', 0 }, out.toByteArray());

		out = new ByteArrayOutputStream();
		w = new UnicodeWriter(out, "UTF-8", null);
		w.write("A");
		w.close();
		// UTF-8 given as the second argument writes the three-byte UTF-8 mark before A.
		assertArrayEquals(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'A' }, out.toByteArray());

		out = new ByteArrayOutputStream();
		w = new UnicodeWriter(out, null, "UTF-8");
		w.write("A");
		w.close();
		// UTF-8 given only as the third argument writes A with no mark.
		assertArrayEquals(new byte[] { 'A' }, out.toByteArray());
	}

	@Test
	public void lineSeparatorsAreFoundCountedSplitAndNormalized() {
		// Separators at indexes 2–3 (CRLF), 6 (CR) and 9 (LF), with no separator after gh.
		String text = "ab\r\ncd\ref\ngh";
		LineSeparatorInfo[] lines = LineSeparatorRecognizer.buildLineSeparatorList(text);
		// One entry per line, including the last line with no separator. The end index is
		// exclusive, so CRLF spans 2 to 4.
		assertEquals(4, lines.length);
		assertEquals(2, lines[0].separatorStart);
		assertEquals(4, lines[0].separatorEnd);
		// The count is 3 for four lines, matching the number of separators found.
		assertEquals(3, LineSeparatorRecognizer.getLineCount(text));
		// Index 7 is e, which lies on the third line; index 5 lies in cd, index 10 in gh.
		assertEquals(3, LineSeparatorRecognizer.getLineNumberFromIndex(lines, 7));
		assertEquals("cd", LineSeparatorRecognizer.getCurrentLine(lines, text, 5));
		assertEquals("gh", LineSeparatorRecognizer.getCurrentLine(lines, text, 10));
		// Index 8 is f on the third line, so the previous line is cd. The third line starts at
		// index 7.
		assertEquals("cd", LineSeparatorRecognizer.getPreviousLine(lines, text, 8));
		assertEquals(7, LineSeparatorRecognizer.getStartOfLineFromLine(lines, 3));
		assertArrayEquals(new String[] { "ab", "cd", "ef", "gh" }, LineSeparatorRecognizer.getLines(text));
		// The first separator found, CRLF, is taken as the text's separator.
		assertEquals("\r\n", LineSeparatorRecognizer.getStringLineSep(text));

		LineSeparatorNormalized normalized = LineSeparatorRecognizer.normalizeLineSeparators(text);
		assertEquals("ab\ncd\nef\ngh", normalized.normalizedText);
		// CR and CRLF both become LF, but only the one CRLF is counted.
		assertEquals(1, normalized.crlfCount);
		// A backslash, CRLF, LF and b reduce to ab.
		assertEquals("ab", LineSeparatorRecognizer.stripContinuationLines("a\\\r\n\nb"));
	}

	@Test
	public void emptyBufferGivesOneEmptyEntry() {
		LineSeparatorInfo[] lines = LineSeparatorRecognizer.buildLineSeparatorList("");
		assertEquals(1, lines.length);
		// An empty text still gives one entry, and a separatorStart of -1 marks that no separator
		// exists.
		assertEquals(-1, lines[0].separatorStart);
		assertEquals("", LineSeparatorRecognizer.getCurrentLine(lines, "", 0));
	}
}
