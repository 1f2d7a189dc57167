package com.talmerel.scanner.investigator;

import com.talmerel.CoreMessages;
import com.talmerel.database.hibernate.util.MasterDao;
import com.talmerel.database.hibernate.util.ScanPriorityType;
import com.talmerel.database.hibernate.util.ScanResultRow;
import com.talmerel.database.hibernate.util.ScanResultType;
import com.talmerel.database.hibernate.util.ScanStatusType;
import com.talmerel.scanner.dictionary.StringSearcher;
import com.talmerel.scanner.util.GIUtilities;
import com.talmerel.scanner.util.GObservable;
import com.talmerel.scanner.util.GyzrLogger;
import com.talmerel.scanner.util.LineSeparatorRecognizer;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.Tag;
import org.htmlparser.Text;
import org.htmlparser.lexer.Page;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;
import org.htmlparser.util.SimpleNodeIterator;

public class HTMLParsingStringAnalyzer extends StringAnalyzer {
	// Marker character that replaces the delimiters of server script blocks.
	// It should only rarely or never be found in the scanned files.
	public final static char SERVER_SCRIPT_MARKER_CHR = 0x16AA;
	/**
	 * Replaces the '<' opening and the '>' closing each server script block, so a complete block
	 * leaves exactly two markers.
	 */
	private final static String SERVER_SCRIPT_MARKER_STR = new String(new char[] { SERVER_SCRIPT_MARKER_CHR });
	private final static String SERVER_SCRIPT_MARKER2 = new String(new char[] { SERVER_SCRIPT_MARKER_CHR,
			SERVER_SCRIPT_MARKER_CHR });

	/** word composed of all "word" characters, possibly separated with dots */
	private final static String VWORD = "\\w+(?:\\.\\w+)*";
	/**
	 * a dot, possibly surrounded by white space, preceding a word composed of
	 * all "word" characters
	 */
	private final static String DOTWORD = "\\s*\\.\\s*\\w+";
	/** the sequence that begins variable or method call in Velocity */
	private final static String VSTART = "\\$!?";
	/**
	 * sequence of characters between a starting open brace and the first
	 * following close brace
	 */
	private final static String VBRACES = "(\\{[^}]*\\})";
	/**
	 * tricky regex for matching parenthesized expressions with unmatched
	 * brackets inside them, could match across parenthesized areas
	 */
	private final static String MPARENS = "(?=\\()(?:(?=.*?\\((?!.*?\\1)(.*\\)(?!.*\\2).*))(?=.*?\\)(?!.*?\\2)(.*)).)+?.*?(?=\\1)[^(]*(?=\\2$)";
	/**
	 * tricky regex for matching parenthesized expressions with unmatched
	 * brackets inside them
	 */
	private final static String MPARENS2 = "(?=\\()(?:(?=.*?\\((?!.*?\\4)(.*\\)(?!.*\\5).*))(?=.*?\\)(?!.*?\\5)(.*)).)+?.*?(?=\\4)[^(]*(?=\\5$)";
	/**
	 * matches both Velocity variable and Velocity method calls
	 * @see #MPARENS
	 */
	private final static String VPARENS = VWORD + "\\s*" + MPARENS + "(" + DOTWORD + "\\s*" + MPARENS2 + ")*";

	/**
	 * These flags are instance fields that analyzeType resets, so an open ignore block or pending
	 * next-line ignore does not carry into the next buffer.
	 */
	private int ignoreNextLineNum = -1;
	private boolean ignoreNextLineBool = false;
	private boolean ignoreBlockBool = false;

	private Vector<String> m_tagsToIgnore; // list of tags to ignore
	private Vector<String> m_tagsToMerge; // list of tags to merge

	/**
	 * Filters are keyed by source, so duplicates collapse. A bad pattern ends the loop before
	 * createTags, leaving both tag lists null, and is reported as FATAL rather than thrown.
	 */
	public HTMLParsingStringAnalyzer(ScanController scannerController) {
		super(scannerController);
		m_reportType = ScanResultType.EMBEDDED_STRINGS;
		m_stringFilterPatterns = new Hashtable<String, Pattern>();

		// compile any string filter literals into patterns
		try {
			Enumeration<String> e = scannerController.getStringLiteralFilters().elements();
			while (e.hasMoreElements()) {
				String fl = e.nextElement();
				Pattern expr = Pattern.compile(fl, Pattern.MULTILINE | Pattern.DOTALL);
				m_stringFilterPatterns.put(fl, expr);
			}
			createTags();
		} catch (Exception exp) {
			String msg = CoreMessages
					.getString("com.talmerel.scanner.investigator.HTMLParsingStringAnalyzer.FAILEDI_289");
			GyzrLogger.getLogger(getClass()).error(msg, exp);
			scannerController.reportStatus(msg, scannerController.getScanConfiguration().getScanName(),
					GObservable.GObservableReportStatus.FATAL, true);
		}
	}

	@Override
	public void analyzeType(AnalyzerInfo info) throws Exception {
		hasError = false;
		ignoreNextLineNum = -1;
		ignoreNextLineBool = false;
		ignoreBlockBool = false;
		m_currentLine = info.getLine();
		m_currentStartLineIndex = 0;

		setLineNumber(info.getLine());
		String buffer = info.getBuffer();
		String origBuffer = info.getOriginalBuffer();
		int issueNum = 1;
		int lastLineNum = -1;

		try {
			NodeList l = getStringsFrom(buffer, info);

			// there are no strings defined.
			if (l == null)
				return;

			SimpleNodeIterator sni = l.elements();
			boolean isVM = info.getScanResultFile().getPath().endsWith(".vm");
			while (sni.hasMoreNodes()) {
				Node n = sni.nextNode();
				boolean isConcat = false;
				boolean isTextToExternalize = false;
				String origText = n.getText();
				Object[] concatCheckResult = checkForConcat(origText, isVM);
				isConcat = (Boolean) concatCheckResult[0];
				isTextToExternalize = (Boolean) concatCheckResult[1];
				String resultText = (String) concatCheckResult[2];
				String theTextToExternalize = (String) concatCheckResult[3];
				String text = (isTextToExternalize) ? theTextToExternalize : resultText;
				// text may be a trimmed or script-stripped form of origText; offset is -1 when it
				// no longer occurs verbatim, and then neither lineNo nor startChar is shifted.
				int offset = origText.indexOf(text);

				if (!isTextToExternalize && !isConcat) {
					continue;
				}

				ScanStringData scanData = new ScanStringData();

				ScanStringData
						.calculatePriority(this, scanData, removeHtml(text), info.isUseDictionary(), dictionaryReader);
				ScanStringData.applyFilterLiteralRule(this, scanData, text);

				Page p = n.getPage();
				int startChar = n.getStartPosition();
				int lineNo = info.getLine() + p.row(startChar);
				lineNo += updateLineNo(origText, offset);
				if (offset > 0)
					startChar += offset;
				int start = 0;
				String detail = text;
				int len = detail.length();
				// Stops one short of the end so a single-character string is not consumed here;
				// each separator skipped adds a line. "\n  Save" gives start 3, one extra line and
				// detail "Save".
				while (start < len - 1 && detail.substring(start, start + 1).matches("\\s")) {
					start++;
				}
				if (start > 0) {
					Matcher enumMatches = LineSeparatorRecognizer.getLineMatcher(detail.substring(0, start));
					while (enumMatches.find()) {
						lineNo++;
					}

					startChar += start;
					detail = detail.substring(start);
				}

				int end = detail.length();
				while (end > 0 && detail.substring(end - 1, end).matches("\\s")) {
					end--;
				}
				if (end < detail.length()) {
					detail = detail.substring(0, end);
				}

				// Ignore 0 length strings.
				if (detail.length() == 0) {
					continue;
				}

				int lineStartChar = getLineStart(buffer, startChar);

				// The reported detail is read from the original buffer at the same positions,
				// which only works because every filtering step preserves length; Math.min keeps
				// the end inside the buffer.
				detail = origBuffer.substring(startChar, Math.min(buffer.length(), startChar + detail.length()));

				int endOfTheLine = LineSeparatorRecognizer.getEndOfLineFromIndex(info.getLineList(), startChar
						+ detail.length(), false);
				String theLine = origBuffer.substring(lineStartChar, endOfTheLine);
				// From here startChar is relative to theLine; lineStartChar + startChar is the
				// absolute offset.
				startChar -= lineStartChar;

				// is error set to ignore?
				if (ignoreError(info.getLineList(), origBuffer, theLine, lineStartChar + startChar, info
						.getCommentList())) {
					continue;
				}

				ScanStringData.applyCheckResolvedRule(this, scanData, theLine, startChar, startChar + detail.length());

				// if retain string, set status accordingly
				ScanStringData.applyRetainLiteralRule(this, scanData, text, null);
				ScanStringData.applyFilterStringLineRule(this, scanData, theLine);

				// issueNum numbers the issues on one line from 1, letting applyIgnoreIssueRule
				// address a single issue among several.
				if (lastLineNum != lineNo) {
					issueNum = 1;
					lastLineNum = calculateIssueLine(lineNo, detail);
				} else
					issueNum++;

				// String not set to ignore, go ahead and add.

				if (isConcat) {
					// Concatenations are always priority C; the concatenation rule is skipped only
					// when the string also has externalizable text the earlier rules left ACTIVE.
					scanData.setPriority(ScanPriorityType.PRIORITY_C);
					if (!isTextToExternalize
							|| (isTextToExternalize && scanData.getType() != ScanStatusType.ACTIVE)) {
						ScanStringData.applyConcatenationLiteralRule(this, scanData, theLine);
					}
				}

				ScanStringData.applyIgnoreIssueRule(this, scanData, theLine, issueNum);
				ScanResultRow result = new ScanResultRow();
				result.setLineNum(lineNo);
				result.setOffset(lineStartChar + startChar);
				result.setResultType(m_reportType.getValue());
				result.setDetail(detail);
				result.setLineText(GIUtilities.normalizeWhitespace(theLine));
				result.setStartpos(startChar);
				result.setEndpos(startChar + detail.length());
				result.setStatus(scanData.getType().toLowerCase());
				result.setDisplayValue("");
				result.setFilterReason(scanData.getFilterReason());
				result.setPriority(scanData.getPriority());

				formatLine(info, result);
			} // #while
		} catch (Throwable exp) {
			throw exp;
		} finally {
			// Closed and cleared on every exit, including exceptions, so a later call never reuses
			// it.
			if (dictionaryReader != null) {
				StringSearcher.closeDictionaryReader(dictionaryReader);
				dictionaryReader = null;
			}
		}
	}

	/**
	 * startIndex must be below buffer.length(). Scans backwards, inclusive, and returns the index
	 * after the separator found.
	 */
	private int getLineStart(String buffer, int startIndex) {
		String charsBeforePattern = buffer.substring(0, startIndex);
		String lineSeparators = LineSeparatorRecognizer.getLineSeparatorListString();
		for (int i = startIndex; i >= 0; i--) {
			if (lineSeparators.indexOf(buffer.charAt(i)) == -1) {
				continue;
			}

			return i + 1;
		}

		Matcher enumMatches = LineSeparatorRecognizer.getLineMatcher(charsBeforePattern);
		int endPrevious = 0;
		while (enumMatches.find()) {
			endPrevious = enumMatches.end();
		}

		return endPrevious;
	}

	private int getLineEnd(String buffer, int startIndex) {
		String charsBeforePattern = buffer.substring(startIndex);
		Matcher enumMatches = LineSeparatorRecognizer.getLineMatcher(charsBeforePattern);
		if (enumMatches.find()) {
			return enumMatches.start();
		}

		return 0;
	}

	/**
	 * Counts separators in the first offset characters; 0 for offset 0 or -1.
	 */
	private int updateLineNo(String text, int offset) {
		if (offset <= 0)
			return 0;
		int lineNo = 0;
		String prefixText = text.substring(0, offset);
		Matcher enumMatches = LineSeparatorRecognizer.getLineMatcher(prefixText);

		while (enumMatches.find()) {
			lineNo++;
		}

		return lineNo;
	}

	/**
	 * Text made only of '>', blanks and separators is kept unchanged.
	 */
	private String getTextStart(String text) {
		int idx = 0;

		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);

			if (ch == '>' || ch == ' ' || ch == '\t' || LineSeparatorRecognizer.isLineSeparator(ch))
				idx = i + 1;
			else
				break;
		}
		if (idx > 0 && idx < text.length()) {
			text = text.substring(idx);
		}
		return striptServerScript(text);
	}

	private String getTextStartLeaveServerScript(String text) {
		int idx = 0;

		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);

			if (ch == '>' || ch == ' ' || ch == '\t' || LineSeparatorRecognizer.isLineSeparator(ch))
				idx = i + 1;
			else
				break;
		}
		if (idx > 0 && idx < text.length()) {
			text = text.substring(idx);
		}
		return text;
	}

	private String removeAllServerScript(String text) {
		StringBuffer value = new StringBuffer(text);

		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (ch == SERVER_SCRIPT_MARKER_CHR) {
				value.setCharAt(i, ' ');
			}
		}

		return value.toString();
	}

	/**
	 * Only markers in the leading and trailing runs of markers and whitespace become spaces; inner
	 * markers stay for later steps, and length is preserved.
	 */
	private String blankOutLeadingTrailingServerScript(String text) {
		StringBuffer value = new StringBuffer(text);

		// remove leading server script
		int idx = -1;
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (ch == SERVER_SCRIPT_MARKER_CHR || LineSeparatorRecognizer.isLineSeparator(ch)
					|| Character.isWhitespace(ch))
				idx = i;
			else
				break;

			if (ch == SERVER_SCRIPT_MARKER_CHR) {
				value.setCharAt(i, ' ');
			}
		}

		idx = -1;
		for (int i = value.length() - 1; i >= 0; i--) {
			char ch = value.charAt(i);
			if (ch == SERVER_SCRIPT_MARKER_CHR || LineSeparatorRecognizer.isLineSeparator(ch)
					|| Character.isWhitespace(ch))
				idx = i;
			else
				break;

			if (ch == SERVER_SCRIPT_MARKER_CHR) {
				value.setCharAt(i, ' ');
			}
		}
		return value.toString();
	}

	/**
	 * Unlike blankOutLeadingTrailingServerScript, this trims and cuts the runs, so the result is
	 * shorter and positions no longer line up.
	 */
	private String striptServerScript(String text) {
		String value = text.trim();

		// remove leading server script
		int idx = -1;
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (ch == SERVER_SCRIPT_MARKER_CHR || LineSeparatorRecognizer.isLineSeparator(ch)
					|| Character.isWhitespace(ch))
				idx = i;
			else
				break;
		}
		if (idx != -1)
			value = value.substring(idx + 1);

		// remove trailing server script
		idx = -1;
		for (int i = value.length() - 1; i >= 0; i--) {
			char ch = value.charAt(i);
			if (ch == SERVER_SCRIPT_MARKER_CHR || LineSeparatorRecognizer.isLineSeparator(ch)
					|| Character.isWhitespace(ch))
				idx = i;
			else
				break;
		}
		if (idx != -1)
			value = value.substring(0, idx);

		return value;
	}

	private boolean containsText(String theString) {

		// Pattern: "\p{L}"
		Pattern expr = Pattern.compile("\\p{L}");
		Matcher matches = expr.matcher(getTextStart(removeHtml(theString)));

		return matches.find();
	}

	/**
	 * Without UNICODE_CHARACTER_CLASS, \p{Punct} covers ASCII punctuation only.
	 */
	private boolean containsPunctuation(String theString) {
		// Pattern: "\p{Punct}"
		Pattern expr = Pattern.compile("\\p{Punct}");
		Matcher matches = expr.matcher(getTextStart(removeHtml(theString)));

		return matches.find();
	}

	/*
	 * returns object array 0=isConcat, 1=isTextToExternalize, 2=resultText,
	 * 3=theTextToExternalize
	 */
	private Object[] checkForConcat(String theString, boolean isVM) {
		int varcount = 0;
		String txt = theString;
		boolean isRemainingText = false;

		if (isVM) {

			// exclude Velocity variable expressions and method calls:
			// each "$" or "$!" is checked, in this order, as the start of
			// a braced variable, a variable with (possibly nested)
			// parenthesized calls, or a plain dotted variable name.
			// Every match is blanked out and counted as a variable.

			/*
			 * A - variable with braces ## $ followed by optional !, which is
			 * followed by an open brace ## Ignore everything between the next
			 * open brace and the first close brace.
			 */
			String startPattern = VSTART;
			Pattern expr = Pattern.compile(startPattern, Pattern.MULTILINE | Pattern.DOTALL);
			Matcher matcher = expr.matcher(txt);
			// This matcher keeps scanning the txt it was created on; clearString preserves length,
			// so its positions stay valid after txt is replaced.
			while (matcher.find()) {
				int location = matcher.start();

				String bracedPattern = VSTART + VBRACES;
				Pattern varExp = Pattern.compile(bracedPattern, Pattern.MULTILINE | Pattern.DOTALL);

				Matcher varMatcher = varExp.matcher(txt);
				// Earlier references are already blanked, so the first match is expected at
				// location; a match elsewhere is not counted for this '$'. clearString's end is
				// inclusive, hence end()-1.
				if (varMatcher.find() && varMatcher.start() == location) {
					txt.substring(varMatcher.start(), varMatcher.end() - 1);
					varcount++;
					txt = clearString(txt, varMatcher.start(), varMatcher.end() - 1);
					continue;
				}

				// VPARENS embeds MPARENS and MPARENS2, whose backreferences \1, \2 and \4, \5 are
				// absolute group numbers; adding a capturing group before or inside them changes
				// what they refer to.
				String callPattern = VSTART + VPARENS;
				varExp = Pattern.compile(callPattern, Pattern.MULTILINE | Pattern.DOTALL);
				varMatcher = varExp.matcher(txt);
				if (varMatcher.find() && varMatcher.start() == location) {
					txt.substring(varMatcher.start(), varMatcher.end() - 1);
					varcount++;
					txt = clearString(txt, varMatcher.start(), varMatcher.end() - 1);
					continue;
				}

				String plainPattern = VSTART + VWORD;
				varExp = Pattern.compile(plainPattern, Pattern.MULTILINE | Pattern.DOTALL);
				varMatcher = varExp.matcher(txt);
				if (varMatcher.find() && varMatcher.start() == location) {
					txt.substring(varMatcher.start(), varMatcher.end() - 1);
					varcount++;
					txt = clearString(txt, varMatcher.start(), varMatcher.end() - 1);
				}

			}// #while

		}// #if (.vm)

		int servertagcount = 0;
		for (int i = 0; i < txt.length(); i++) {
			char ch = txt.charAt(i);

			if (ch == SERVER_SCRIPT_MARKER_CHR)
				servertagcount++;
		}
		// Each complete block leaves exactly two markers, so half the count is the number of
		// blocks; four markers count as two variables.
		servertagcount /= 2;

		txt = removeAllServerScript(txt);
		varcount += servertagcount;

		// Keep concat listing if there is concatenated values that are not
		// ServerScript or Velocity and some remaining text.
		isRemainingText = containsText(txt) || containsPunctuation(txt);
		if (isRemainingText && varcount >= 1)
			return new Object[] { true, true, getTextStartLeaveServerScript(theString), txt };
		else if (isRemainingText)
			return new Object[] { false, true, txt, txt };
		else if (!isRemainingText && varcount > 1)
			return new Object[] { true, false, getTextStartLeaveServerScript(theString), null };
		else
			return new Object[] { false, false, txt, null };
	}

	private void createTags() {
		m_tagsToIgnore = new Vector<String>();
		Enumeration<String> enumeration = scannerController.getHtmlIgnoreTags().elements();
		while (enumeration.hasMoreElements()) {
			m_tagsToIgnore.add(enumeration.nextElement());
		}

		m_tagsToMerge = new Vector<String>();
		enumeration = scannerController.getHtmlIncludeTags().elements();
		while (enumeration.hasMoreElements()) {
			m_tagsToMerge.add(enumeration.nextElement());
		}
	}

	/**
	 * Locks this and the shared MasterDao instance, so only one buffer at a time is filtered and
	 * parsed among all code locking that object.
	 */
	private synchronized NodeList getStringsFrom(String buffer, AnalyzerInfo info) throws ParserException {
		synchronized (MasterDao.getInstance()) {
			String ignoreLineComment = m_config.getIgnoreNextLineComment();
			String ignoreBlockStartComment = m_config.getStartIgnoreComment();
			String ignoreBlockEndComment = m_config.getEndIgnoreComment();

			// Server tags go first so their markers exist for the blanking step. filterJSTLTags
			// runs before filterStartTags so quoted '>' in ignore-tag attributes is already
			// blanked.
			buffer = filterServerTags(buffer);

			buffer = blankOutLeadingTrailingServerScript(buffer);
			buffer = filterJSTLTags(buffer);
			buffer = filterStartTags(buffer);

			// for .vm files remove velocity tags
			if (info.getScanResultFile().getPath().endsWith(".vm")) {
				// Velocity "#* ... *#" and "##" comments are blanked before directives so a '#'
				// inside them is not taken as one.
				String BLOCK_COMMENT = "#\\*([^*]|[\\r\\n]|(\\*+([^*#]|[\\r\\n])))*\\*+#";
				Pattern expr = Pattern.compile(BLOCK_COMMENT, Pattern.MULTILINE | Pattern.DOTALL);
				Matcher matcher = expr.matcher(buffer);

				while (matcher.find()) {
					buffer = clearString(buffer, matcher.start(), matcher.end() - 1);
				}

				// comment lines
				String LINE_COMMENT = "(?m)##.*$";
				expr = Pattern.compile(LINE_COMMENT);
				matcher = expr.matcher(buffer);
				while (matcher.find()) {
					buffer = clearString(buffer, matcher.start(), matcher.end() - 1);
				}

				// handles #...() control lines
				// lines starting with "#" and ending
				// in "(" and any additional nested parens.
				String CONTROL_LINE = "#\\w+\\s*" + MPARENS;
				expr = Pattern.compile(CONTROL_LINE, Pattern.MULTILINE | Pattern.DOTALL);
				matcher = expr.matcher(buffer);
				while (matcher.find()) {
					buffer = clearString(buffer, matcher.start(), matcher.end() - 1);
				}

				// handles #... control lines without
				// '(' on same line as #ELSE or #END,
				// belt and suspenders...
				String CONTROL_LINE2 = "#\\w+\\b";
				expr = Pattern.compile(CONTROL_LINE2, Pattern.MULTILINE | Pattern.DOTALL);
				matcher = expr.matcher(buffer);
				while (matcher.find()) {
					buffer = clearString(buffer, matcher.start(), matcher.end() - 1);
				}

				// '<' inside double quotes is blanked so quoted markup is not parsed as tags.
				buffer = filterStringLiteralHTML(buffer);
			}

			// for .jsx files remove comments
			if (info.getScanResultFile().getPath().endsWith(".jsx")) {
				String BLOCK_COMMENT = "\\{\\/\\*([^*]|[\\r\\n]|(\\*+([^*/]|[\\r\\n])))*\\*+\\/\\}";
				Pattern expr = Pattern.compile(BLOCK_COMMENT, Pattern.MULTILINE | Pattern.DOTALL);
				Matcher matcher = expr.matcher(buffer);

				while (matcher.find()) {
					buffer = clearString(buffer, matcher.start(), matcher.end() - 1);
				}

				// comment lines
				String LINE_COMMENT = "(?m)//.*$";
				expr = Pattern.compile(LINE_COMMENT);
				matcher = expr.matcher(buffer);
				while (matcher.find()) {
					buffer = clearString(buffer, matcher.start(), matcher.end() - 1);
				}
			}

			Parser p = new Parser();
			p.setInputHTML(buffer);
			NodeList nl = p.parse(null);

			nl = removeIgnoreTags(nl);
			nl = removeTextNodesNotChildrenOfTagNodes(nl);
			nl = recombineStrings(nl);

			// Catch errors in handle ignore, then keep the nodes unfiltered
			NodeList nlhold = nl;
			try {
				nl = handleIgnoreLineComments(nl, ignoreLineComment, ignoreBlockStartComment, ignoreBlockEndComment, -1,
						-1);
			} catch (Exception e) {
				GyzrLogger.getLogger(getClass()).warn(
						CoreMessages
								.getString("com.talmerel.scanner.investigator.HTMLParsingStringAnalyzer.FAILEDI_291"),
						e);
				nl = nlhold;
			}
			nl = isolateStrings(nl);

			return nl;
		}
	}

	private boolean shouldIgnoreTag(String tag) {
		return m_tagsToIgnore.contains(tag);
	}

	/**
	 * Null or empty input gives null. A matched tag without children was not nested by the parser,
	 * so siblings up to its matching end tag go too; another same-named start tag stops the
	 * search, and then only the start tag goes.
	 */
	private NodeList removeIgnoreTags(NodeList nl) {
		if (nl == null || nl.size() == 0)
			return null;

		Vector<Node> nv = new Vector<Node>(Arrays.asList(nl.toNodeArray()));

		for (int i = 0; i < nv.size(); i++) {
			Node n = nv.elementAt(i);
			if (n instanceof Tag) {
				String tag = ((Tag) n).getRawTagName();
				if (shouldIgnoreTag(tag)) {
					if (n.getChildren() == null) {
						String endTagName = "/" + tag;
						int removeStart = i;
						int removeEnd = -1;
						for (int j = i + 1; j < nv.size(); j++) {
							Node endNode = nv.elementAt(j);
							if (endNode instanceof Tag) {
								if (endTagName.equals(((Tag) endNode).getRawTagName())) {
									removeEnd = j;
									break;
								} else if (tag.equals(((Tag) endNode).getRawTagName())) {
									break;
								}
							}
						}

						if (removeEnd == -1)
							removeEnd = removeStart;

						for (int k = removeEnd; k >= removeStart; k--) {
							nv.remove(k);
						}
						// Resumes at removeStart so the node shifted into that index is examined.
						i = removeStart - 1;
					} else {
						nv.remove(i);
						i--;
					}
				}
			}
		}

		NodeList rnl = new NodeList();
		for (int i = 0; i < nv.size(); i++) {
			Node n = nv.elementAt(i);
			n.setChildren(removeIgnoreTags(n.getChildren()));
			rnl.add(n);
		}
		return rnl;
	}

	/**
	 * Top-level text stays only if followed by an end tag, or preceded by a childless, non-empty
	 * start tag whose end tag starts after it or is missing. Text whose parent is not a Tag is
	 * dropped.
	 */
	private NodeList removeTextNodesNotChildrenOfTagNodes(NodeList nl) {
		if (nl == null || nl.size() == 0)
			return null;

		Vector<Node> nv = new Vector<Node>(Arrays.asList(nl.toNodeArray()));

		for (int i = 0; i < nv.size(); i++) {
			Node n = nv.elementAt(i);

			if (n instanceof Text) {
				boolean remove = false;
				if (n.getParent() == null) {
					remove = true;
					Node nxt = (i + 1 < nv.size()) ? nv.elementAt(i + 1) : null;
					Node prv = (i - 1 >= 0) ? nv.elementAt(i - 1) : null;
					if (nxt == null) {
						remove = true;
					} else if (nxt instanceof Tag && ((Tag) nxt).isEndTag()) {
						remove = false;
					} else if (prv != null && prv instanceof Tag && !((Tag) prv).isEndTag()
							&& prv.getChildren() == null && !((Tag) prv).isEmptyXmlTag()) {
						Node e = ((Tag) prv).getEndTag();
						if (e != null) {
							int estart = e.getStartPosition();
							int mestart = n.getStartPosition();
							if (estart > mestart) {
								remove = false;
							}
						} else {
							remove = false;
						}
					} // #elseif
				} // #if
				else if (!(n.getParent() instanceof Tag)) {
					remove = true;
				}

				if (remove) {
					nv.remove(i);
					i--;
				}
			}
		}

		NodeList rnl = new NodeList();
		for (int i = 0; i < nv.size(); i++) {
			Node n = nv.elementAt(i);
			n.setChildren(removeTextNodesNotChildrenOfTagNodes(n.getChildren()));
			rnl.add(n);
		}
		return rnl;
	}

	/**
	 * Filter server tags, in order to keep tag information (such as line
	 * numbers) the same. Therefore, replace each character in server tag with a
	 * space so that original characters lengths are maintained. In the end the
	 * line count and offset are consistent with the original file.
	 * 
	 * @param contents
	 *            orig file contents
	 * @return contents with server tags blanked out
	 */
	private String filterServerTags(String contents) {
		StringBuilder buffer = new StringBuilder(contents);
		int lnum = 0;
		int len = buffer.length();
		int level = 0;

		// first handle JSP comment tags: <%-- --%>
		for (int i = 0; i < len; i++) {
			if (buffer.charAt(i) == '<' && i < len - 3 && buffer.charAt(i + 1) == '%' && buffer.charAt(i + 2) == '-'
					&& buffer.charAt(i + 3) == '-') {
				buffer.replace(i, i + 4, "    ");
				i += 3;
				level++;
			}

			else if (buffer.charAt(i) == '-' && i < len - 3 && buffer.charAt(i + 1) == '-' && buffer.charAt(i + 2) == '%'
					&& buffer.charAt(i + 3) == '>' && level > 0) {
				buffer.replace(i, i + 4, "    ");
				i += 3;
				if (--level < 0) {
					GyzrLogger.getLogger(getClass()).debug(
							CoreMessages.format(
									CoreMessages
											.getString("com.talmerel.scanner.investigator.HTMLParsingStringAnalyzer.LEVELIS_292"),
									i, lnum));
					level = 0;
				}
			}

			else if (level > 0) {
				if (LineSeparatorRecognizer.getLineSeparatorListString().indexOf(buffer.charAt(i)) == -1)
					buffer.replace(i, i + 1, " ");
				else
					lnum++;
			}
		}

		lnum = 0;
		level = 0;
		// <% %> server tags and everything between.
		for (int i = 0; i < len; i++) {
			if (buffer.charAt(i) == '<' && i < len - 1 && buffer.charAt(i + 1) == '%') {
				buffer.replace(i, i + 1, SERVER_SCRIPT_MARKER_STR);
				buffer.replace(i + 1, i + 2, " ");
				i++;
				level++;
			}

			else if (buffer.charAt(i) == '%' && i < len - 1 && buffer.charAt(i + 1) == '>' && level > 0) {
				buffer.replace(i, i + 1, " ");
				buffer.replace(i + 1, i + 2, SERVER_SCRIPT_MARKER_STR);
				i++;
				if (--level < 0) {
					GyzrLogger.getLogger(getClass()).debug(
							CoreMessages.format(
									CoreMessages
											.getString("com.talmerel.scanner.investigator.HTMLParsingStringAnalyzer.LEVELIS_292"),
									i, lnum));
					level = 0;
				}
			}

			else if (level > 0) {
				if (LineSeparatorRecognizer.getLineSeparatorListString().indexOf(buffer.charAt(i)) == -1)
					buffer.replace(i, i + 1, " ");
				else
					lnum++;
			}
		}

		lnum = 0;
		level = 0;
		// now <? ?> server tags and everything between.
		for (int i = 0; i < len; i++) {
			if (buffer.charAt(i) == '<' && i < len - 1 && buffer.charAt(i + 1) == '?') {
				buffer.replace(i, i + 1, SERVER_SCRIPT_MARKER_STR);
				buffer.replace(i + 1, i + 2, " ");
				i++;
				level++;
			}

			else if (buffer.charAt(i) == '?' && i < len - 1 && buffer.charAt(i + 1) == '>' && level > 0) {
				buffer.replace(i, i + 1, " ");
				buffer.replace(i + 1, i + 2, SERVER_SCRIPT_MARKER_STR);
				i++;
				if (--level < 0) {
					GyzrLogger.getLogger(getClass()).debug(
							CoreMessages.format(
									CoreMessages
											.getString("com.talmerel.scanner.investigator.HTMLParsingStringAnalyzer.LEVELIS_292"),
									i, lnum));
					level = 0;
				}
			}

			else if (level > 0) {
				if (LineSeparatorRecognizer.getLineSeparatorListString().indexOf(buffer.charAt(i)) == -1)
					buffer.replace(i, i + 1, " ");
				else
					lnum++;
			}
		}
		return buffer.toString();
	}

	/**
	 * Subroutine of filterStartTags
	 * 
	 * @param c
	 *            character to be tested
	 * @return true if c can start an HTML start tag name
	 */
	private boolean isStartTagName(char c) {
		// ASCII letters only, so "<!", "</", "< " and "<=" never open a start tag here.
		if (((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')))
			return true;

		return false;
	}

	/**
	 * Blank out all "<" characters within string literals
	 */
	private String filterStringLiteralHTML(String contents) {
		StringBuilder buffer = new StringBuilder(contents);
		int len = buffer.length();
		boolean inStringLiteral = false;
		char stringLiteralChar = '"';

		for (int i = 0; i < len; i++) {
			if (!inStringLiteral && buffer.charAt(i) == '"') {
				// <tag att="xxx"...>
				inStringLiteral = true;
				stringLiteralChar = buffer.charAt(i);
			}

			else if (inStringLiteral && buffer.charAt(i) == stringLiteralChar) {
				// <tag att="xxx"...>
				inStringLiteral = false;
			}

			else if (inStringLiteral && buffer.charAt(i) == '<') {
				buffer.setCharAt(i, ' ');
			}

		}
		return buffer.toString();
	}

	/**
	 * Replace start tags of HTML with spaces, while retaining line numbers
	 * 
	 * @param contents
	 *            orig file contents
	 * @return new file with HTML start tags replaced a spaces
	 */
	private String filterStartTags(String contents) {
		StringBuilder buffer = new StringBuilder(contents);

		int len = buffer.length();
		int level = 0;

		// positions between which to remove characters...
		int startTag = -1, endTag = -1;

		// Working variables...
		boolean inStartTag = false, inStartEndTag = false, inStringLiteral = false, inBrace = false;
		char stringLiteralChar = '"';
		int previous = 0;

		StringBuilder result = new StringBuilder();
		for (int i = 0; i < len; i++) {
			// track braces inside a start tag
			if (inStartTag && !inBrace && buffer.charAt(i) == '{')
				inBrace = true;
			else if (inBrace && buffer.charAt(i) == '}')
				inBrace = false;
			// match pairs of string literal chars and not inBrace.
			if (!inBrace && !inStringLiteral && buffer.charAt(i) == '"') {
				// <tag att="xxx"...>
				inStringLiteral = true;
				stringLiteralChar = buffer.charAt(i);
			} else if (inStringLiteral && buffer.charAt(i) == stringLiteralChar) {
				// <tag att="xxx"...>
				inStringLiteral = false;

				// <tag this is starting tag name...>
			} else if (!inBrace && !inStringLiteral && buffer.charAt(i) == '<' && i < len - 1
					&& isStartTagName(buffer.charAt(i + 1))) {

				// a '>' outside of string literals and braces ends the tag.
				if (!inStartTag) { // don't re-assign startTag
					startTag = i;
					inStartTag = true;
				}
				level++;
			}

			else if (!inBrace && !inStringLiteral && buffer.charAt(i) == '<' && i < len - 1
					&& buffer.charAt(i + 1) == '/') {

				inStartEndTag = true;
				level++;

			}

			else if (!inBrace && !inStringLiteral && buffer.charAt(i) == '>' && level > 0
					&& buffer.charAt(i - 1) != '='
					&& (!(i < len - 1) || (!(buffer.charAt(i + 1) == '=')) && (!inStringLiteral))) {
				// Only handle matched '>') by decrementing count of '<'
				level--;
				if (inStartEndTag) {
					inStartEndTag = false;
				} else if (level == 0) {
					// End of the outermost start tag
					endTag = i + 1;
					result.append(contents.substring(previous, startTag));
					result.append(clearStartTag(contents.substring(startTag, endTag)));
					previous = endTag;
					startTag = -1;
					endTag = -1;
					inStartTag = false;
				}
			}
		}

		result.append(contents.substring(previous, contents.length()));

		return result.toString();
	}

	/**
	 * Subroutine of filterStartTags Replace characters from start pos through
	 * end pos with spaces, leaving line breaks in place
	 */
	private String clearString(String s, int start, int end) {
		StringBuilder result = new StringBuilder(s);
		for (int i = start; i < end + 1; i++) {
			if (LineSeparatorRecognizer.getLineSeparatorListString().indexOf(result.charAt(i)) == -1) {
				result.replace(i, i + 1, " ");
			}
		}

		return result.toString();
	}

	/**
	 * Subroutine of filterStartTags Replace characters after the first
	 * whitespace character with spaces, leaving line breaks in place
	 */
	private String clearStartTag(String s) {
		int start = indexOfFirstWhiteSpaceCharacterorLessThan(s);
		if (start == -1) // no space found
			return s;

		int end = s.lastIndexOf(">");
		if (end == -1)
			return s;

		// trying to take care of the case of "/>"
		if (s.endsWith("/>"))
			end--;

		StringBuilder result = new StringBuilder(s);
		for (int i = start; i < end; i++) {
			if (LineSeparatorRecognizer.getLineSeparatorListString().indexOf(result.charAt(i)) == -1) {
				result.replace(i, i + 1, " ");
			}
		}

		return result.toString();
	}

	/**
	 * Subroutine of clearStartTag
	 * 
	 * @return index of the first "#" or whitespace character, or "<" or -1 if
	 *         no whitespace character found
	 */
	private int indexOfFirstWhiteSpaceCharacterorLessThan(String s) {
		if (s == null)
			return -1;
		// Starts at 1 so the tag's own leading '<' is not counted.
		for (int i = 1; i < s.length(); i++) {
			if (Character.isWhitespace(s.charAt(i)))
				return i;
			else if (s.charAt(i) == '<') // Make < count as whitespace
				return i;
			else if (s.charAt(i) == '#') // Make # count as whitespace
				return i;
		}
		return -1;
	}

	/**
	 * Get a regex sub-pattern string for tag names (with ":") in list of tags
	 * to ignore
	 * 
	 * @return regex for tag names (with ":")
	 */
	private String getTagNameRegexPart() {
		StringBuilder tagNames = new StringBuilder();
		for (int i = 0; i < m_tagsToIgnore.size(); i++) {
			String tagName = m_tagsToIgnore.get(i);
			if (tagName.indexOf(':') != -1) {
				if (tagNames.length() > 0)
					tagNames.append("|" + tagName);
				else
					tagNames.append(tagName);
			}
		}

		if (tagNames.length() > 0) {
			// First part of regex
			return "(" + tagNames.toString() + ")";
		}

		return null;
	}

	/**
	 * Blank out the attributes of ignore tags whose names contain ":" (such as
	 * <s:, <c: and <fn:), so that '"' (double quotes) that occur inside them
	 * do not disturb the parsing of the contents.
	 * 
	 * @param contents
	 *            contents of file
	 * @return modified contents with the attributes of these tags blanked out
	 */
	private String filterJSTLTags(String contents) {
		String tagNames = getTagNameRegexPart();

		if (tagNames == null) {
			return contents;
		}

		// Double-quoted values may contain '>'; the match ends at the first '>' outside quotes.
		String regex = "(" + "<" + tagNames + "([^>\"]*" + "(\"[^\"]*\")*)*" // find
																			// quotes
																			// or
																			// not
																			// any
																			// other
																			// '>'
																			// characters
			+ ">" + ")";

		StringBuilder result = new StringBuilder();

		Pattern expr = Pattern.compile(regex, Pattern.MULTILINE | Pattern.DOTALL);

		Matcher matcher = expr.matcher(contents);
		int previous = 0;
		while (matcher.find()) {
			result.append(contents.substring(previous, matcher.start()));
			result.append(clearStartTag(contents.substring(matcher.start(), matcher.end())));

			previous = matcher.end();

		}
		result.append(contents.substring(previous, contents.length()));
		return result.toString();
	}

	/**
	 * lineStart is the number between the first '[' and the next ',' of the node's toString,
	 * lineEnd the one after the second '['. An unparsable value falls back to the parent's.
	 * Children are filtered first and reattached only if the node is kept.
	 */
	private NodeList handleIgnoreLineComments(NodeList nl, String ignoreLineComment, String ignoreBlockStartComment,
			String ignoreBlockEndComment, int parentLineStart, int parentLineEnd) {
		if (nl == null)
			return null;

		NodeList rNL = new NodeList();
		SimpleNodeIterator ni = nl.elements();
		while (ni.hasMoreNodes()) {
			Node n = ni.nextNode();
			String currNode = n.toString();
			int firstBracket = currNode.indexOf("[") + 1;
			int firstComma = currNode.indexOf(",");
			int secondBracket = currNode.indexOf("[", firstBracket) + 1;
			int secondComma = currNode.indexOf(",", secondBracket + 1);

			int lineStart = -1;
			if (firstBracket > 0 && firstComma > 0 && firstBracket < firstComma) {
				try {
					lineStart = new Integer(currNode.substring(firstBracket, firstComma));
				} catch (Exception e) {
					// nothing to do.
				}
			}

			int lineEnd = -1;
			if (secondBracket > 0 && secondComma > 0 && secondBracket < secondComma) {
				try {
					lineEnd = new Integer(currNode.substring(secondBracket, secondComma));
				} catch (Exception e) {
					// nothing to do.
				}
			}

			if (lineStart == -1 && parentLineStart != -1)
				lineStart = parentLineStart;
			if (lineEnd == -1 && parentLineEnd != -1)
				lineEnd = parentLineEnd;

			NodeList children = null;
			if (n.getFirstChild() != null)
				children = handleIgnoreLineComments(n.getChildren(), ignoreLineComment, ignoreBlockStartComment,
						ignoreBlockEndComment, lineStart, lineEnd);

			// The first three characters of toString separate comment ("Rem") from text ("Txt")
			// nodes. Comment text is compared trimmed and case-insensitively. After an
			// ignore-next-line comment, text is dropped until a node starts more than one line
			// later; that node is kept and the state cleared.
			if (n.toString().substring(0, 3).equalsIgnoreCase("Rem")
					&& n.getText().trim().equalsIgnoreCase(ignoreLineComment)) {
				ignoreNextLineBool = true;
				ignoreNextLineNum = lineStart;
			} else if (n.toString().substring(0, 3).equalsIgnoreCase("Rem")
					&& n.getText().trim().equalsIgnoreCase(ignoreBlockStartComment)) {
				ignoreBlockBool = true;
			} else if (n.toString().substring(0, 3).equalsIgnoreCase("Rem")
					&& n.getText().trim().equalsIgnoreCase(ignoreBlockEndComment)) {
				ignoreBlockBool = false;
			} else if (ignoreNextLineBool && n.toString().substring(0, 3).equalsIgnoreCase("Txt")) {
				if (lineStart != -1 && ignoreNextLineNum != -1 && lineStart - ignoreNextLineNum > 1) {
					ignoreNextLineBool = false;
					ignoreNextLineNum = -1;

					n.setChildren(children);
					rNL.add(n);
				}
			} else if (ignoreBlockBool && n.toString().substring(0, 3).equalsIgnoreCase("Txt")) {
				// Do nothing
				// remove text from ignore blocks
			} else {
				n.setChildren(children);
				rNL.add(n);
			}
		}
		return rNL;
	}

	/**
	 * Flattens the tree into non-blank text leaves; a merge tag whose descendants are all merge
	 * tags becomes one TextNode, so inline markup stays in one string.
	 */
	private NodeList isolateStrings(NodeList nl) {
		if (nl == null)
			return null;

		NodeList rnl = new NodeList();
		SimpleNodeIterator sni = nl.elements();

		while (sni.hasMoreNodes()) {
			Node n = sni.nextNode();

			if (n.getChildren() != null) {
				if (isMergeTag(n) && areChildrenStringTags(n.getChildren())) {
					Node n2 = new TextNode(n.toHtml()); // strip tags
					n2.setStartPosition(n.getStartPosition());
					n2.setEndPosition(n.getStartPosition() + n2.getEndPosition());
					n2.setChildren(null);
					n2.setPage(n.getPage());
					rnl.add(n2);
				} else {
					rnl.add(isolateStrings(n.getChildren()));
				}
			} else {
				if (n instanceof Text && n.getText().trim().length() > 0) {
					rnl.add(n);
				}
			}
		}

		rnl = removeDuplicates(rnl);

		return rnl;
	}

	private boolean areChildrenStringTags(NodeList nl) {
		SimpleNodeIterator sni = nl.elements();
		while (sni.hasMoreNodes()) {
			Node n = sni.nextNode();
			if (!isMergeTag(n)) {
				return false;
			} else {
				if (n.getChildren() != null) {
					if (!areChildrenStringTags(n.getChildren())) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Adjacent siblings that are both merge candidates and whose spans touch, descendants
	 * included, become one TextNode of their HTML. The scan restarts after each merge until a pass
	 * changes nothing. Text "Click " directly followed by <b>here</b>, with "b" included, becomes
	 * "Click <b>here</b>".
	 */
	private NodeList recombineStrings(NodeList nl) {
		if (nl == null || nl.size() == 0)
			return null;

		Vector<Node> nv = new Vector<Node>(Arrays.asList(nl.toNodeArray()));

		boolean done = false;
		while (!done) {
			boolean changed = false;
			for (int i = 1; i < nv.size();) {
				Node last = nv.elementAt(i - 1);
				Node n = nv.elementAt(i);
				if (doMerge(n, last)) {
					if (getEndPosition(last) == getStartPosition(n)) {
						Node n2 = new TextNode(last.toHtml() + n.toHtml()); // strip
																			// tags
						n2.setStartPosition(last.getStartPosition());
						n2.setEndPosition(last.getStartPosition() + n2.getEndPosition());
						n2.setChildren(null);
						n2.setPage(n.getPage());
						nv.remove(n);
						nv.remove(last);
						nv.add(i - 1, n2);
						changed = true;
						break;
					}
				}
				i++;
			}

			if (!changed) {
				done = true;
			}
		}

		NodeList rnl = new NodeList();
		for (int i = 0; i < nv.size(); i++) {
			Node n = nv.elementAt(i);
			n.setChildren(recombineStrings(n.getChildren()));
			rnl.add(n);
		}
		return rnl;
	}

	private int getEndPosition(Node n) {
		int endPos = n.getEndPosition();
		NodeList children = n.getChildren();
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				Node child = children.elementAt(i);
				int pos = getEndPosition(child);
				if (pos > endPos) {
					endPos = pos;
				}
			}
		}

		return endPos;
	}

	private int getStartPosition(Node n) {
		int startPos = n.getStartPosition();
		NodeList children = n.getChildren();
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				Node child = children.elementAt(i);
				int pos = getStartPosition(child);
				if (pos < startPos) {
					startPos = pos;
				}
			}
		}

		return startPos;
	}

	private boolean doMerge(Node node, Node last) {
		if (isMergeTag(last) && isMergeTag(node)) {
			return true;
		}
		if (isMergeTag(node) && isMergeTag(last)) {
			return true;
		}
		return false;
	}

	/**
	 * Whitespace-only text and text wrapped entirely in markers never merge; other text always
	 * does; a tag merges if its name is in the include list, ignoring case.
	 */
	private boolean isMergeTag(Node node) {
		String text = node.getText();

		if (text == null) {
			return false;
		}

		if (text.matches("\\s+")) {
			return false;
		}

		if (text.startsWith(SERVER_SCRIPT_MARKER_STR) && text.endsWith(SERVER_SCRIPT_MARKER_STR)) {
			return false;
		}

		if (node instanceof Text) {
			return true;
		} else if (node instanceof Tag) {
			Enumeration<String> enMerged = m_tagsToMerge.elements();
			while (enMerged.hasMoreElements()) {
				if (enMerged.nextElement().equalsIgnoreCase(((Tag) node).getTagName())) {
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * Drops a node equal to its immediate predecessor in row, text and start position;
	 * non-adjacent repeats stay.
	 */
	private NodeList removeDuplicates(NodeList nl) {
		if (nl == null)
			return null;
		if (nl.size() <= 0)
			return nl;

		NodeList copy = new NodeList(); // iterated, so a removal from nl skips no node
		copy.add(nl);
		SimpleNodeIterator sni = copy.elements();
		Node n = sni.nextNode();
		int lastLn = n.getPage().row(n.getStartPosition());
		String lastStr = n.getText();
		int lastPos = n.getStartPosition();
		while (sni.hasMoreNodes()) {
			n = sni.nextNode();
			if (lastLn == n.getPage().row(n.getStartPosition()) && lastStr.equals(n.getText())
					&& lastPos == n.getStartPosition()) {
				nl.remove(n); // remove duplicate
			}

			lastLn = n.getPage().row(n.getStartPosition());
			lastStr = n.getText();
			lastPos = n.getStartPosition();
		}

		return nl;
	}

	/**
	 * Drops tags and character entities: "a &amp; b; c" becomes "a  b; c".
	 */
	private String removeHtml(String s) {
		s = s.replaceAll("<[^<>]+>", "");
		s = s.replaceAll("&#?\\w+;", "");

		return s;
	}

}// #HTMLParsingStringAnalyzer
