package com.talmerel.scanner.investigator;

import com.talmerel.CoreMessages;
import com.talmerel.database.hibernate.util.ScanResultRow;
import com.talmerel.database.hibernate.util.ScanResultType;
import com.talmerel.database.hibernate.util.ScanStatusType;
import com.talmerel.scanner.resources.GISupportedLanguages;
import com.talmerel.scanner.resources.MethodCallType;
import com.talmerel.scanner.util.GIUtilities;
import com.talmerel.scanner.util.GObservable;
import com.talmerel.scanner.util.GyzrLogger;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.Token;

/**
 * Parent class for method analyzers.  This is used for scanning methods
 * that may be locale-sensitive.
 *
 *
 */
public class MethodAnalyzer extends Analyzer
{
    /**
     * Keyed by the pattern source text; the key is also used as the display name and priority
     * lookup for matches.
     */
    protected Hashtable<String,Pattern> m_rePatterns;
	protected Hashtable<String,Pattern> m_methodLineFilterPatterns; //compiled List of m_methodLineFilter regex
    protected Hashtable<String,Pattern> m_methodStatementFilterPatterns; //compiled List of m_methodStatementFilter


    /**
     * Constructor
     *
     * @param scannerController
     */
    public MethodAnalyzer(ScanController scannerController)
    {
        super(scannerController);
        m_reportType = ScanResultType.UNSAFE_METHODS;

        // Compile the localization sensitive patterns now, one time.
        m_rePatterns = new Hashtable<String,Pattern>();

        /*
		 * Compile the filter patterns now, one time for each
		 * project
		 */
		m_methodLineFilterPatterns = new Hashtable<String, Pattern>();
		// A null filter collection means no method-line filters apply.
		if (scannerController.getMethodLineFilter() != null)
		{
			Enumeration<String> enumeration = scannerController.getMethodLineFilter().elements();
			while (enumeration.hasMoreElements())
			{
				String pattern = enumeration.nextElement();
				try
				{
					// Filter patterns get MULTILINE and DOTALL, unlike the locale-sensitive method
					// patterns, which are compiled with no flags.
					int flags = Pattern.MULTILINE | Pattern.DOTALL;
					Pattern exp = Pattern.compile(pattern, flags);
					m_methodLineFilterPatterns.put(pattern, exp);
				}
				catch (Exception e)
				{
					// An invalid pattern is reported and left out of the map; construction goes on
					// with the remaining patterns.
					String msg = CoreMessages.getString("com.talmerel.scanner.investigator.MethodAnalyzer.INVALID_316") + pattern;
					GyzrLogger.getLogger(getClass()).error(msg, e);
					reportStatus(msg, m_config.getScanName(), GObservable.GObservableReportStatus.ERROR, false);

				}
			}
		}

		m_methodStatementFilterPatterns = new Hashtable<String, Pattern>();
		if (scannerController.getMethodStatementFilter() != null)
		{
			Enumeration<String> enumeration = scannerController.getMethodStatementFilter().elements();
			while (enumeration.hasMoreElements())
			{
				String pattern = enumeration.nextElement();
				try
				{
					int flags = Pattern.MULTILINE | Pattern.DOTALL;
					Pattern exp = Pattern.compile(pattern, flags);
					m_methodStatementFilterPatterns.put(pattern, exp);
				}
				catch (Exception e)
				{
					String msg = CoreMessages.getString("com.talmerel.scanner.investigator.MethodAnalyzer.INVALID_318") + pattern;
					GyzrLogger.getLogger(getClass()).error(msg, e);
					reportStatus(msg, m_config.getScanName(), GObservable.GObservableReportStatus.ERROR, false);

				}
			}
		}

        //put localized Sensitive Method into pattern cache.
		for (String pattern : scannerController.getLocaleSensitiveMethodPatterns().keySet())
        {
            try
            {
                Pattern exp = Pattern.compile(pattern);
                m_rePatterns.put(pattern, exp);
            }
            catch (Exception e)
            {
				String msg = CoreMessages.getString("com.talmerel.scanner.investigator.MethodAnalyzer.INVALID_317") + pattern;
				GyzrLogger.getLogger(getClass()).error(msg, e);
				reportStatus(msg, m_config.getScanName(), GObservable.GObservableReportStatus.ERROR, false);

            }
        }
    }

    /**
     * Analyze file buffer for localized sensitive methods.  Push findings
     * to report for each finding.
     *
     * @param info the container that has the scan parameters
     * @throws Exception if anything goes wrong;
     *
     */
    @Override
    public void analyzeType(AnalyzerInfo info)
        throws Exception
    {
        hasError = false;

        String buffer = info.getBuffer();
        GILineInfo lineInfo  = null;
        MethodCallType callType = GISupportedLanguages.getMethodCallType(m_config.getProjectProgrammingLanguage());

        //cycle through each pattern's matches
        patternLoop:
        for (String detectionPattern : m_rePatterns.keySet())
        {
            // Each pattern rescans the whole buffer from the start, so line tracking must restart
            // for every pattern.
            m_currentLine = info.getLine();
            m_currentStartLineIndex = 0;
            setLineNumber(info.getLine());
            int end = 0;
            int start = 0;
            int lastStart = 0;
            String displayName = detectionPattern;

            try
            {
                Pattern exp = m_rePatterns.get(detectionPattern);
                Matcher matches = exp.matcher(buffer);
                String theLine = null;

                while (matches.find())
                {
                    start = matches.start();
                    end = matches.end();
                    String matchText = buffer.substring(start, end);

                    // lastStart is the line start of the previous match, so line lookup resumes
                    // from there. Every path through the loop must update it before moving on.
                    lineInfo = setPageLineNumber(info.getLineList(), lastStart, start, buffer, matchText);
                    String aLine = lineInfo.getLine();

                    //check to make sure match is not part of string
                    if (isInString(buffer, start, end, lineInfo))
                    {
                        lastStart = lineInfo.getStartLine();
                        continue;
                    }

                    // A letter, digit or underscore just before the match means it sits inside a
                    // longer identifier. For example, pattern "format" inside "myformat(" is
                    // skipped.
                    if (start > 0)
                    {
                        char prevChar = buffer.charAt(start - 1);
                        if (Character.isLetterOrDigit(prevChar) || prevChar == '_')
                        {
                            lastStart = lineInfo.getStartLine();
                            continue;
                        }
                    }

                    // A match at the end of the buffer ends the search for this pattern
                    if (end >= buffer.length())
                        continue patternLoop;

                    char nextChar = buffer.charAt(end);
                    // Objective-C projects skip the right-hand identifier boundary check.
                    if (end > 0 && !m_config.getProjectProgrammingLanguage().equals("objectivec"))
                    {
                        if (Character.isLetterOrDigit(nextChar) || nextChar == '_')
                        {
                            lastStart = lineInfo.getStartLine();
                            continue;
                        }
                    }

                    //make sure that if the domain is defined that a parenthesis should follow
                    for (int i = end; Character.isWhitespace(nextChar) && i < buffer.length(); nextChar = buffer.charAt(i++))
                    {
                        ;//just go through white space
                    }

                    //check for a method (parenthesis following method) for type of call
                    if (callType == MethodCallType.PARENTHESES && nextChar != '(')
                    {
                        lastStart = lineInfo.getStartLine();
                        continue;
                    }

                    String filterReason = null;
                    ScanStatusType type = ScanStatusType.ACTIVE;

                    // theLine persists across matches of this pattern, so a null line reuses the
                    // last non-null line.
                    if (aLine != null)
                        theLine = aLine;


                    // Matches that are ignored or inside comments produce no result row but still
                    // advance lastStart.
                    if (!ignoreError(info.getLineList(), buffer, theLine, start, info.getCommentList())
                        && !isComment(start, info.getCommentList()))
                    {
						// Check to see if the method line matches any of the filters
						if ((filterReason = filterMethodLine(theLine)) != null)
						{
							type = ScanStatusType.FILTERED;
						}

						// Check to see if the method statement matches any of the filters
						else if ((filterReason = filterMethodStatement(buffer, start)) != null)
						{
							type = ScanStatusType.FILTERED;
						}
                        if (type == ScanStatusType.ACTIVE)
                        {
                            filterReason = buildLSMFilterReason(getLSMGroupName(detectionPattern, null), detectionPattern, null);
                        }
                        ScanResultRow result = new ScanResultRow(lineInfo, 0);

                        result.setLineNum(getLineNumber());

                        // Unlike JavaStringAnalyzer, the file content offset is not
                        // subtracted here.
                        result.setOffset(info.getOffset() + lineInfo.getStartLine() + lineInfo.getStartIndexInLine());
                        result.setResultType(m_reportType.getValue());
                        result.setDetail(matchText);
                        result.setLineText(GIUtilities.normalizeWhitespace(theLine));
                        result.setStatus(type.toLowerCase());
                        result.setDisplayValue(displayName);
                        // For active matches the filter reason describes the locale-sensitive method group;
                        // for filtered matches it is the matching filter pattern.
                        result.setFilterReason(filterReason);
						// Priority comes from the detection pattern, not from the filter that
						// matched.
						result.setPriority(getPatternPriority(detectionPattern));
                        formatLine(info, result);
                    }

                    lastStart = lineInfo.getStartLine();
                }
            }
            catch (Throwable exp)
            {
                throw exp;
            }
        }
    }

	/**
	 * Method to filter a method call line.
	 * @param line - the string line to match against filters
	 * @return name of alphanumeric filter reason if this method is to be filtered, null otherwise
	 */
	protected String filterMethodLine(String line)
	{
		// Keeps the regex being tried so the error message can name it if matching throws.
		String lastTriedRegex = ""; // in case we go to catch
		try
		{
			String filterString = "";
			// Hashtable iteration order is unspecified, so when several filters match a line,
			// which one is returned is not fixed.
			for (Iterator<String> iterator = m_methodLineFilterPatterns.keySet().iterator();iterator.hasNext();)
			{
				filterString = iterator.next();
				lastTriedRegex = filterString;
				Pattern filterExp = m_methodLineFilterPatterns.get(filterString);
				Matcher filterMatch = filterExp.matcher(line);
				if (filterMatch.find())
					return filterString; // return the first matched pattern
			}
		}
		catch (Throwable e)
		{
			String msg = CoreMessages.getString("com.talmerel.scanner.investigator.MethodAnalyzer.INVALID_316") + lastTriedRegex;
			reportStatus(msg, m_config.getScanName(), GObservable.GObservableReportStatus.ERROR, false);
			GyzrLogger.getLogger(getClass()).error(msg);

			// Any failure is reported and the line is treated as unfiltered (null), except
			// ThreadDeath, which is rethrown as a new ThreadDeath.
			if (e instanceof ThreadDeath)
				throw new ThreadDeath();
		}
        return null;
	}

	/**
	 * method to filter away a chunk of code based on a string
	 * @param fileContent the entire content of the resource
	 * @param startIndex the position of starting character of the string expression
	 * @return name of alphanumeric filter reason if this method is to be filtered, null otherwise
	 */
    protected String filterMethodStatement(String fileContent, int startIndex)
    {
        // Get the exterior statement deliminators of the matched string.
        // What this returns is for example either:
        // ;string literal;  or   ,string literal}  etc.
        String language = m_config.getProjectProgrammingLanguage();
        // The backward search starts one character before the match so the match's own first
        // character is not taken as a terminator.
        int backwardDeliminatorIdx = AnalyzerUtils.getStatementTerminatorBackward(fileContent, startIndex-1, language, false);
        int forwardDeliminatorIdx = AnalyzerUtils.getStatementTerminatorForward(fileContent, startIndex, language, false);

        // The statement excludes both terminators. For example, in "a; fmt(x); b" with the match
        // at index 3, the text tested is " fmt(x)".
        return matchStatement(m_methodStatementFilterPatterns,
			fileContent.substring(backwardDeliminatorIdx + 1, forwardDeliminatorIdx));
    }

	/**
	 * Returns the first pattern that matches the statement, or null if none matches.
	 */
	private String matchStatement(Hashtable<String,Pattern> patterns, String statement)
	{
		for (String patternStr : patterns.keySet())
		{
			Pattern pattern = patterns.get(patternStr);
			try
			{
				// A pattern that throws is reported, and the remaining patterns are still tried.
				Matcher matcher = pattern.matcher(statement);
				if (matcher.find())
					return patternStr;
			}
			catch (Throwable e)
			{
				String error = CoreMessages.format(CoreMessages.getString("com.talmerel.scanner.investigator.MethodAnalyzer.UNABLET_319"), patternStr);

				reportStatus(error, m_config.getScanName(), GObservable.GObservableReportStatus.ERROR, false);
				GyzrLogger.getLogger(getClass()).error(error);
				GyzrLogger.getLogger(getClass()).error(CoreMessages.getString("com.talmerel.scanner.investigator.MethodAnalyzer.REGULAR_320") + statement);

				if (e instanceof ThreadDeath)
					throw new ThreadDeath();
			}
		}
        return null;
	}

    /**
     * Uses the same identifier-boundary checks as analyzeType, but always requires a '(' after the
     * name when one can be looked at, regardless of call type. A match ending at index 0 or at the
     * last position of the buffer is accepted without checks.
     */
    protected boolean isValid(String buffer, int start, int end)
    {
        boolean valid = true;

        if (start > 0)
        {
            char prevChar = buffer.charAt(start - 1);
            if (Character.isLetterOrDigit(prevChar) || prevChar == '_')
                valid = false;
        }
        if (!valid)
            return false;

        if (end > 0 && end <= buffer.length() - 1)
        {
            char nextChar = buffer.charAt(end);
            if (Character.isLetterOrDigit(nextChar) || nextChar == '_')
                valid = false;

            // Skips whitespace after the name; the scan stops at the last character of the buffer.
            for (int i = end; Character.isWhitespace(nextChar) && i < buffer.length() - 1; i++, nextChar = buffer.charAt(i))
            {
                ;//just go through white space
            }

            if (nextChar != '(')
                valid = false;
        }
        else
        {
            // A match at the end of the buffer is treated as valid.
            return true;
        }
        return valid;
    }

    /**
     * Examines the next token to see if it is a qualified identifier and if
     * so returns the tokens that describe the fully qualified identifier.
     *
     * @param buffer whole file buffer
     * @param lexer token source
     * @param token current token
     * @param identId type id for identifier corresponding lexer
     * @param eofToken code for end of file corresponding to lexer
     * @return array of token values that correspond to the qualified identifier
     */
    protected Token[] getQualifiedIdentifier(String buffer, Lexer lexer, CommonToken token, int identId, int eofToken)
    {
        // Returns {identifier token, last identifier token, next token}. The third element has
        // already been read from the lexer, so the caller must use it rather than call nextToken
        // again.
        int pos = token.getStopIndex() + 1;
        if (pos >= buffer.length())
            return new Token[] {token, token, lexer.nextToken()};

        Token nextToken = lexer.nextToken();
        if (nextToken.getText() != null && nextToken.getText().equals("."))
        {
            // HURRAY this is a qualified identifier
            Token lastToken = null;

            if (nextToken.getText().equals("."))
            {
                // keep collecting identifiers separated by dots
                while (true)
                {
                    nextToken = lexer.nextToken();
                    if (nextToken.getType() != eofToken && nextToken.getType() == identId)
                    {
                        lastToken = nextToken;

                        pos = ((CommonToken)lastToken).getStopIndex() + 1;
                        // Joining continues only when '.' immediately follows the identifier in
                        // the buffer; "a.b .c" stops after b. This relies on token indexes being
                        // indexes into buffer.
                        if (pos < buffer.length() && buffer.charAt(pos) == '.')
                        {
                            nextToken = lexer.nextToken();
                            if (nextToken.getText() != null && nextToken.getText().equals("."))
                            {
                                continue;
                            }
                            break;
                        }
                        nextToken = lexer.nextToken();
                        break;
                    }
                    break;
                }
            }
            // A '.' not followed by an identifier yields the original token, and the token after
            // the dot is returned as the next token.
            if (lastToken == null)
            {
                return new Token[] {token, token, nextToken};
            }

            // The combined token is created with type 1 and carries the first token's line and
            // column.
            CommonToken newToken = new CommonToken(1);
            newToken.setLine(token.getLine());
            newToken.setCharPositionInLine(token.getCharPositionInLine());

            int start = token.getStartIndex();
            newToken.setStartIndex(start);

            int stop = ((CommonToken)lastToken).getStopIndex();
            newToken.setStopIndex(stop);

            // Stop indexes are inclusive, hence stop + 1. For example, "a.b.c(" gives text
            // "a.b.c", lastToken c and next token "(".
            newToken.setText(buffer.substring(start, stop + 1));

            return new Token[]{newToken, lastToken, nextToken};
        }
        return new Token[] {token, token, nextToken};
    }

    /**
     * Same logic as getQualifiedIdentifier, but for ANTLR 4 lexers and tokens.
     */
    protected org.antlr.v4.runtime.Token[] getV4QualifiedIdentifier (String buffer,
                                                                     org.antlr.v4.runtime.Lexer lexer,
                                                                     org.antlr.v4.runtime.CommonToken token,
                                                                     int identId,
                                                                     int eofToken)
    {
            int pos = token.getStopIndex() + 1;
            if (pos >= buffer.length())
                return new org.antlr.v4.runtime.Token[]{token, token, lexer.nextToken()};

            org.antlr.v4.runtime.Token nextToken = lexer.nextToken();
            if (nextToken.getText() != null && nextToken.getText().equals("."))
            {
                // HURRAY this is a qualified identifier
                org.antlr.v4.runtime.Token lastToken = null;

                if (nextToken.getText().equals("."))
                {
                    // keep collecting identifiers separated by dots
                    while (true)
                    {
                        nextToken = lexer.nextToken();
                        if (nextToken.getType() != eofToken && nextToken.getType() == identId)
                        {
                            lastToken = nextToken;

                            pos = lastToken.getStopIndex() + 1;
                            if (pos < buffer.length() && buffer.charAt(pos) == '.')
                            {
                                nextToken = lexer.nextToken();
                                if (nextToken.getText() != null && nextToken.getText().equals("."))
                                {
                                    continue;
                                }
                                break;
                            }
                            nextToken = lexer.nextToken();
                            break;
                        }
                        break;
                    }
                }
                if (lastToken == null)
                {
                    return new org.antlr.v4.runtime.Token[] {token, token, nextToken};
                }

                org.antlr.v4.runtime.CommonToken newToken = new org.antlr.v4.runtime.CommonToken(1);
                newToken.setLine(token.getLine());
                newToken.setCharPositionInLine(token.getCharPositionInLine());

                int start = token.getStartIndex();
                newToken.setStartIndex(start);

                int stop = lastToken.getStopIndex();
                newToken.setStopIndex(stop);

                newToken.setText(buffer.substring(start, stop + 1));

                return new org.antlr.v4.runtime.Token[]{newToken, lastToken, nextToken};
            }
            return new org.antlr.v4.runtime.Token[] {token, token, nextToken};

    }

    /**
     * Look for method call.
     *
     * @param methodName identifies the intended method
     * @param theLine is the current line of code
     * @param linePos is the position on line where identifier occurs
     *
     * @return true if this is a call to the method name
     */
    protected boolean isMethodCall (String methodName, String theLine, int linePos)
    {
        // Only looks within theLine: a '(' on a later line, or a name reaching the end of the
        // line, gives false. For example, "foo (" with linePos 0 and "foo" gives true.
        boolean retValue = false;

        int minLength = linePos + methodName.length();
        int i = minLength;
        while (i < theLine.length())
        {
           if ( Character.isWhitespace(theLine.charAt(i)) )
           {
               ++i;
           }
           else
           {
                if ( theLine.charAt(i) == '(')
                {
                    retValue = true;
                    break;
                }
                break;
           }
        }

        return retValue;
    }
}
