/*
 * Collects one finding field by field through its setters. Analyzer.formatLine fills in the file
 * path and hands the row to ScanController.addResult, and ScanController.main prints each row's
 * file, line number, result type, status, priority, detail and filter reason. Fields not set keep
 * Java's defaults, null or 0.
 */
package com.talmerel.database.hibernate.util;

import com.talmerel.scanner.investigator.GILineInfo;

/**
 * One finding of a scan.
 */
public class ScanResultRow {
	private String file;
	private int lineNum;
	private int offset;
	private String resultType;
	private String detail;
	private String lineText;
	private String status;
	private String displayValue;
	private String filterReason;
	private ScanPriorityType priority;
	private int startpos;
	private int endpos;

	/**
	 * Leaves every field at its default, so a row printed before setPriority shows its priority as
	 * "null".
	 */
	public ScanResultRow() {
	}

	/**
	 * Starts the finding at its column in the line, moved by the offset of the buffer's first line.
	 */
	public ScanResultRow(GILineInfo lineInfo, int charOffset) {
		// Only startpos is set here, and every other field waits for its setter; for a finding at
		// column 7 of its line and a charOffset of 0, startpos is 7.
		startpos = lineInfo.getStartIndexInLine() + charOffset;
	}

	public String getFile() { return file; }
	public void setFile(String file) { this.file = file; }
	public int getLineNum() { return lineNum; }
	public void setLineNum(int lineNum) { this.lineNum = lineNum; }
	public int getOffset() { return offset; }
	public void setOffset(int offset) { this.offset = offset; }
	public String getResultType() { return resultType; }
	public void setResultType(String resultType) { this.resultType = resultType; }
	public String getDetail() { return detail; }
	public void setDetail(String detail) { this.detail = detail; }
	public void setLineText(String lineText) { this.lineText = lineText; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public void setDisplayValue(String displayValue) { this.displayValue = displayValue; }
	public String getFilterReason() { return filterReason; }
	public void setFilterReason(String filterReason) { this.filterReason = filterReason; }
	public ScanPriorityType getPriority() { return priority; }
	public void setPriority(ScanPriorityType priority) { this.priority = priority; }
	public void setStartpos(int startpos) { this.startpos = startpos; }
	public void setEndpos(int endpos) { this.endpos = endpos; }
}
