package com.talmerel.scanner.util;

/**
 * A regular expression; files whose path it finds are left out of the scan.
 */
public class FileExtensionFilterData {
	private String pattern;

	public String getPattern() {
		return pattern;
	}
}
