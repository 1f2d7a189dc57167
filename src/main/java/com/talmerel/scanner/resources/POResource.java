/*
 * Manages gettext-style PO resource files for the scanner. It registers a code generator for each
 * supported project language and builds a key for each found string, reusing an existing entry
 * when common-string sharing is on. It then writes that entry into the PO file and returns the
 * replacement text for the source code, and for python3 projects it can insert an import line at
 * the top of a source file. Each method opens its own POFile from the configured resource and
 * source encodings, so no file content is kept between calls. getKey produces the key that the
 * second externalizeString overload consumes.
 */
package com.talmerel.scanner.resources;

import com.talmerel.CoreMessages;
import com.talmerel.database.hibernate.util.MasterDao;
import com.talmerel.scanner.resources.codegenerators.JavaCodeGenerator;
import com.talmerel.scanner.resources.codegenerators.JsPOCodeGenerator;
import com.talmerel.scanner.resources.codegenerators.PhpHTMLCodeGenerator;
import com.talmerel.scanner.resources.codegenerators.StandardCodeGenerator;
import com.talmerel.scanner.resources.files.POFile;
import com.talmerel.scanner.resources.files.ResourceFile;
import com.talmerel.scanner.resources.files.ResourceFileAttributes;
import com.talmerel.scanner.util.GObservable;
import com.talmerel.scanner.util.GyzrLogger;
import com.talmerel.scanner.util.LineSeparatorRecognizer;
import com.talmerel.scanner.util.ScanConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class POResource extends GIResource {

    /**
     * Fills the inherited generator map keyed by language name; c++, perl, php and python3 each
     * get a StandardCodeGenerator, while html, java and javascript get their own generators.
     */
    public POResource()
    {
        m_codeGenerators.put("c++", new StandardCodeGenerator());
        m_codeGenerators.put("html", new PhpHTMLCodeGenerator());
        m_codeGenerators.put("java", new JavaCodeGenerator());
        m_codeGenerators.put("javascript", new JsPOCodeGenerator());
        m_codeGenerators.put("perl", new StandardCodeGenerator());
        m_codeGenerators.put("php", new StandardCodeGenerator());
        m_codeGenerators.put("python3", new StandardCodeGenerator());
    }

    /**
     * Loads the given resource file, pseudolocalizes its entries with pl and writes it back in
     * place.
     */
    public void pseudolocalize(ScanConfiguration scanConfig, Pseudolocalizer pl, String resourceFile, String headerFile, String includeFile, ResourceFileAttributes attrs)
            throws IOException
    {
        POFile poFile = new POFile(scanConfig.getResourceEncoding(), scanConfig.getSourceEncoding(), resourceFile, attrs);
        poFile.pseudolocalize(pl);
        poFile.writeFile();
    }

    /**
     * Builds the key with getKey, including any sharing decision, then hands it to the key-based
     * overload.
     */
    public String externalizeString(ScanConfiguration scanConfig, String theString, String fileName, int lineNum, boolean insideBlock, ResourceFileAttributes attrs)
    {
        GIResourceKey keyEntry = getKey(scanConfig, theString, fileName, lineNum, attrs);

        return externalizeString(scanConfig, keyEntry, insideBlock, attrs);
    }

    @Override
    public String externalizeString(ScanConfiguration scanConfig, GIResourceKey keyEntry, boolean insideBlock, ResourceFileAttributes attrs)
    {
        String replacementText = "";

        try
        {
            // Read from configuration with a default of false; it selects appendEntry over
            // addNewEntry for non-shared entries.
            boolean append = MasterDao.getInstance().getConfigValueBoolean("appendResourceFileStrings", false);
            POFile poFile = new POFile(scanConfig.getResourceEncoding(), scanConfig.getSourceEncoding(), scanConfig.getResourceFilePath(keyEntry.getFileName()), attrs);

            // A shared key already names an entry in the file, so it goes through addSharedEntry
            // rather than being added as a new entry.
            if(keyEntry.isShared())
                poFile.addSharedEntry(new GIResourceEntry(keyEntry), false);
            else
            {
                GIResourceEntry entry = new GIResourceEntry(keyEntry);

                if (append)
                {
                    poFile.appendEntry(entry);
                }
                else
                {
                    poFile.addNewEntry(entry);
                }

            }

            // A blank value passes the key itself to the generator. For example, when getKey found
            // the string verbatim as an existing key but findEntry returned null, theString was
            // cleared, so the value is the escaped empty string and the key is used.
            if(keyEntry.getValue().trim().isEmpty())
                replacementText = generateReplacementText(scanConfig, keyEntry.getKey(), keyEntry.getFileName(), insideBlock, keyEntry.getKey());
            else
                replacementText = generateReplacementText(scanConfig, keyEntry.getKey(), keyEntry.getFileName(), insideBlock, keyEntry.getValue());

            // The PO file is written only when the generator produced text.
            if(replacementText != null)
                poFile.writeFile();
        }
        catch (UnsupportedOperationException e)
        {
            replacementText = "";
            GyzrLogger.getLogger(getClass()).error(CoreMessages.getString("com.talmerel.scanner.resources.POResource.PORESOU_482"), e);
            GIResourceController.getInstance().setStatus(GObservable.GObservableReportStatus.ERROR, CoreMessages.getString("com.talmerel.scanner.resources.POResource.PORESOU_482"), e);
        }
        catch (Exception e)
        {
            replacementText = "";
            GyzrLogger.getLogger(getClass()).error(CoreMessages.getString("com.talmerel.scanner.resources.POResource.PORESOU_483"), e);
            GIResourceController.getInstance().setStatus(GObservable.GObservableReportStatus.ERROR, CoreMessages.getString("com.talmerel.scanner.resources.POResource.PORESOU_483"), e);
        }

        return replacementText;
    }

    /**
     * Only python3 projects that use a retrieval class with a non-blank import statement are
     * changed. Every other path returns the untouched source with the change flag unset.
     */
    public GIResourceChange includeFile(ScanConfiguration scanConfig, char[] sourceFile, String fileName, ResourceFileAttributes attrs)
    {
        GIResourceChange result = new GIResourceChange(GIResourceChange.ResourceChangeType.SOURCE_FILE, sourceFile);

        String lang = scanConfig.getProjectProgrammingLanguage();

        if(!lang.equals("python3"))
            return result;

        if(!scanConfig.getUseRetrievalClass())
            return result;

        String importStatement = scanConfig.getStringRetrievalClass();

        if(importStatement == null || importStatement.trim().length() == 0)
            return result;

        StringBuilder sourceBuffer = new StringBuilder(new String(sourceFile));
        // Matches the import statement as a whole line, allowing surrounding whitespace; MULTILINE
        // lets ^ and $ anchor at every line, and quote makes regex characters in the statement
        // literal.
        Pattern  importPattern = Pattern.compile("^\\s*" + Pattern.quote(importStatement) + "\\s*$", Pattern.MULTILINE);

        Matcher importMatcher = importPattern.matcher(sourceBuffer);

        if(importMatcher.find())
            return result;

        // The inserted line ends with the separator detected in the file, so its line endings stay
        // consistent.
        String sourceFileLineSeparator = LineSeparatorRecognizer.getStringLineSep(sourceBuffer.toString());
        String importLine = importStatement + sourceFileLineSeparator;

        sourceBuffer.insert(0, importLine);

        // Records the insertion at the start of the file, together with the inserted text and the
        // changed flag.
        result.setOffset(0,1);
        result.setReplacementString(importLine);
        result.setChanged(true);

        // Copies the edited buffer back into a char array as the new source content.
        char[] newRcChars = new char[sourceBuffer.length()];
        sourceBuffer.getChars(0, sourceBuffer.length(), newRcChars, 0);
        result.setSourceFileContent(newRcChars);

        return result;
    }

    /**
     * Strips quotes, then tries sharing in this order: the raw string as a key, the escaped string
     * as a key, and finally the escaped string as a value through tryToShareString. Otherwise it
     * generates a fresh, non-shared key.
     */
    public GIResourceKey getKey(ScanConfiguration scanConfig, String theString, String fileName, int lineNum, ResourceFileAttributes attrs)
    {
        POFile poFile = new POFile(scanConfig.getResourceEncoding(), scanConfig.getSourceEncoding(), scanConfig.getResourceFilePath(fileName), attrs);
        String theKey = null;
        GIResourceKey keyEntry;
        boolean share = false;

        theString = GIResourceKey.stripQuotes(theString);

        if (scanConfig.getShareCommonStrings())
        {
            String sharedKey = null;

            // On a key match theString is cleared, so the stored entry's value is used rather than
            // the source text.
            if (poFile.hasKey(theString))
            {
                sharedKey = theString;
                theString = "";
            }
            else
            {
                if (poFile.hasKey(GIResourceKey.escapeDoubleQuotes(GIResourceKey.escapeString(theString))))
                {
                    sharedKey = GIResourceKey.escapeDoubleQuotes(GIResourceKey.escapeString(theString));
                    theString = "";
                }
                else if (poFile.hasValue(GIResourceKey.escapeDoubleQuotes(GIResourceKey.escapeString(theString))))
                {
                    // search the resource file for the first entry with this value
                    sharedKey = poFile.tryToShareString(GIResourceKey.escapeDoubleQuotes(GIResourceKey.escapeString(theString)));
                }
            }

            if (sharedKey != null)
            {
                theKey  = sharedKey;
                share = true;
            }
        }

        if(share)
        {
            // Takes the stored key and value when the entry exists; otherwise the value is built
            // from theString, which is empty after a key match.
            GIResourceEntry ent = poFile.findEntry(theKey);

            if (ent != null)
                keyEntry = new GIResourceKey(ent.getKey(), ent.getValue(), fileName, lineNum, true);
            else
                keyEntry = new GIResourceKey(theKey, GIResourceKey.escapeDoubleQuotes(GIResourceKey.escapeString(theString)),
                        fileName, lineNum, true);
        }
        else
        {
            File thePath = new File(fileName);
            String method = scanConfig.getStringRetrievalMethod();

            // A retrieval method containing the [originalString] placeholder uses the escaped
            // string itself as the key.
            if(method.indexOf("[originalString]") > -1)
            {
                // Special case--the string itself is the key
                theKey = GIResourceKey.escapeDoubleQuotes(GIResourceKey.escapeString(theString));
            }
            else
            {
                theKey = generateKey(poFile, scanConfig, theString, thePath);
            }

            // A non-shared key always carries the escaped string as its value and the shared flag
            // false.
            keyEntry = new GIResourceKey(theKey, GIResourceKey.escapeDoubleQuotes(GIResourceKey.escapeString(theString)), fileName, lineNum, false);
        }

        return keyEntry;
    }

    /**
     * Returns true when the key already exists in the file. With sharing on, a value that can be
     * shared or already exists as a key is never reported as a duplicate.
     */
    public boolean checkDuplicateKey(ScanConfiguration scanConfig, GIResourceKey keyEntry, ResourceFileAttributes attrs)
    {
        POFile poFile = new POFile(scanConfig.getResourceEncoding(), scanConfig.getSourceEncoding(), scanConfig.getResourceFilePath(keyEntry.getFileName()), attrs);

        if (scanConfig.getShareCommonStrings() && (poFile.tryToShareString(keyEntry.getValue()) != null || poFile.hasKey(keyEntry.getValue())))
            return false; // No duplicate as these values will be shared

        return poFile.hasKey(keyEntry.getKey());
    }

    public ResourceFile getResourceFile(ScanConfiguration scanConfig, String fileName, ResourceFileAttributes attrs)
    {
        return new POFile(scanConfig.getResourceEncoding(), scanConfig.getSourceEncoding(), scanConfig.getResourceFilePath(fileName), attrs);
    }

    /**
     * PO resources use no separate header file.
     */
    public String getHeaderFileName(ScanConfiguration scanConfig, String resourceFile)
    {
        return null;
    }

    /**
     * Likewise, there is no include file for PO resources.
     */
    public String getIncludeFileName(ScanConfiguration scanConfig, String resourceFile)
    {
        return null;
    }
}
