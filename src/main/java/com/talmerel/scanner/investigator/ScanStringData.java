package com.talmerel.scanner.investigator;

import com.talmerel.database.hibernate.util.ScanPriorityType;
import com.talmerel.database.hibernate.util.ScanStatusType;
import com.talmerel.scanner.antlr.EmbeddedStringToken;
import com.talmerel.scanner.antlr.ParsedFileInfo;
import com.talmerel.scanner.dictionary.StringSearcher;
import com.talmerel.scanner.resources.GIResourceKey;
import com.talmerel.scanner.util.ScanData;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The status, filter reason and priority of one embedded string, and the rules that decide them.
 * A filter that matches makes the string filtered with the filter as its reason; a retention
 * pattern (content, method, variable, concatenation) that matches makes a filtered string active
 * again. The analyzers run the rules in order, so a later rule overrides an earlier one.
 */
public class ScanStringData {
	private static final Pattern LETTER = Pattern.compile("\\p{L}");
	/** The variable a string is assigned to or compared with, just before the string. */
	private static final Pattern OPERAND = Pattern.compile("([\\w$.]+?)\\s*(?:[!=]=|\\+?=|\\.equals(?:IgnoreCase)?\\()\\s*$");

	private ScanStatusType type = ScanStatusType.ACTIVE;
	private String filterReason;
	private ScanPriorityType priority = ScanPriorityType.PRIORITY_B;

	public ScanStatusType getType() { return type; }
	public String getFilterReason() { return filterReason; }
	public ScanPriorityType getPriority() { return priority; }
	public void setPriority(ScanPriorityType priority) { this.priority = priority; }

	private void filter(String reason) {
		if (reason != null) {
			type = ScanStatusType.FILTERED;
			filterReason = reason;
		}
	}

	private void retain(String pattern) {
		if (pattern != null && type == ScanStatusType.FILTERED) {
			type = ScanStatusType.ACTIVE;
			filterReason = null;
		}
	}

	private static ScanData scanData(StringAnalyzer analyzer) {
		return analyzer.scannerController.getScanData();
	}

	/**
	 * The first of the patterns that the text contains a match of, or null.
	 */
	private static String match(StringAnalyzer analyzer, Collection<String> patterns, String text) {
		if (text == null)
			return null;
		for (String regex : patterns) {
			Pattern pattern = analyzer.getPattern(regex);
			if (pattern != null && pattern.matcher(text).find())
				return regex;
		}
		return null;
	}

	private static String getOperand(String buffer, int pos) {
		Matcher m = OPERAND.matcher(buffer.substring(Math.max(0, pos - 200), pos));
		return m.find() ? m.group(1) : null;
	}

	/**
	 * The call the string at pos is an argument of, read back from pos to the statement's start;
	 * an annotation keeps its "@".
	 */
	private static String getMethodName(StringAnalyzer analyzer, String buffer, int pos) {
		int start = AnalyzerUtils.getStatementTerminatorBackward(buffer, pos - 1, analyzer.m_config.getProjectProgrammingLanguage(), false);
		int depth = 0;
		for (int i = pos - 1; i > start; i--) {
			char c = buffer.charAt(i);
			if (c == ')')
				depth++;
			else if (c == '(' && depth-- == 0) {
				int end = i;
				while (end > 0 && Character.isWhitespace(buffer.charAt(end - 1)))
					end--;
				int begin = end;
				while (begin > 0 && (Character.isJavaIdentifierPart(buffer.charAt(begin - 1)) || ".@".indexOf(buffer.charAt(begin - 1)) >= 0))
					begin--;
				return begin < end ? buffer.substring(begin, end) : null;
			}
		}
		return null;
	}

	/**
	 * A line holding the scan's resolved marker outside the string, from start to end in the line,
	 * makes its string resolved.
	 */
	public static void applyCheckResolvedRule(StringAnalyzer analyzer, ScanStringData data, String line, int start, int end) {
		String marker = analyzer.m_config.getResolvedComment();
		if ((line.substring(0, start) + line.substring(end)).contains(marker)) {
			data.type = ScanStatusType.RESOLVED;
			data.filterReason = marker;
		}
	}

	/**
	 * Text with no letter is priority C, several words A, one word B, or A when the scan uses the
	 * dictionary and finds the word there.
	 */
	public static void calculatePriority(StringAnalyzer analyzer, ScanStringData data, String text, boolean useDictionary, StringSearcher dictionaryReader) {
		String s = GIResourceKey.stripQuotes(text).trim();
		if (!LETTER.matcher(s).find())
			data.priority = ScanPriorityType.PRIORITY_C;
		else if (s.split("\\s+").length > 1)
			data.priority = ScanPriorityType.PRIORITY_A;
		else if (useDictionary) {
			if (dictionaryReader == null)
				dictionaryReader = analyzer.dictionaryReader = StringSearcher.openDictionaryReader();
			data.priority = dictionaryReader.containsWord(s) ? ScanPriorityType.PRIORITY_A : ScanPriorityType.PRIORITY_B;
		}
	}

	public static void applyFilterLiteralRule(StringAnalyzer analyzer, ScanStringData data, String text) {
		for (Map.Entry<String, Pattern> filter : analyzer.m_stringFilterPatterns.entrySet()) {
			if (filter.getValue().matcher(GIResourceKey.stripQuotes(text)).find()) {
				data.filter(filter.getKey());
				return;
			}
		}
	}

	/**
	 * patterns: the content patterns to try, or null for the ruleset's string retention patterns.
	 */
	public static void applyRetainLiteralRule(StringAnalyzer analyzer, ScanStringData data, String text, Vector<String> patterns) {
		data.retain(match(analyzer, patterns != null ? patterns : scanData(analyzer).getStringRetentionPatterns(), GIResourceKey.stripQuotes(text)));
	}

	public static void applyFilterStringOperandRule(StringAnalyzer analyzer, ScanStringData data, String buffer, int pos) {
		data.filter(match(analyzer, scanData(analyzer).getStringOperandFilters(), getOperand(buffer, pos)));
	}

	public static void applyOperandLiteralRule(StringAnalyzer analyzer, ScanStringData data, String buffer, int pos) {
		data.retain(match(analyzer, scanData(analyzer).getStringOperandPatterns(), getOperand(buffer, pos)));
	}

	public static void applyMethodLiteralRuleP(StringAnalyzer analyzer, ScanStringData data, String buffer, int pos, ParsedFileInfo info, EmbeddedStringToken token) {
		data.retain(match(analyzer, scanData(analyzer).getStringMethodPatterns(), token.methodName()));
	}

	public static void applyMethodLiteralRule(StringAnalyzer analyzer, ScanStringData data, String buffer, int pos) {
		data.retain(match(analyzer, scanData(analyzer).getStringMethodPatterns(), getMethodName(analyzer, buffer, pos)));
	}

	public static void applyFilterStringMethodRuleP(StringAnalyzer analyzer, ScanStringData data, String buffer, int pos, ParsedFileInfo info, EmbeddedStringToken token) {
		data.filter(match(analyzer, scanData(analyzer).getStringMethodFilters(), token.methodName()));
	}

	public static void applyFilterStringMethodRule(StringAnalyzer analyzer, ScanStringData data, String buffer, int pos) {
		data.filter(match(analyzer, scanData(analyzer).getStringMethodFilters(), getMethodName(analyzer, buffer, pos)));
	}

	/**
	 * A string among an annotation's arguments is filtered, the annotation being the reason.
	 */
	public static void applyFilterStringAnnotationRule(StringAnalyzer analyzer, ScanStringData data, String buffer, int pos) {
		String name = getMethodName(analyzer, buffer, pos);
		if (name != null && name.startsWith("@"))
			data.filter(name);
	}

	public static void applyFilterStringLineRule(StringAnalyzer analyzer, ScanStringData data, String line) {
		data.filter(match(analyzer, scanData(analyzer).getStringLineFilters(), line));
	}

	public static void applyFilterStringStatementRule(StringAnalyzer analyzer, ScanStringData data, String buffer, int pos) {
		String language = analyzer.m_config.getProjectProgrammingLanguage();
		int start = AnalyzerUtils.getStatementTerminatorBackward(buffer, pos - 1, language, false);
		int end = AnalyzerUtils.getStatementTerminatorForward(buffer, pos, language, false);
		data.filter(match(analyzer, scanData(analyzer).getStringStatementFilters(), buffer.substring(start + 1, end)));
	}

	/**
	 * A string joined with '+' to other code is priority C, as it is hard to externalize whole.
	 */
	public static void checkForConcat(StringAnalyzer analyzer, ScanStringData data, String text, String buffer, int pos) {
		int before = pos - 1;
		while (before >= 0 && Character.isWhitespace(buffer.charAt(before)))
			before--;
		int after = pos + text.length();
		while (after < buffer.length() && Character.isWhitespace(buffer.charAt(after)))
			after++;
		if ((before >= 0 && buffer.charAt(before) == '+') || (after < buffer.length() && buffer.charAt(after) == '+'))
			data.priority = ScanPriorityType.PRIORITY_C;
	}

	/**
	 * The scan's ignore-issue marker followed by issueNum, on the string's line, makes the line's
	 * issueNum-th string ignored.
	 */
	public static void applyIgnoreIssueRule(StringAnalyzer analyzer, ScanStringData data, String line, int issueNum) {
		String marker = analyzer.m_config.getIgnoreIssueComment() + issueNum;
		if (Pattern.compile(Pattern.quote(marker) + "(?!\\d)").matcher(line).find()) {
			data.type = ScanStatusType.IGNORED;
			data.filterReason = marker;
		}
	}

	public static void applyConcatenationLiteralRule(StringAnalyzer analyzer, ScanStringData data, String line) {
		data.retain(match(analyzer, scanData(analyzer).getStringConcatenationPatterns(), line));
	}
}
