package com.talmerel.scanner.investigator;

/**
 * A finding's line: its text, the index in the buffer where it starts, and the finding's column.
 */
public class GILineInfo {
	private final String line;
	private final int startLine;
	private final int startIndexInLine;

	public GILineInfo(String line, int startLine, int startIndexInLine) {
		this.line = line;
		this.startLine = startLine;
		this.startIndexInLine = startIndexInLine;
	}

	public String getLine() { return line; }
	public int getStartLine() { return startLine; }
	public int getStartIndexInLine() { return startIndexInLine; }
}
