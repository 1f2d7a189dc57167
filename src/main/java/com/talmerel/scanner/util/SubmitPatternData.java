/*
 * Pairs a ruleset id with a pattern copy built field by field, plus a projectscans string that
 * starts empty.
 */
package com.talmerel.scanner.util;

/**
 * Holds a copy of a pattern together with the id of the ruleset it belongs to.
 */
public class SubmitPatternData {
    long rulesetId;
    PatternData pd;
    String projectscans;

    /**
     * Creates a new PatternData of the same type and copies each listed property through its
     * setter, so setting p's properties afterwards does not change pd; p must not be null.
     */
    public SubmitPatternData(long id, PatternData p) {
        pd = new PatternData(p.getType());
        pd.setName(p.getName());
        pd.setPattern(p.getPattern());
        pd.setDescription(p.getDescription());
        pd.setCategory(p.getCategory());
        pd.setHelp(p.getHelp());
        pd.setEnabled(p.isEnabled());
        pd.setPriority(p.getPriority());
        pd.setGroupName(p.getGroupName());
        pd.setVarTypes(p.getVarTypes());
        pd.setParamTypes(p.getParamTypes());
        
        rulesetId = id;
        projectscans = "";
    }

    
    public String getProjectscans() {
		return projectscans;
	}


	public void setProjectscans(String projectscans) {
		this.projectscans = projectscans;
	}


	public long getRulesetId() {
        return rulesetId;
    }

    public PatternData getPatternData() {
        return pd;
    }
}
