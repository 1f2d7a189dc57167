package com.talmerel.scanner.investigator;

import com.talmerel.database.hibernate.util.ScanPriorityType;
import com.talmerel.database.hibernate.util.ScanResultRow;
import com.talmerel.database.hibernate.util.ScanResultType;
import com.talmerel.scanner.util.GObservable;
import com.talmerel.scanner.util.LineSeparatorInfo;
import com.talmerel.scanner.util.LineSeparatorRecognizer;
import com.talmerel.scanner.util.PatternData;
import com.talmerel.scanner.util.ScanConfiguration;

import java.util.List;

/**
 * Parent of the analyzers: scans one file's buffer and hands each finding to the ScanController.
 */
public abstract class Analyzer {
	protected final ScanController scannerController;
	protected ScanResultType m_reportType;
	protected ScanConfiguration m_config;
	protected boolean hasError;
	/** The line number at m_currentStartLineIndex, the start of a line in the buffer. */
	protected int m_currentLine;
	protected int m_currentStartLineIndex;
	private int lineNumber;

	public Analyzer(ScanController scannerController) {
		this.scannerController = scannerController;
		m_config = scannerController.getScanConfiguration();
	}

	public abstract void analyzeType(AnalyzerInfo info) throws Exception;

	public void reportStatus(String msg, String scanName, GObservable.GObservableReportStatus status, boolean stopScan) {
		scannerController.reportStatus(msg, scanName, status, stopScan);
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	public int getLineNumber() {
		return lineNumber;
	}

	/**
	 * The line of a match at start. Lines are counted on from lastStart, the start of the line of
	 * the previous match, so matches must come in buffer order.
	 */
	public GILineInfo setPageLineNumber(LineSeparatorInfo[] lineList, int lastStart, int start, String buffer, String matchText) {
		int lineStart = LineSeparatorRecognizer.getStartOfLineFromIndex(lineList, start);
		m_currentLine += LineSeparatorRecognizer.getLineCountBetween(lineList, lastStart, lineStart);
		m_currentStartLineIndex = lineStart;
		setLineNumber(m_currentLine);
		return new GILineInfo(LineSeparatorRecognizer.getCurrentLine(lineList, buffer, start), lineStart, start - lineStart);
	}

	/**
	 * Whether start lies inside a string or character literal of its line.
	 */
	public boolean isInString(String buffer, int start, int end, GILineInfo lineInfo) {
		String delimiters = AnalyzerUtils.getStringDelimiters(m_config.getProjectProgrammingLanguage());
		String line = lineInfo.getLine();
		char open = 0;
		for (int i = 0; i < start - lineInfo.getStartLine() && i < line.length(); i++) {
			char c = line.charAt(i);
			if (open != 0 && c == '\\')
				i++;
			else if (open != 0 && c == open)
				open = 0;
			else if (open == 0 && delimiters.indexOf(c) >= 0)
				open = c;
		}
		return open != 0;
	}

	/**
	 * Whether the scan's comment markers exclude the text at start: the ignore-next-line marker in
	 * a comment on the line before, or an ignore block opened in a comment before start and not
	 * closed in a comment since.
	 */
	public boolean ignoreError(LineSeparatorInfo[] lineList, String buffer, String theLine, int start, List<int[]> commentList) {
		int line = LineSeparatorRecognizer.getLineNumberFromIndex(lineList, start);
		if (lastMarkerInComment(buffer, m_config.getIgnoreNextLineComment(), LineSeparatorRecognizer.getStartOfLineFromLine(lineList, line - 1),
				LineSeparatorRecognizer.getStartOfLineFromLine(lineList, line), commentList) >= 0)
			return true;
		return lastMarkerInComment(buffer, m_config.getStartIgnoreComment(), 0, start, commentList)
				> lastMarkerInComment(buffer, m_config.getEndIgnoreComment(), 0, start, commentList);
	}

	/**
	 * The index of the last marker that lies in a comment between from and to, or -1.
	 */
	private int lastMarkerInComment(String buffer, String marker, int from, int to, List<int[]> commentList) {
		for (int i = buffer.lastIndexOf(marker, to - marker.length()); i >= from; i = buffer.lastIndexOf(marker, i - 1)) {
			if (isComment(i, commentList))
				return i;
		}
		return -1;
	}

	public boolean isComment(int start, List<int[]> commentList) {
		for (int[] comment : commentList) {
			if (start >= comment[0] && start < comment[1])
				return true;
		}
		return false;
	}

	/**
	 * The locale-sensitive method group that holds the pattern.
	 */
	public String getLSMGroupName(String pattern, String variant) {
		return scannerController.getLocaleSensitiveMethodPatterns().get(pattern);
	}

	/**
	 * An active match is explained by its group, or by its pattern when it has none.
	 */
	public String buildLSMFilterReason(String groupName, String pattern, String variant) {
		return groupName != null ? groupName : pattern;
	}

	/**
	 * The priority of the locale-sensitive method pattern, PRIORITY_B when it sets none.
	 */
	public ScanPriorityType getPatternPriority(String pattern) {
		for (PatternData p : scannerController.getScanData().getRulesetData().getLocaleSensitiveMethodsMember().getLocaleSensitiveMethodPatterns()) {
			if (pattern.equals(p.getPattern()) && p.getPriority() != null)
				return p.getPriority();
		}
		return ScanPriorityType.PRIORITY_B;
	}

	/**
	 * Names the finding's file and hands the finding to the controller.
	 */
	public void formatLine(AnalyzerInfo info, ScanResultRow result) {
		result.setFile(info.getScanResultFile().getPath());
		scannerController.addResult(result);
	}
}
