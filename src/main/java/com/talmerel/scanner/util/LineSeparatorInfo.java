package com.talmerel.scanner.util;

/**
 * One line separator in a buffer, from separatorStart to separatorEnd (exclusive).
 */
public class LineSeparatorInfo {
	int separatorStart;
	int separatorEnd;

	public LineSeparatorInfo(int separatorStart) {
		this.separatorStart = separatorStart;
		this.separatorEnd = separatorStart;
	}

	public void setSeparatorEnd(int separatorEnd) {
		this.separatorEnd = separatorEnd;
	}
}
