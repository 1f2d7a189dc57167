package com.talmerel.scanner.investigator;

import com.talmerel.scanner.antlr.ParsedFileInfo;
import com.talmerel.scanner.util.LineSeparatorInfo;

import java.io.File;
import java.util.List;

/**
 * What an analyzer scans: a whole file's content, so the buffer starts at line 1, offset 0, with
 * its line separators, its comments as [start, end) index pairs and, for Java, its parsed strings.
 */
public class AnalyzerInfo {
	private final File scanResultFile;
	private final String buffer;
	private final LineSeparatorInfo[] lineList;
	private final List<int[]> commentList;
	private final ParsedFileInfo parsedFileInfo;
	private final boolean useDictionary;
	private final FileContentInfo fileContentInfo = new FileContentInfo(0);

	public AnalyzerInfo(File scanResultFile, String buffer, LineSeparatorInfo[] lineList, List<int[]> commentList,
			ParsedFileInfo parsedFileInfo, boolean useDictionary) {
		this.scanResultFile = scanResultFile;
		this.buffer = buffer;
		this.lineList = lineList;
		this.commentList = commentList;
		this.parsedFileInfo = parsedFileInfo;
		this.useDictionary = useDictionary;
	}

	public File getScanResultFile() { return scanResultFile; }
	public String getBuffer() { return buffer; }
	public String getOriginalBuffer() { return buffer; }
	public int getLine() { return 1; }
	public int getOffset() { return 0; }
	public int getCharPositionInLine() { return 0; }
	public LineSeparatorInfo[] getLineList() { return lineList; }
	public List<int[]> getCommentList() { return commentList; }
	public ParsedFileInfo getParsedFileInfo() { return parsedFileInfo; }
	public boolean isUseDictionary() { return useDictionary; }
	public FileContentInfo getFileContentInfo() { return fileContentInfo; }
}
