package com.talmerel.scanner.investigator;

import com.talmerel.scanner.resources.GISupportedLanguages;
import com.talmerel.scanner.resources.ProgrammingLanguage;
import com.talmerel.scanner.util.LineSeparatorRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Statements, strings and comments of a buffer, read by its language's profile. A language
 * without statement terminators ends its statements at line ends.
 */
public class AnalyzerUtils {

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	private static boolean isTerminator(char c, String terminators, boolean lineEndsStatement) {
		return terminators.indexOf(c) >= 0
				|| ((lineEndsStatement || terminators.isEmpty()) && LineSeparatorRecognizer.isLineSeparator(c));
	}

	private static String getTerminators(String language) {
		ProgrammingLanguage pl = GISupportedLanguages.getLanguage(language);
		return pl == null ? "" : orEmpty(pl.getStmtTerminators());
	}

	/**
	 * The index of the nearest terminator at or before idx, or -1.
	 */
	public static int getStatementTerminatorBackward(String content, int idx, String language, boolean lineEndsStatement) {
		String terminators = getTerminators(language);
		for (int i = Math.min(idx, content.length() - 1); i >= 0; i--) {
			if (isTerminator(content.charAt(i), terminators, lineEndsStatement))
				return i;
		}
		return -1;
	}

	/**
	 * The index of the nearest terminator at or after idx, or the content's length.
	 */
	public static int getStatementTerminatorForward(String content, int idx, String language, boolean lineEndsStatement) {
		String terminators = getTerminators(language);
		for (int i = Math.max(idx, 0); i < content.length(); i++) {
			if (isTerminator(content.charAt(i), terminators, lineEndsStatement))
				return i;
		}
		return content.length();
	}

	/**
	 * The characters that open a string or character literal.
	 */
	public static String getStringDelimiters(String language) {
		ProgrammingLanguage pl = GISupportedLanguages.getLanguage(language);
		return pl == null ? "" : orEmpty(pl.getStrDelimiters()) + orEmpty(pl.getCharDelimiters());
	}

	/**
	 * The comments of the buffer as [start, end) pairs: line comments to the line's end, block
	 * comments to their end marker, markers inside literals not counted.
	 */
	public static List<int[]> getCommentList(String buffer, String language) {
		ProgrammingLanguage pl = GISupportedLanguages.getLanguage(language);
		String[] lineMarkers = pl == null ? new String[0] : orEmpty(pl.getLineComments()).split("\\s+");
		String[] blockMarkers = pl == null ? new String[0] : orEmpty(pl.getBlockComments()).split("\\s+");
		String delimiters = getStringDelimiters(language);
		List<int[]> comments = new ArrayList<int[]>();
		char open = 0;
		for (int i = 0; i < buffer.length(); i++) {
			char c = buffer.charAt(i);
			if (open != 0) {
				if (c == '\\')
					i++;
				else if (c == open || LineSeparatorRecognizer.isLineSeparator(c))
					open = 0;
				continue;
			}
			if (delimiters.indexOf(c) >= 0) {
				open = c;
				continue;
			}
			int end = -1;
			for (String marker : lineMarkers) {
				if (end < 0 && !marker.isEmpty() && buffer.startsWith(marker, i)) {
					end = i;
					while (end < buffer.length() && !LineSeparatorRecognizer.isLineSeparator(buffer.charAt(end)))
						end++;
				}
			}
			for (int b = 0; end < 0 && b + 1 < blockMarkers.length; b += 2) {
				if (buffer.startsWith(blockMarkers[b], i)) {
					int close = buffer.indexOf(blockMarkers[b + 1], i + blockMarkers[b].length());
					end = close < 0 ? buffer.length() : close + blockMarkers[b + 1].length();
				}
			}
			if (end >= 0) {
				comments.add(new int[] { i, end });
				i = end - 1;
			}
		}
		return comments;
	}
}
