package com.talmerel.scanner.resources;

/**
 * A change made to a file's content: the new content, and where and what was inserted.
 */
public class GIResourceChange {

	public enum ResourceChangeType {
		SOURCE_FILE
	}

	private final ResourceChangeType type;
	private char[] sourceFileContent;
	private int offsetStart;
	private int offsetEnd;
	private String replacementString;
	private boolean changed;

	public GIResourceChange(ResourceChangeType type, char[] sourceFileContent) {
		this.type = type;
		this.sourceFileContent = sourceFileContent;
	}

	public void setOffset(int start, int end) {
		offsetStart = start;
		offsetEnd = end;
	}

	public void setReplacementString(String replacementString) { this.replacementString = replacementString; }
	public void setChanged(boolean changed) { this.changed = changed; }
	public char[] getSourceFileContent() { return sourceFileContent; }
	public void setSourceFileContent(char[] sourceFileContent) { this.sourceFileContent = sourceFileContent; }
}
