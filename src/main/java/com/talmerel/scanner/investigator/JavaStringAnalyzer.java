/*
 * Lexes a Java source buffer with the ANTLR JavaLexer and checks each non-empty string literal for
 * localizability. Each literal's line and column become buffer offsets through recomputeLineInfo,
 * and the literal then passes through an ordered chain of ScanStringData rules that set its
 * status, priority and filter reason. The result goes out as a ScanResultRow through formatLine.
 * When parsed file info holds an entry for the literal, the method rules use that entry; otherwise
 * they fall back to text-based variants. Issue numbers restart whenever the reported line changes.
 * The dictionary reader is closed and cleared when the call ends, on success or failure.
 */
package com.talmerel.scanner.investigator;

import com.talmerel.database.hibernate.util.FileParseException;
import com.talmerel.database.hibernate.util.ScanResultRow;
import com.talmerel.database.hibernate.util.ScanResultType;
import com.talmerel.scanner.antlr.EmbeddedStringToken;
import com.talmerel.scanner.antlr.EmbeddedStringTokenId;
import com.talmerel.scanner.antlr.GIAntlrStream;
import com.talmerel.scanner.antlr.ParsedFileInfo;
import com.talmerel.scanner.antlr.java.JavaLexer;
import com.talmerel.scanner.dictionary.StringSearcher;
import com.talmerel.scanner.util.GIUtilities;
import com.talmerel.scanner.util.GyzrLogger;

import org.antlr.runtime.Token;

/**
 * This class analyzes Java file strings for localizability.
 *
 */
public class JavaStringAnalyzer extends StringAnalyzer
{
     /**
      * True only when the current file name ends in ".java"; then reported offsets have the
      * file-content offset subtracted.
      */
     private boolean isJavaFile = false;

      /**
        * Constructor
        *
        */
       public JavaStringAnalyzer (ScanController scannerController)
        {
            super(scannerController);
            // Every row this analyzer emits carries this report type through setResultType.
            m_reportType = ScanResultType.EMBEDDED_STRINGS;
        }
    /**
     * Analyze Java localizability issues in file buffer.  Push findings to
     * report for each finding.
     *
     * @param info contains file contents and various scan parameters
     * @throws FileParseException if the Java file cannot be parsed
     * @throws Exception if an unknow failure occurs
     */
    @Override
    public void analyzeType (AnalyzerInfo info)
        throws FileParseException, Exception
    {
        // Counts the literals reported on the same line, so the IgnoreIssue rule can target the
        // nth string on that line.
        int issueNum = 1;
        hasError = false;
        String buffer = info.getBuffer();
        String theLine = null;
        GILineInfo lineInfo = null;

        GIAntlrStream reader = new GIAntlrStream(buffer, info.getScanResultFile().getPath());
        JavaLexer lexer = new JavaLexer(reader);
        lexer.setCharStream(reader);

        // Starting at -1 means the first literal always restarts issue numbering.
        int lastLineNum = -1;

        // The buffer may begin partway into the file, so line tracking starts at info.getLine()
        // rather than 1.
        m_currentLine = info.getLine();
        m_currentStartLineIndex = 0;
        setLineNumber(info.getLine());

        String filename = info.getScanResultFile().getPath();

        // Decides whether the file-content offset is subtracted from each reported offset.
        isJavaFile = filename.endsWith(".java");

        try
        {
            Token token = null;

            //Consume tokens from the file and analyze identifiers
            while ((token = lexer.nextToken()).getType() != Token.EOF)
            {
                //check for string literals
                switch (token.getType())
                {
                // Only string literal tokens are analyzed; every other token type falls through
                // to default and is skipped.
                case JavaLexer.STRING_LITERAL:
                {
                    String theString = token.getText();

                    //check for empty strings first
                    if (isStringEmpty(theString))
                        break;

                    EmbeddedStringToken est = null;
                    ParsedFileInfo parsedFileInfo = info.getParsedFileInfo();
                    // Map the string token to its parsed string literal entry, if parse info is available.
                    if (parsedFileInfo != null)
                    {
                        // The lookup key is the lexer's line and column, so it finds an entry only
                        // when the parsed info was built with the same coordinates.
                        est = parsedFileInfo.getEmbeddedStringToken(
                            new EmbeddedStringTokenId(token.getLine(), token.getCharPositionInLine()));

                        if (est == null)
                        {
                            String msg = "Did not find string literal entry in file: " +
                                GIUtilities.normalizePath(getCurrentFile().getAbsolutePath()) +
                                                          " for string: " + theString +
                                                          " on line: " + token.getLine();

                            GyzrLogger.getLogger(getClass()).warn(msg);
                        }
                    }

                    lineInfo = recomputeLineInfo(info.getLineList(),
                                                 buffer,
                                                 info.getLine() + token.getLine() - 1,
                                                 token.getCharPositionInLine(),
                                                 theString.length());
                    theLine = lineInfo.getLine();

                    // The check uses the absolute buffer index of the literal's first character,
                    // which is the line start plus the column.
                    if (ignoreError(info.getLineList(), buffer, theLine,
                                    (lineInfo.getStartLine() + lineInfo.getStartIndexInLine()),
                                    info.getCommentList()))
                    {
                        // Ignored literals skip the rest of the chain and do not advance issueNum.
                        continue;   //1. ignoreError
                    }

                    // All following rules read and update this one object in order, so the final
                    // status and filter reason depend on the call order.
                    ScanStringData scanData = new ScanStringData();

                    //2. check for ScanResolved rule
                    ScanStringData.applyCheckResolvedRule(this, scanData, theLine, lineInfo.getStartIndexInLine(),
                        lineInfo.getStartIndexInLine() + token.getText().length());

                    //3. find confidence value
                    ScanStringData.calculatePriority(this, scanData, theString,
                                                     info.isUseDictionary(), dictionaryReader);
                    //4. check if string has JavaMessage and other blacklist matches
                    ScanStringData.applyFilterLiteralRule(this, scanData, theString);

                    //5. override rule checking against FilterStringLiteral
                    ScanStringData.applyRetainLiteralRule(this, scanData, theString, null);

                    //6. checking against FilterStringOperand
                    ScanStringData.applyFilterStringOperandRule(this, scanData, buffer,
                        lineInfo.getStartLine()+lineInfo.getStartIndexInLine());

                    //7. checking against OperandLiteral
                    ScanStringData.applyOperandLiteralRule(this, scanData, buffer,
                        lineInfo.getStartLine()+lineInfo.getStartIndexInLine());

                    // 8, checking against MethodLiteral
                    if (est != null)
                        ScanStringData.applyMethodLiteralRuleP(this, scanData, buffer,
                            lineInfo.getStartLine() + lineInfo.getStartIndexInLine(), parsedFileInfo, est);
                    else
                    {
                        // Without a parsed entry, the method rule works from the raw buffer at the
                        // literal's index.
                        ScanStringData.applyMethodLiteralRule(this, scanData, buffer,
                            lineInfo.getStartLine()+lineInfo.getStartIndexInLine());
                    }

                    //9. checking against FilterStringMethod
                    if (est != null)
                        ScanStringData.applyFilterStringMethodRuleP(this, scanData, buffer,
                            lineInfo.getStartLine() + lineInfo.getStartIndexInLine(), parsedFileInfo, est);
                    else
                    {
                        // Same fallback as step 8, applied to the FilterStringMethod rule.
                        ScanStringData.applyFilterStringMethodRule(this, scanData, buffer,
                            lineInfo.getStartLine()+lineInfo.getStartIndexInLine());
                    }

                    //10. checking against FilterStringAnnotation
                    ScanStringData.applyFilterStringAnnotationRule(this, scanData, buffer,
                        lineInfo.getStartLine()+lineInfo.getStartIndexInLine());

                    //11. checking against FilterStringLine
                    ScanStringData.applyFilterStringLineRule(this, scanData, theLine);

                    //12. checking against FilterStringStatement
                    ScanStringData.applyFilterStringStatementRule(this, scanData, buffer,
                        lineInfo.getStartLine()+lineInfo.getStartIndexInLine());

                    //13. checking for concatenated string
                    ScanStringData.checkForConcat(this, scanData, theString, buffer,
                        lineInfo.getStartLine() + lineInfo.getStartIndexInLine());

                    //14. checking singleton IgnoreIssue string
                    if (lastLineNum != getLineNumber())
                    {
                        issueNum = 1;
                        // Later literals compare against the value calculateIssueLine returns, not
                        // directly against getLineNumber.
                        lastLineNum = calculateIssueLine(getLineNumber(), theString);
                    }
                    else
                        issueNum++;

                    // Receives issueNum so an IgnoreIssue marker can apply to one specific literal
                    // on the line.
                    ScanStringData.applyIgnoreIssueRule(this, scanData, theLine, issueNum);

                    // Need to account for lines plus the offset
                    ScanResultRow result = new ScanResultRow (lineInfo,
                        token.getLine() == 1? info.getCharPositionInLine() : 0);

                    // The row's column shift applies only to tokens on the buffer's first line,
                    // since only that line can start partway through a file line.
                    result.setLineNum(getLineNumber());
                    // e.g. a buffer offset of 1000, a line start of 50 and a column of 4 give
                    // 1054; for .java files the file-content offset is then subtracted.
                    result.setOffset(info.getOffset()
                        + lineInfo.getStartLine()
                        + lineInfo.getStartIndexInLine());

                    // For Java files, subtract the offset of the file content.
                    if (isJavaFile)
                        result.setOffset(result.getOffset() - info.getFileContentInfo().getOffset());

                    result.setResultType(m_reportType.getValue());
                    result.setDetail(theString);
                    result.setLineText(GIUtilities.normalizeWhitespace(theLine));
                    // The status is the final type left by the rule chain, in lower case.
                    result.setStatus(scanData.getType().toLowerCase());
                    result.setDisplayValue("");
                    result.setFilterReason(scanData.getFilterReason());
                    result.setPriority(scanData.getPriority());

                    // formatLine hands the finished row on for this finding.
                    formatLine(info, result);

                    break;
                }
                default:
                    break;
                }
            }
        }
        catch (FileParseException e)
        {
            throw new FileParseException();
        }
        catch (Exception e)
        {
            throw e;
        }
        catch (Throwable exp)
        {
            throw exp;
        }
        finally
        {
            // Runs whether the scan succeeded or threw. The field is cleared so this method does
            // not close the same reader twice.
            if (dictionaryReader != null)
            {
                StringSearcher.closeDictionaryReader(dictionaryReader);
                dictionaryReader = null;
            }
        }
    }
}
