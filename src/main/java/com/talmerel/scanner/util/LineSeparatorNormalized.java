package com.talmerel.scanner.util;

/**
 * Text whose line separators are all "\n", with the number of CRLF pairs that were shortened.
 */
public class LineSeparatorNormalized {
	public final String normalizedText;
	public final int crlfCount;

	public LineSeparatorNormalized(String normalizedText, int crlfCount) {
		this.normalizedText = normalizedText;
		this.crlfCount = crlfCount;
	}
}
