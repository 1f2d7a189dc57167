/*
 * Flat XStream-mapped form of a ruleset: scalar settings become attributes of a ruleset element,
 * each pattern, filter, tag, extension and group list becomes repeated child elements, and a
 * programming-language facade and a resource-file-type facade become nested profile and resource
 * elements. Getters return the live lists and facade objects and setters replace the references,
 * so code that fills or reads it before or after XStream serialization works on the very objects
 * that get written.
 */
package com.talmerel.scanner.util;

import com.talmerel.scanner.resources.ProgrammingLanguageFacade;
import com.talmerel.scanner.resources.ResourceFileTypeFacade;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * The alias names the root element ruleset rather than the fully qualified class name; like the
 * other annotations here it only takes effect when the XStream instance processes annotations for
 * this class.
 */
@XStreamAlias( "ruleset" )
/**
 * RulesetDataFacade is a flattened view of RulesetData, its configuration data objects, and
 * its associated profile and resource file type objects. 
 *
 */
@SuppressWarnings("unchecked")
public class RulesetDataFacade {

    /**
     * Each field marked as an attribute is written on the ruleset start tag, for example id="7"
     * enabled="true", rather than as a child element, so it has to stay a simple value XStream can
     * turn into a single string.
     */
    @XStreamAsAttribute
    private long id;
    @XStreamAsAttribute
    private String name;
    @XStreamAsAttribute
    private String language;
    @XStreamAsAttribute
    private String variant;
    @XStreamAsAttribute
    private boolean enabled;
    @XStreamAsAttribute
    private boolean shared;

    /**
     * Implicit lists have no wrapper element: each entry appears as its own extension element
     * directly under ruleset. The raw ArrayList initializers are why the class suppresses
     * unchecked warnings.
     */
    @XStreamImplicit(itemFieldName = "extension")
    private List<FileExtensionData> fileExtensions = new ArrayList();
    /**
     * Many lists share the PatternData type, so the item field name is all that tells XStream
     * which list an element belongs to when reading; changing one of these names changes the XML
     * format, and files written with the old name would no longer load into that list.
     */
    @XStreamImplicit(itemFieldName = "stringRetentionPattern")
    private List<PatternData> stringRetentionPatterns = new ArrayList();
    @XStreamImplicit(itemFieldName = "stringMethodPattern")
    private List<PatternData> stringMethodPatterns = new ArrayList();
    @XStreamImplicit(itemFieldName = "stringOperandPattern")
    private List<PatternData> stringOperandPatterns = new ArrayList();
    @XStreamImplicit(itemFieldName = "stringConcatenationPattern")
    private List<PatternData> stringConcatenationPatterns = new ArrayList();
    @XStreamImplicit(itemFieldName = "localeSensitiveMethodPatternGroup")
    private List<PatternGroup> localeSensitiveMethodPatternGroups = new ArrayList();
    @XStreamImplicit(itemFieldName = "staticFilePattern")
    private List<PatternData> staticFilePatterns = new ArrayList();
    @XStreamImplicit(itemFieldName = "generalPattern")
    private List<PatternData> generalPatterns = new ArrayList();
    @XStreamImplicit(itemFieldName = "fileExtensionFilter")
    private List<FileExtensionFilterData> fileExtensionFilters = new ArrayList();
    @XStreamImplicit(itemFieldName = "stringLineFilter")
    private List<PatternData> stringLineFilters = new ArrayList();
    @XStreamImplicit(itemFieldName = "stringStatementFilter")
    private List<PatternData> stringStatementFilters = new ArrayList();
    @XStreamImplicit(itemFieldName = "stringLiteralFilter")
    private List<PatternData> stringLiteralFilters = new ArrayList();
    @XStreamImplicit(itemFieldName = "stringMethodFilter")
    private List<PatternData> stringMethodFilters = new ArrayList();
    @XStreamImplicit(itemFieldName = "stringOperandFilter")
    private List<PatternData> stringOperandFilters = new ArrayList();
    @XStreamImplicit(itemFieldName = "generalPatternLineFilter")
    private List<PatternData> generalPatternLineFilters = new ArrayList();
    @XStreamImplicit(itemFieldName = "methodLineFilter")
    private List<PatternData> methodLineFilters = new ArrayList();
    @XStreamImplicit(itemFieldName = "methodStatementFilter")
    private List<PatternData> methodStatementFilters = new ArrayList();
    @XStreamImplicit(itemFieldName = "staticFileFilter")
    private List<PatternData> staticFileFilters = new ArrayList();
    @XStreamImplicit(itemFieldName = "staticFileLineFilter")
    private List<PatternData> staticFileLineFilters = new ArrayList();
    /**
     * Ignore and include tags are two separate HtmlTagData lists, told apart only by their element
     * names.
     */
    @XStreamImplicit(itemFieldName = "htmlIgnoreTag")
    private List<HtmlTagData> htmlIgnoreTags = new ArrayList();
    @XStreamImplicit( itemFieldName = "htmlIncludeTag" )
    private List<HtmlTagData> htmlIncludeTags = new ArrayList();

    /**
     * Written as a nested profile element holding the facade's own fields; it starts as a fresh
     * facade and no setter in this class replaces it.
     */
    @XStreamAlias("profile")
    private ProgrammingLanguageFacade plf = new ProgrammingLanguageFacade();
    @XStreamAlias("resource")
    private ResourceFileTypeFacade rf = new ResourceFileTypeFacade();

    /**
     * Returns the held facade itself, so changes made through it appear in the next serialization.
     */
    public ProgrammingLanguageFacade getProgrammingLanguageFacade() {
        return plf;
    }

    public ResourceFileTypeFacade getResourceFileTypeFacade() {
        return rf;
    }

    /**
     * Scalar getters just read the fields; before any setter or deserialization they hold Java
     * defaults of 0, null and false.
     */
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getVariant() {
        return variant;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getShared() {
        return shared;
    }

    /**
     * List getters return the field itself, not a copy, so adding to or clearing the returned list
     * changes this facade's content.
     */
    public List<PatternData> getStringRetentionPatterns() {
        return this.stringRetentionPatterns;
    }

    public List<PatternData> getStringMethodPatterns() {
        return this.stringMethodPatterns;
    }

    public List<PatternData> getStringOperandPatterns() {
        return this.stringOperandPatterns;
    }

    public List<PatternData> getStringConcatenationPatterns() {
        return this.stringConcatenationPatterns;
    }

    public List<PatternData> getStringLineFilters() {
        return this.stringLineFilters;
    }

    public List<PatternData> getStringStatementFilters() {
        return this.stringStatementFilters;
    }

    public List<PatternData> getStringLiteralFilters() {
        return this.stringLiteralFilters;
    }

    public List<PatternData> getStringMethodFilters() {
        return this.stringMethodFilters;
    }

    public List<PatternData> getStringOperandFilters() {
        return this.stringOperandFilters;
    }

    public List<PatternData> getGeneralPatterns() {
        return this.generalPatterns;
    }

    public List<PatternData> getGeneralPatternLineFilters() {
        return this.generalPatternLineFilters;
    }

    public List<PatternData> getStaticFilePatterns() {
        return this.staticFilePatterns;
    }

    public List<PatternData> getStaticFileFilters() {
        return this.staticFileFilters;
    }

    public List<PatternData> getStaticFileLineFilters() {
        return this.staticFileLineFilters;
    }

    public List<HtmlTagData> getHtmlIgnoreTags() {
        return this.htmlIgnoreTags;
    }

    public List<HtmlTagData> getHtmlIncludeTags() {
        return this.htmlIncludeTags;
    }

    public List<FileExtensionData> getFileExtensions() {
        return this.fileExtensions;
    }

    public List<FileExtensionFilterData> getFileExtensionFilters() {
        return this.fileExtensionFilters;
    }

    public List<PatternGroup> getLocaleSensitiveMethodPatternGroups() {
        return this.localeSensitiveMethodPatternGroups;
    }

    public List<PatternData> getMethodLineFilters() {
        return this.methodLineFilters;
    }

    public List<PatternData> getMethodStatementFilters() {
        return this.methodStatementFilters;
    }

    /**
     * Scalar setters store the value as given, with no checks on name, language or variant.
     */
    public void setId( long id ) {
        this.id = id;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void setLanguage( String language ) {
        this.language = language;
    }

    public void setVariant( String variant ) {
        this.variant = variant;
    }

    public void setEnabled( boolean enabled ) {
        this.enabled = enabled;
    }

    public void setShared( boolean shared ) {
        this.shared = shared;
    }

    /**
     * List setters keep the caller's list by reference, so later changes the caller makes to it
     * show up here; passing null replaces the empty default and the matching getter then returns
     * null.
     */
    public void setStringRetentionPatterns( List<PatternData> list ) {
        this.stringRetentionPatterns = list;
    }

    public void setStringMethodPatterns( List<PatternData> list ) {
        this.stringMethodPatterns = list;
    }

    public void setStringOperandPatterns( List<PatternData> list ) {
        this.stringOperandPatterns = list;
    }

    public void setStringConcatenationPatterns( List<PatternData> list ) {
        this.stringConcatenationPatterns = list;
    }

    public void setStringLineFilters( List<PatternData> list ) {
        this.stringLineFilters = list;
    }

    public void setStringStatementFilters( List<PatternData> list ) {
        this.stringStatementFilters = list;
    }

    public void setStringLiteralFilters( List<PatternData> list ) {
        this.stringLiteralFilters = list;
    }

    public void setStringMethodFilters( List<PatternData> list ) {
        this.stringMethodFilters = list;
    }

    public void setStringOperandFilters( List<PatternData> list ) {
        this.stringOperandFilters = list;
    }

    public void setGeneralPatterns( List<PatternData> list ) {
        this.generalPatterns = list;
    }

    public void setGeneralPatternLineFilters( List<PatternData> list ) {
        this.generalPatternLineFilters = list;
    }

    public void setStaticFilePatterns( List<PatternData> list ) {
        this.staticFilePatterns = list;
    }

    public void setStaticFileFilters( List<PatternData> list ) {
        this.staticFileFilters = list;
    }

    public void setStaticFileLineFilters( List<PatternData> list ) {
        this.staticFileLineFilters = list;
    }

    public void setHtmlIgnoreTags( List<HtmlTagData> list ) {
        this.htmlIgnoreTags = list;
    }

    public void setHtmlIncludeTags( List<HtmlTagData> list ) {
        this.htmlIncludeTags = list;
    }

    public void setFileExtensions( List<FileExtensionData> list ) {
        this.fileExtensions = list;
    }

    public void setFileExtensionFilters( List<FileExtensionFilterData> list ) {
        this.fileExtensionFilters = list;
    }

    /**
     * Replaces the PatternGroup list written as localeSensitiveMethodPatternGroup elements; the
     * groups are written in the order of the given list.
     */
    public void setLocaleSensitiveMethodPatternGroups( List<PatternGroup> list ) {
        this.localeSensitiveMethodPatternGroups = list;
    }

    public void setMethodLineFilters( List<PatternData> list ) {
        this.methodLineFilters = list;
    }

    /**
     * Like the other list setters, keeps the reference without copying.
     */
    public void setMethodStatementFilters( List<PatternData> list ) {
        this.methodStatementFilters = list;
    }
}
