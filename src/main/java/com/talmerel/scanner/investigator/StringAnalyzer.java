package com.talmerel.scanner.investigator;

import com.talmerel.scanner.dictionary.StringSearcher;
import com.talmerel.scanner.resources.GIResourceKey;
import com.talmerel.scanner.util.GObservable;
import com.talmerel.scanner.util.LineSeparatorInfo;
import com.talmerel.scanner.util.LineSeparatorRecognizer;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Parent of the embedded string analyzers, whose findings ScanStringData's rules decide.
 */
public abstract class StringAnalyzer extends Analyzer {
	/** The string literal filters, compiled, by their pattern text. */
	protected Hashtable<String, Pattern> m_stringFilterPatterns = new Hashtable<String, Pattern>();
	/** Opened by the first dictionary lookup of a file and closed after it. */
	protected StringSearcher dictionaryReader;
	private final Map<String, Pattern> patterns = new HashMap<String, Pattern>();

	public StringAnalyzer(ScanController scannerController) {
		super(scannerController);
		for (String filter : scannerController.getStringLiteralFilters()) {
			Pattern pattern = getPattern(filter);
			if (pattern != null)
				m_stringFilterPatterns.put(filter, pattern);
		}
	}

	/**
	 * The rule pattern compiled once; an invalid one is reported and gives null.
	 */
	Pattern getPattern(String regex) {
		if (!patterns.containsKey(regex)) {
			Pattern pattern = null;
			try {
				pattern = Pattern.compile(regex, Pattern.MULTILINE | Pattern.DOTALL);
			} catch (PatternSyntaxException e) {
				reportStatus("Invalid pattern: " + regex, m_config.getScanName(), GObservable.GObservableReportStatus.ERROR, false);
			}
			patterns.put(regex, pattern);
		}
		return patterns.get(regex);
	}

	/**
	 * Strips the literal's quotes; a literal holding only whitespace is empty too.
	 */
	public boolean isStringEmpty(String theString) {
		return GIResourceKey.stripQuotes(theString).trim().isEmpty();
	}

	public File getCurrentFile() {
		return scannerController.getCurrentFile();
	}

	/**
	 * The line of a token at absLine and charPosInLine; absLine counts from the buffer's first
	 * line, which m_currentLine holds at the start of the buffer.
	 */
	public GILineInfo recomputeLineInfo(LineSeparatorInfo[] lineList, String buffer, int absLine, int charPosInLine, int length) {
		int bufferLine = LineSeparatorRecognizer.getLineNumberFromIndex(lineList, m_currentStartLineIndex) + absLine - m_currentLine;
		int lineStart = LineSeparatorRecognizer.getStartOfLineFromLine(lineList, bufferLine);
		m_currentLine = absLine;
		m_currentStartLineIndex = lineStart;
		setLineNumber(absLine);
		return new GILineInfo(LineSeparatorRecognizer.getCurrentLine(lineList, buffer, lineStart), lineStart, charPosInLine);
	}

	/**
	 * The last line a string on line covers.
	 */
	public int calculateIssueLine(int line, String text) {
		return line + LineSeparatorRecognizer.getLineCount(text);
	}
}
