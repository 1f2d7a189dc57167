/*
 * Describes one scan, with its name, base directory, report image URL, source paths, ruleset and
 * force flag, and turns the ruleset's pattern data into the plain string lists and map the scanner
 * uses. Each converted collection is built on first request and cached in its m_ field, so a later
 * change to the ruleset, or a new ruleset set after that first call, is not seen by that getter.
 * When the ruleset is disabled, each getter caches and returns an empty collection, so a disabled
 * ruleset behaves like one with no patterns. A ruleset must be set before any of these getters or
 * the language getters is called.
 */
package com.talmerel.scanner.util;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ScanData {
    private String scanName;
    private String baseDirectory;
    private URL reportImageUrl;
    private String[] sourcePaths;
    private RulesetData rulesetData;
    private boolean doForceScan = false;

    public RulesetData getRulesetData() { return rulesetData; }
    public void setRulesetData( RulesetData rulesetData){ this.rulesetData = rulesetData; }
    
    public String getScanName() { return scanName; }
    public void setScanName(String scanName) { this.scanName = scanName; }
    public String getBaseDirectory() { return baseDirectory; }
    public void setBaseDirectory(String baseDirectory) { this.baseDirectory = baseDirectory; }
    public URL getReportImageUrl() { return reportImageUrl; }
    public void setReportImageUrl(URL reportImageUrl) { this.reportImageUrl = reportImageUrl; }
    public String[] getSourcePaths() { return sourcePaths; }
    public void setSourcePaths(String[] sourcePaths) { this.sourcePaths = sourcePaths; }
    
    /**
     * Read straight from the ruleset on each call and not cached, so these two follow
     * setRulesetData.
     */
    public String getProgrammingLanguage(){
    	return rulesetData.getLanguage();
    }
    
    public String getProgrammingLanguageVariant(){
    	return rulesetData.getVariant();
    }
	
	/**
	 * Null means not yet built; once set, the same vector is returned every time, so a caller that
	 * changes it changes every later result.
	 */
	private Vector<String> m_stringLiteralFilters = null;
	public Vector<String> getStringLiteralFilters() {
		if (m_stringLiteralFilters != null)
			return m_stringLiteralFilters;
		// PatternData.getPatterns turns the ruleset's pattern entries into a vector of strings,
		// and the assignment inside the return stores and returns the result in one step; the
		// getters below follow the same shape.
		return m_stringLiteralFilters = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getStringLiteralFilters()) : new Vector<String>();
	}
	
	private Vector<String> m_htmlIgnoreTags = null;
	public Vector<String> getHtmlIgnoreTags() {
		if (m_htmlIgnoreTags != null)
			return m_htmlIgnoreTags;
		// HTML tag lists go through HtmlTagData.getTags instead of PatternData.getPatterns.
		return m_htmlIgnoreTags = rulesetData.isEnabled() ? HtmlTagData.getTags(rulesetData.getHtmlIgnoreTags()) : new Vector<String>();
	}
	
	private Vector<String> m_htmlIncludeTags = null;
	public Vector<String> getHtmlIncludeTags() {
		if (m_htmlIncludeTags != null)
			return m_htmlIncludeTags;
		return m_htmlIncludeTags = rulesetData.isEnabled() ? HtmlTagData.getTags(rulesetData.getHtmlIncludeTags()) : new Vector<String>();
	}

	private Vector<String> m_stringRetentionPatterns = null;
	public Vector<String> getStringRetentionPatterns() {
		if (m_stringRetentionPatterns != null)
			return m_stringRetentionPatterns;
		return m_stringRetentionPatterns = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getStringRetentionPatterns()) : new Vector<String>();
	}
	
	private Vector<String> m_stringMethodPatterns = null;
	public Vector<String> getStringMethodPatterns() {
		if (m_stringMethodPatterns != null)
			return m_stringMethodPatterns;
		return m_stringMethodPatterns = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getStringMethodPatterns()) : new Vector<String>();
	}
	
	private Vector<String> m_stringOperandPatterns = null;
	public Vector<String> getStringOperandPatterns() {
		if (m_stringOperandPatterns != null)
			return m_stringOperandPatterns;
		return m_stringOperandPatterns = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getStringOperandPatterns()) : new Vector<String>();
	}
	
	private Vector<String> m_stringConcatenationPatterns = null;
	public Vector<String> getStringConcatenationPatterns() {
		if (m_stringConcatenationPatterns != null)
			return m_stringConcatenationPatterns;
		return m_stringConcatenationPatterns = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getStringConcatenationPatterns()) : new Vector<String>();
	}
	
	private Vector<String> m_stringMethodFilters = null;
	public Vector<String> getStringMethodFilters() {
		if (m_stringMethodFilters != null)
			return m_stringMethodFilters;
		return m_stringMethodFilters = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getStringMethodFilters()) : new Vector<String>();
	}
	
	private Vector<String> m_stringOperandFilters = null;
	public Vector<String> getStringOperandFilters() {
		if (m_stringOperandFilters != null)
			return m_stringOperandFilters;
		return m_stringOperandFilters = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getStringOperandFilters()) : new Vector<String>();
	}
	
	private Vector<String> m_stringLineFilters = null;
	public Vector<String> getStringLineFilters() {
		if (m_stringLineFilters != null)
			return m_stringLineFilters;
		return m_stringLineFilters = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getStringLineFilters()) : new Vector<String>();
	}
	
	private Vector<String> m_stringStatementFilters = null;
	public Vector<String> getStringStatementFilters() {
		if (m_stringStatementFilters != null)
			return m_stringStatementFilters;
		return m_stringStatementFilters = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getStringStatementFilters()) : new Vector<String>();
	}
	
	private HashMap<String, String> m_localeSensitiveMethodPatterns = null;
	/**
	 * Builds a map from each pattern string to the name of its group, taking only enabled patterns
	 * of enabled groups. Keys are the pattern strings, so if two groups hold the same pattern the
	 * group visited later wins; for example, pattern p in group A and then in group B maps p to B.
	 */
	public HashMap<String, String> getLocaleSensitiveMethodPatterns() {
		if (m_localeSensitiveMethodPatterns != null)
			return m_localeSensitiveMethodPatterns;
		// The map is cached before the enabled check, so a disabled ruleset leaves an empty map
		// cached for good.
		m_localeSensitiveMethodPatterns = new HashMap<String, String>();
		
		if (!rulesetData.isEnabled())
			return m_localeSensitiveMethodPatterns;
		
		List<PatternGroup> groups = rulesetData.getLocaleSensitiveMethodPatternGroups();
		for(PatternGroup group : groups){
			if(!group.isEnabled()){
				continue;
			}
			
			for(PatternData pat : group.getPatterns()){
				if(pat.isEnabled()){
					m_localeSensitiveMethodPatterns.put(pat.getPattern(), group.getName());
				}
			}
		}
		
		return m_localeSensitiveMethodPatterns;
	}
	
	private Vector<String> m_methodLineFilters = null;
	public Vector<String> getMethodLineFilters() {
		if (m_methodLineFilters != null)
			return m_methodLineFilters;
		return m_methodLineFilters = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getMethodLineFilters()) : new Vector<String>();
	}
	
	private Vector<String> m_methodStatementFilters = null;
	public Vector<String> getMethodStatementFilters() {
		if (m_methodStatementFilters != null)
			return m_methodStatementFilters;
		return m_methodStatementFilters = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getMethodStatementFilters()) : new Vector<String>();
	}
	
	private Vector<String> m_generalPatternLineFilters = null;
	public Vector<String> getGeneralPatternLineFilters() {
		if (m_generalPatternLineFilters != null)
			return m_generalPatternLineFilters;
		return m_generalPatternLineFilters = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getGeneralPatternLineFilters()) : new Vector<String>();
	}
	
	private Vector<String> m_generalPatterns = null;
	public Vector<String> getGeneralPatterns() {
		if (m_generalPatterns != null)
			return m_generalPatterns;
		return m_generalPatterns = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getGeneralPatterns()) : new Vector<String>();
	}
	
	private Vector<String> m_staticFilePatterns = null;
	public Vector<String> getStaticFilePatterns() {
		if (m_staticFilePatterns != null)
			return m_staticFilePatterns;
		return m_staticFilePatterns = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getStaticFilePatterns()) : new Vector<String>();
	}
	
	private Vector<String> m_staticFileFilters = null;
	public Vector<String> getStaticFileFilters() {
		if (m_staticFileFilters != null)
			return m_staticFileFilters;
		return m_staticFileFilters = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getStaticFileFilters()) : new Vector<String>();
	}
	
	private Vector<String> m_staticFileLineFilters = null;
	public Vector<String> getStaticFileLineFilters() {
		if (m_staticFileLineFilters != null)
			return m_staticFileLineFilters;
		return m_staticFileLineFilters = rulesetData.isEnabled() ? PatternData.getPatterns(rulesetData.getStaticFileLineFilters()) : new Vector<String>();
	}
	
	private Vector<String> m_FileExtensions = null;
	public Vector<String> getFileExtensions() {
		if (m_FileExtensions != null)
			return m_FileExtensions;
		// Extensions go through FileExtensionData.getExtensions rather than
		// PatternData.getPatterns.
		return m_FileExtensions = rulesetData.isEnabled() ? FileExtensionData.getExtensions(rulesetData.getFileExtensions()) : new Vector<String>();
	}
	
	private List<FileExtensionFilterData> m_FileExtensionFilters = null;
	public List<FileExtensionFilterData> getFileExtensionFilters() {
		if (m_FileExtensionFilters != null)
			return m_FileExtensionFilters;
		// Filters are cached in the form the ruleset returns them, with no conversion to strings.
		return m_FileExtensionFilters = rulesetData.isEnabled() ? rulesetData.getFileExtensionFilters() : new ArrayList<FileExtensionFilterData>();
	}
	
	/**
	 * Not cached: each call asks the ruleset again, and a disabled ruleset reports the epoch.
	 */
	public Date getRulesetUpdated() {
		return rulesetData.isEnabled() ? rulesetData.getUpdated() : new Date(0);
	}
	
	/**
	 * The force flag starts false and is only stored and returned here.
	 */
	public void setForceScan(boolean doForce) { doForceScan = doForce; }
	public boolean getForceScan() { return doForceScan; }
}
