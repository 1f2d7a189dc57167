/*
 * Static helpers that find, count, split and rewrite line separators: carriage return plus line
 * feed, line feed, carriage return, form feed, and the next-line, line-separator and
 * paragraph-separator characters. buildLineSeparatorList turns a text into an array of separator
 * spans. The line lookup methods take that array together with offsets into the same text and
 * locate lines through the binary search in searchLine. The array must be built from the text
 * being queried, or the offsets no longer line up. Shared state is static and only read.
 */
package com.talmerel.scanner.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Object to recognize line separators in text
 */
public class LineSeparatorRecognizer {
	
	/**
	 * Codes accepted by getSeparator; SEPARATOR_DEFAULT and any other unlisted value map to the
	 * line.separator system property.
	 */
	public static final int SEPARATOR_DEFAULT = -1;
	public static final int SEPARATOR_UNIX    = 0;
	public static final int SEPARATOR_WINDOWS = 1;
	public static final int SEPARATOR_MAC     = 2;
	
    /**
     * The alternation lists \r\n before \r, so a Windows pair matches as one separator instead of
     * two; split and replaceAll in getLines and replaceLineSeparators rely on this.
     */
    private static String LINE_SEP_PATTERN_STR =
    "(\r\n|\n|\r|\f|\u0085|\u2028|\u2029)";
    
    /**
     * Single-character membership set for the per-character scans; \n is included because the
     * literal starts with \r followed by \n.
     */
    private static String LINE_SEP_LIST_STR = "\r\n\f\u0085\u2028\u2029";
    
    private static Pattern LINE_SEP_PATTERN = Pattern.compile(LINE_SEP_PATTERN_STR, Pattern.MULTILINE);
  
	/**
	 * Ordered so the two-character \r\n is tried before \r; the scans in buildLineSeparatorList,
	 * getLineCount and getStringLineSep take the first match in this order.
	 */
	private static String[] LINE_SEP_ARR = new String[]{
			"\r\n","\n","\r","\f","\u0085","\u2028","\u2029"
	};
	
	/**
	 * Returns a fresh Matcher on the shared compiled pattern, so callers iterate separators
	 * without sharing matcher state.
	 */
	public static Matcher getLineMatcher(String fileText) {
		return LINE_SEP_PATTERN.matcher(fileText);
	}
	
	public static String getLineSeparatorPatternString() {
		return LINE_SEP_PATTERN_STR;
	}
	
	public static Pattern getLineSeparatorPattern() {
		return LINE_SEP_PATTERN;
	}
	
	public static String getLineSeparatorListString() {
		return LINE_SEP_LIST_STR;
	}
	
	public static boolean isLineSeparator(char ch) {
		return (LINE_SEP_LIST_STR.indexOf(ch) > -1);
	}
	
	/**
	 * True only if every character is a separator; an empty string has nothing to fail and returns
	 * true.
	 */
	public static boolean isLineSeparator(String string) {
		for(int i = 0; i < string.length(); i++) {
			if(!isLineSeparator(string.charAt(i))) {
				return false;
			}	
		}
		return true;
	}
	
	/**
	 * Returns the line before the one holding contentEnd, from the end of separator it-2 to the
	 * start of separator it-1. For "ab\ncd" with list (2,3),(5,5) and contentEnd 4, searchLine
	 * gives 1, startLine 0 and endLine 2, so the result is "ab"; on the first line both bounds are
	 * 0 and the result is empty.
	 */
	public static String getPreviousLine( LineSeparatorInfo[] lineList, String theFile, int contentEnd ) {
		if(lineList.length == 0)
			return "";
		// Clamps a past-the-end offset onto the last character so searchLine sees a position
		// inside the text.
		if(contentEnd >= theFile.length())
			contentEnd = theFile.length() -1;
		int it = searchLine(contentEnd, lineList);
		int startLine = it < 2? 0 : lineList[it - 2].separatorEnd;
		int endLine = it < 1 ? 0 : lineList[it - 1].separatorStart;
		// A -1 separatorEnd comes from the single entry built for an empty buffer.
		if(startLine <= -1)
			startLine = 0;
		// Bounds that do not fit, such as those from a list built for other text, fall back to
		// everything before contentEnd.
		if( (startLine > endLine) || (endLine > theFile.length()) )
			return theFile.substring(0, contentEnd);
		return theFile.substring(startLine, endLine);
	}
	
	/**
	 * Returns the line holding startIndex without its separator, from the previous separator's end
	 * to its own separator's start; with (2,3),(5,5) and index 4 this is substring(3,5), "cd".
	 */
	public static String getCurrentLine( LineSeparatorInfo[] lineList, String theFile, int startIndex ) {
		if (lineList.length == 0)
			return "";
		int it = searchLine(startIndex, lineList);
		int startLine = it < 1 ? 0 : lineList[it - 1].separatorEnd;
		int endLine = lineList[it].separatorStart;
		if(startLine == -1)
			startLine = 0;
		if(endLine == -1)
			endLine = theFile.length();
		// Blank line between two adjacent separators.
		if(endLine <= startLine)
			return "";
		return theFile.substring(startLine, endLine);
	}

    
    public static int getLineNumberFromIndex( LineSeparatorInfo[] lineList, int index ) {
    	int it = searchLine(index, lineList);
    	return it + 1;
    }
    
    /**
     * Counts the separators crossed as the difference of the two entry indices; offsets on the
     * same line give 0.
     */
    public static int getLineCountBetween( LineSeparatorInfo[] lineList, int startIndex, int endIndex ) {
    	if( endIndex <= startIndex)
    		return 0;
    	int startIt = searchLine(startIndex, lineList);
    	int endIt = searchLine(endIndex, lineList);
    	return (endIt - startIt);
    }

    public static int getStartOfLineFromLine( LineSeparatorInfo[] lineList, int lineNo ) {
    	if(lineNo <= 1)
    		return 0;
    	if(lineList.length < lineNo - 1)
    		return lineList[ lineList.length - 1 ].separatorEnd;
    	else
    		return lineList[ lineNo - 2 ].separatorEnd;
    }
    
    public static int getEndOfLineFromLine( LineSeparatorInfo[] lineList, int lineNo, boolean doInclude ) {
    	if(lineList.length < lineNo)
    		return lineList[ lineList.length - 1 ].separatorEnd - 1;
    	
    	LineSeparatorInfo item = lineList[ lineNo - 1 ];
    	return doInclude ? item.separatorEnd : item.separatorStart;
    }
    
    /**
     * Gives the same result as getStartOfLineFromLine, but reaches the line from a character
     * offset through searchLine.
     */
    public static int getStartOfLineFromIndex( LineSeparatorInfo[] lineList, int startIndex ) {
    	int it = searchLine( startIndex, lineList );
    	if( it == 0 )
    		return 0;
    	return lineList[ it - 1 ].separatorEnd;
    }
    
    public static int getEndOfLineFromIndex( LineSeparatorInfo[] lineList, int start, boolean doInclude ) {
    	int it = searchLine( start, lineList );
    	return doInclude ? lineList[ it].separatorEnd : lineList[ it ].separatorStart;
    }
    
    /**
     * Binary search for the first entry whose separatorStart is at or after start, which is the
     * separator closing the line that holds start. Offsets past the last separator return the last
     * index, and an empty list returns 0 without reading it. With starts 2 and 5, offsets 0 to 2
     * give 0 and offsets 3 and up give 1.
     */
    private static int searchLine( int start, LineSeparatorInfo[] lineList ) {
    	int lo = 0;
    	int hi = lineList.length - 1;
    	int mid = lo + ((hi - lo) / 2);
    	
    	while (lo <= hi) {
    		mid = lo + ((hi - lo) / 2);
    		if(start < lineList[mid].separatorStart) {
    			if(mid <= 0)
    				return mid;
    			// The previous separator lies before start, so mid is the first one at or after
    			// it.
    			if(start > lineList[mid-1].separatorStart)
    				return mid;
    			else
    				hi = mid - 1;
    		} else if(start > lineList[mid].separatorStart) {
    			if( mid >= (lineList.length - 1) )
    				return lineList.length - 1;
    			// The next separator is at or past start, so mid+1 is the answer without narrowing
    			// further.
    			if( start <= lineList[mid + 1].separatorStart)
    				return mid + 1;
    			else
    				lo = mid + 1;
    		} else
    			return mid;
    	}
    	return mid;
    }
    
    /**
     * Each entry spans one separator, from separatorStart to separatorEnd, with the end exclusive.
     * A separator in the last character gets end equal to start. When the text ends without a
     * separator, a closing entry at len is added. For "ab\ncd" the list is (2,3),(5,5). An empty
     * buffer gives a single (-1,-1) entry.
     */
    public static LineSeparatorInfo[] buildLineSeparatorList(String buffer) {
    	List<LineSeparatorInfo> list = new ArrayList<LineSeparatorInfo>();
    	int len = buffer.length();
    	for( int i = 0; i < len; i++ ) {
    		char ch = buffer.charAt( i );
    		if( LINE_SEP_LIST_STR.indexOf( ch ) > -1 ) {
    			LineSeparatorInfo info = new LineSeparatorInfo( i );
    			// A separator in the last character closes the entry and returns at once, which
    			// also keeps the substring below inside the text. So "ab\n" gives only (2,2),
    			// while "ab\r\n" finishes through the loop as (2,4) with no closing entry.
    			if( i >= (len - 1) ) {
    				info.setSeparatorEnd( i );
    				list.add( info );
    				return list.toArray(new LineSeparatorInfo[list.size()]);
    			}
    			
    			// check multi-character separators first
    			boolean found = false;
    			// Tries \r\n first; on a match, i skips the second character so the pair yields
    			// one entry.
    			for(String lineSepType : LINE_SEP_ARR) {
    				if(lineSepType.equals(buffer.substring(i, i + lineSepType.length()))) {
    					info.setSeparatorEnd( i + lineSepType.length() );
    					list.add( info );
    					i += lineSepType.length() - 1;
    					found = true;
    					break;
    				}
    			}
    			if( !found ) {
    				info.setSeparatorEnd( i + 1 );
    				list.add( info );
    			}
    		}
    	}
    	
    	// take care of end of file
    	if(list.size() == 0 || list.get(list.size() - 1).separatorEnd < len) {
    		LineSeparatorInfo info = new LineSeparatorInfo(len == 0 ? -1 : len);
    		info.setSeparatorEnd(len == 0 ? -1 : len);
    		list.add(info);
    	}
    	
    	return list.toArray(new LineSeparatorInfo[list.size()]);
    }
    
    /**
     * Counts separators, with \r\n as one; text after the last separator adds nothing, so "ab\ncd"
     * and "ab\n" both give 1 and text without separators gives 0.
     */
    public static int getLineCount( String buffer ) {
			int lineCount = 0;
	    	int len = buffer.length();
	    	for( int i = 0; i < len; i++ ) {
	    		char ch = buffer.charAt( i );
	    		if( LINE_SEP_LIST_STR.indexOf( ch ) > -1 ) {
	    			// A separator in the final character is counted before returning, so the
	    			// substring check never reads past the end.
	    			if( i >= (len - 1) ) {
	    				for( String lineSepType : LINE_SEP_ARR ) {
		    				if( lineSepType.equals( "" + ch ) ) {
		    					lineCount++;
		    					break;
		    				}
		    			}
	    				return lineCount;
	    			}
	    			
	    			for( String lineSepType : LINE_SEP_ARR ) {
	    				if( lineSepType.equals( buffer.substring( i, i + lineSepType.length() ) ) ) {
	    					i += lineSepType.length() - 1;
	    					lineCount++;
	    					break;
	    				}
	    			}
	    		}
	    	}
    	return lineCount;
    }
    
    /**
     * Replaces each separator with replaceWith and folds \r\n into a single replacement: "a\r\nb"
     * with "|" gives "a|b".
     */
    public static String escapeLineSeparators(String escapedString, String replaceWith) {
    	StringBuilder buf = new StringBuilder();
    	
    	int len = escapedString.length();
    	for( int i = 0; i < len; i++ ) {
    		char ch = escapedString.charAt( i );
    		if( LINE_SEP_LIST_STR.indexOf( ch ) == -1 ) {
    			buf.append( ch );
    		} else {
    			if( ch == '\r' && (i < (len - 1)) && (escapedString.charAt( i+1 ) == '\n') ) {
    				buf.append(replaceWith);
    				i++;
    			} else {
    				buf.append(replaceWith);
    			}
    		}
    	}
    	
    	return buf.toString();
    }
    
    /**
     * String.split drops trailing empty strings, so "a\n\n" yields just "a"; a start of 0 or less
     * splits the whole buffer.
     */
    public static String[] getLines( String buffer, int start ) {
    	return (start <= 0) ? buffer.split(LINE_SEP_PATTERN_STR) : 
    					buffer.substring(start).split(LINE_SEP_PATTERN_STR);
    }
    
    public static String[] getLines( String buffer ) {
    	return buffer.split(LINE_SEP_PATTERN_STR);
    }
    
    /**
     * Removes a backslash together with the whole run of separator characters after it, joining
     * continued lines: a, backslash, newline, b becomes "ab". A backslash not followed by a
     * separator, including one at the very end, is kept.
     */
    public static String stripContinuationLines(String value) {
    	StringBuilder buffer = new StringBuilder();
    	for( int i = 0; i < value.length(); i++ ) {
    		if( value.charAt( i ) != '\\') {
    			buffer.append( value.charAt( i ) );
    		} else {
    			int backslash = i;
    			int j = ++i;
    			while (i < value.length() && (LINE_SEP_LIST_STR.indexOf(value.charAt( i )) >= 0) ) {
    				i++;
    			}
    			
    			if( i == j ) {
    				buffer.append( value.charAt( backslash ) );
    			}
    			// Steps back one so the for loop's increment lands on the first character after
    			// the run.
    			--i;
    		}
    	}
    	return buffer.toString();
    }
    
    /**
     * Rewrites every separator to \n and counts how many \r\n pairs were collapsed: "a\r\nb\rc"
     * gives "a\nb\nc" with count 1.
     */
    public static LineSeparatorNormalized normalizeLineSeparators(String str) {
    	int count = 0;
    	StringBuilder buf = new StringBuilder();
    	
    	for (int i = 0; i < str.length(); i++) {
    		// The \r of a pair is dropped here, and the following \n is appended unchanged on the
    		// next iteration.
    		if((str.charAt(i) == '\r') && (i < (str.length() -1)) && (str.charAt(i + 1) == '\n')) {
    			count++;
    		} else if ( (str.charAt(i) == '\r') ||
    					(str.charAt(i) == '\f') ||
    					(str.charAt(i) == '\u0085') ||
    					(str.charAt(i) == '\u2028') ||
    					(str.charAt(i) == '\u2029') ) {
    			buf.append("\n");
    		} else {
    			buf.append(str.charAt(i));
    		}
    	}
    	
    	return new LineSeparatorNormalized(buf.toString(), count);
    	    	
    }
    
	/**
	 * Returns the first kind in LINE_SEP_ARR order that occurs anywhere, not the earliest in the
	 * text, so "a\nb\r\nc" yields "\r\n". When no separator is present it returns the platform
	 * separator. These characters have no regex meaning, so each compiled pattern matches
	 * literally.
	 */
	public static String getStringLineSep(String fileString) {
		String linesep = getDefaultSeparator();

		for(String lineSepType : LINE_SEP_ARR) {
			Pattern lineSepPattern = Pattern.compile(lineSepType);
			Matcher lineSepMatch = lineSepPattern.matcher(fileString);
			if (lineSepMatch.find()) {
				linesep = lineSepType;
				break;
			}
		}
		
		return linesep;
	}
	
	public static String getDefaultSeparator() {
		return System.getProperty("line.separator");
	}
    
	public static boolean containsLineSeparator(String text) {
		Matcher lineMatch = LINE_SEP_PATTERN.matcher(text);
		return lineMatch.find();
	}
	
	/**
	 * Unknown codes, SEPARATOR_DEFAULT included, fall through to the platform separator.
	 */
	public static String getSeparator(int newLineType) {
		switch(newLineType) {
		case SEPARATOR_UNIX:
			return "\n";
			
		case SEPARATOR_WINDOWS:
			return "\r\n";
			
		case SEPARATOR_MAC:
			return "\r";
			
		default:
				return System.getProperty("line.separator");
				
		}
	}
	
	/**
	 * lineSeparator is a replaceAll replacement string, so any $ or backslash in it is interpreted
	 * by Matcher rather than inserted literally.
	 */
	public static String replaceLineSeparators(String string, String lineSeparator) {
		return string.replaceAll(LINE_SEP_PATTERN_STR, lineSeparator);
	}

}
