package com.talmerel.scanner.investigator;

/**
 * Where the scanned content starts within its file.
 */
public class FileContentInfo {
	private final int offset;

	public FileContentInfo(int offset) {
		this.offset = offset;
	}

	public int getOffset() { return offset; }
}
