/*
 * Holds one ruleset: its identity and flags as plain fields, and its pattern lists split over six
 * member objects, one per area of the scan (file extensions, embedded strings, general patterns,
 * static files, HTML tags, locale-sensitive methods). The members are made with the ruleset and
 * never replaced. A caller fills a list through a member's add methods and reads it back either
 * from the member or from the flat getters below, which hand out that same list. So a change made
 * through either path is seen by the other, and by every caller holding the list.
 */
package com.talmerel.scanner.util;

import java.util.Date;
import java.util.List;

/**
 * A ruleset: its settings and its lists, kept in one member object a part of the scan.
 */
public class RulesetData {
	private long id;
	private String name;
	private String language;
	private String variant;
	private boolean enabled;
	private boolean shared;
	private String owner;
	private boolean isLoaded;
	/**
	 * updated is only ever set through setUpdated. It is not derived from the patterns' own times,
	 * which PatternData.getUpdated computes separately.
	 */
	private Date updated;

	/**
	 * Each member is final and created here, so its getter below always returns the same object
	 * and never null. Code that keeps a member reference keeps seeing this ruleset's lists.
	 */
	private final RulesetFileExtensionsData fileExtensionsMember = new RulesetFileExtensionsData();
	private final RulesetEmbeddedStringsData embeddedStringsMember = new RulesetEmbeddedStringsData();
	private final RulesetGeneralPatternsData generalPatternsMember = new RulesetGeneralPatternsData();
	private final RulesetStaticFilesData staticFilesMember = new RulesetStaticFilesData();
	private final RulesetHtmlTagsData htmlTagsMember = new RulesetHtmlTagsData();
	private final RulesetLocaleSensitiveMethodsData localeSensitiveMethodsMember = new RulesetLocaleSensitiveMethodsData();

	public void setId(long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
	public String getVariant() { return variant; }
	public void setVariant(String variant) { this.variant = variant; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public void setShared(boolean shared) { this.shared = shared; }
	public void setOwner(String owner) { this.owner = owner; }
	public void setIsLoaded(boolean isLoaded) { this.isLoaded = isLoaded; }
	public Date getUpdated() { return updated; }
	public void setUpdated(Date updated) { this.updated = updated; }

	public RulesetFileExtensionsData getFileExtensionsMember() { return fileExtensionsMember; }
	public RulesetEmbeddedStringsData getEmbeddedStringsMember() { return embeddedStringsMember; }
	public RulesetGeneralPatternsData getGeneralPatternsMember() { return generalPatternsMember; }
	public RulesetStaticFilesData getStaticFilesMember() { return staticFilesMember; }
	public RulesetHtmlTagsData getHtmlTagsMember() { return htmlTagsMember; }
	public RulesetLocaleSensitiveMethodsData getLocaleSensitiveMethodsMember() { return localeSensitiveMethodsMember; }

	/**
	 * Each flat getter returns the member's own list, not a copy. Adding to it or editing its
	 * entries changes the ruleset itself, as when a caller sets a new pattern text on a filter it
	 * fetched here.
	 */
	public List<FileExtensionData> getFileExtensions() { return fileExtensionsMember.getFileExtensions(); }
	public List<FileExtensionFilterData> getFileExtensionFilters() { return fileExtensionsMember.getFileExtensionFilters(); }
	public List<PatternData> getStringLiteralFilters() { return embeddedStringsMember.getStringLiteralFilters(); }
	public List<PatternData> getStringLineFilters() { return embeddedStringsMember.getStringLineFilters(); }
	public List<PatternData> getStringMethodFilters() { return embeddedStringsMember.getStringMethodFilters(); }
	public List<PatternData> getStringStatementFilters() { return embeddedStringsMember.getStringStatementFilters(); }
	public List<PatternData> getStringOperandFilters() { return embeddedStringsMember.getStringOperandFilters(); }
	public List<PatternData> getStringRetentionPatterns() { return embeddedStringsMember.getStringRetentionPatterns(); }
	public List<PatternData> getStringMethodPatterns() { return embeddedStringsMember.getStringMethodPatterns(); }
	public List<PatternData> getStringOperandPatterns() { return embeddedStringsMember.getStringOperandPatterns(); }
	public List<PatternData> getStringConcatenationPatterns() { return embeddedStringsMember.getStringConcatenationPatterns(); }
	public List<PatternData> getGeneralPatterns() { return generalPatternsMember.getGeneralPatterns(); }
	public List<PatternData> getGeneralPatternLineFilters() { return generalPatternsMember.getGeneralPatternLineFilters(); }
	public List<PatternData> getStaticFilePatterns() { return staticFilesMember.getStaticFilePatterns(); }
	public List<PatternData> getStaticFileFilters() { return staticFilesMember.getStaticFileFilters(); }
	public List<PatternData> getStaticFileLineFilters() { return staticFilesMember.getStaticFileLineFilters(); }
	public List<HtmlTagData> getHtmlIgnoreTags() { return htmlTagsMember.getHtmlIgnoreTags(); }
	public List<HtmlTagData> getHtmlIncludeTags() { return htmlTagsMember.getHtmlIncludeTags(); }
	/**
	 * Locale-sensitive method patterns come as groups rather than as one flat list; each group's
	 * patterns are read through PatternGroup.getPatterns.
	 */
	public List<PatternGroup> getLocaleSensitiveMethodPatternGroups() { return localeSensitiveMethodsMember.getLocaleSensitiveMethodPatternGroups(); }
	public List<PatternData> getMethodLineFilters() { return localeSensitiveMethodsMember.getMethodLineFilters(); }
	public List<PatternData> getMethodStatementFilters() { return localeSensitiveMethodsMember.getMethodStatementFilters(); }
}
