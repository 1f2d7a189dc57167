/*
 * Holds a ruleset's locale-sensitive method patterns, sorted into named groups, plus two flat
 * lists of method line filters and method statement filters, each with its own last-updated date.
 * Callers load data through the add methods and the matching set...Updated setters. They then look
 * up, add, update or remove single patterns by RuleSetPatternType, group name and pattern name,
 * and the group case resolves the group through findGroup first. getUpdated reports the newest of
 * the three dates, and recalculateUpdated rebuilds all three from the patterns themselves.
 */
package com.talmerel.scanner.util;

import com.talmerel.database.hibernate.util.RuleSetPatternType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RulesetLocaleSensitiveMethodsData {
	
  //List of groups is used to associate patterns with groups.
	private List<PatternGroup> localeSensitiveMethodPatternGroups = new ArrayList<PatternGroup>();
	/**
	 * Each date starts at the epoch, and the setters turn null back into the epoch, so getUpdated
	 * can compare them without null checks.
	 */
	private Date localeSensitiveMethodPatternGroupsUpdated = new Date(0);
	
    private List<PatternData> methodLineFilters = new ArrayList<PatternData>();
    private Date methodLineFiltersUpdated = new Date(0);

    private List<PatternData> methodStatementFilters = new ArrayList<PatternData>();
    private Date methodStatementFiltersUpdated = new Date(0);
	

    /**
     * Flattens the patterns of every enabled group into a new list, in group order; disabled
     * groups add nothing, and no per-pattern enabled flag is checked here. The list is new, but it
     * holds the same PatternData objects as the groups.
     */
    public List<PatternData> getLocaleSensitiveMethodPatterns() {
    	List<PatternData> list = new ArrayList<PatternData>();
    	for(PatternGroup g : localeSensitiveMethodPatternGroups){
    		if(!g.isEnabled()){
    			continue;
    		}
    		list.addAll(g.getPatterns());
    	}
   	
		return list;
	}

	/**
	 * Does the same flattening for one group only; an unknown name is logged and, like a disabled
	 * group, yields an empty list rather than null.
	 */
	public List<PatternData> getLocaleSensitiveMethodPatterns(String groupName) {
		List<PatternData> list = new ArrayList<PatternData>();
		
		PatternGroup group = findGroup(groupName);
		
		if(group == null){
			GyzrLogger.getLogger(getClass()).error("Unable to find rule set pattern group: "+ groupName);
			return list;
		}
		
		//We need to skip adding the group if it isn't enabled.
		if(!group.isEnabled()){
			return list;
		}
		
		list.addAll(group.getPatterns());
		
		return list;
	}

	/**
	 * Returns the live list, so changes made through it change this object; the same holds for the
	 * statement filters and the group list getters.
	 */
	public List<PatternData> getMethodLineFilters() {
        return methodLineFilters;
    }

    public List<PatternData> getMethodStatementFilters() {
        return methodStatementFilters;
    }

    /**
     * Picks the newest of the three dates, starting from the epoch; for example, dates at seconds
     * 5, 3 and 9 give 9, and three epoch dates give the epoch.
     */
    public Date getUpdated() {
        Date returnDate = new Date(0);
        if (localeSensitiveMethodPatternGroupsUpdated.after(returnDate))
            returnDate = localeSensitiveMethodPatternGroupsUpdated;
        if (methodLineFiltersUpdated.after(returnDate))
            returnDate = methodLineFiltersUpdated;
        if (methodStatementFiltersUpdated.after(returnDate))
            returnDate = methodStatementFiltersUpdated;

        return returnDate;
    }

    /**
     * Stamps every pattern of each group with that group's name before storing the group, so
     * patterns later flattened out of the groups still carry their group name; a null list is
     * ignored.
     */
    public void addAllLocaleSensitiveMethodPatternGroups(List<PatternGroup> groups){
    	if(groups == null){
    		return;
    	}
    	
    	for(PatternGroup g : groups){
    		List<PatternData> list = g.getPatterns();
    		for(PatternData d : list){
    			d.setGroupName(g.getName());
    		}
    		localeSensitiveMethodPatternGroups.add(g);
    	}
    	
    }
    
	
	/**
	 * Stores the group as it is, without setting the group name on its patterns as the list
	 * variant does; null is ignored.
	 */
	public void addLocaleSensitiveMethodPatternGroups(PatternGroup group){
		if(group != null){
			localeSensitiveMethodPatternGroups.add(group);
		}
	}
    
    
	public void setLocaleSensitiveMethodPatternGroupsUpdated(Date date) {
		localeSensitiveMethodPatternGroupsUpdated = date == null ? new Date(0) : date;
	}

    public void addMethodLineFilters(List<PatternData> patterns) {
        if (patterns != null)
            methodLineFilters.addAll(patterns);
    }

    public void addMethodStatementFilters(List<PatternData> patterns) {
        if (patterns != null)
            methodStatementFilters.addAll(patterns);
    }

    public void setMethodLineFiltersUpdated(Date date) {
        methodLineFiltersUpdated = date == null ? new Date(0) : date;
    }

    public void setMethodStatementFiltersUpdated(Date date) {
        methodStatementFiltersUpdated = date == null ? new Date(0) : date;
    }

	public List<PatternGroup> getLocaleSensitiveMethodPatternGroups() {
		return localeSensitiveMethodPatternGroups;
	}

	/**
	 * Deletes the first pattern whose name equals patternName from the list chosen by type;
	 * groupName is used only for the group case, where an unknown group is logged. Returning
	 * straight after the removal stops the loop before its iterator advances over the changed
	 * list. When no name matches, nothing changes.
	 */
	public void removePattern(RuleSetPatternType type, String groupName, String patternName){
    	
    	switch(type){
    		case LOCALE_SENSITIVE_METHOD_PATTERNS:{
				PatternGroup group = findGroup(groupName);
				
				if(group == null){
					GyzrLogger.getLogger(getClass()).error("Unable to find rule set pattern group: "+ groupName);
					return;
				}
				
				List<PatternData> list = group.getPatterns();
				
             
                for(PatternData data: list){
                	if(data.getName().equals(patternName)){
                		list.remove(data);
                		return;
                	}
                }
                break;
    		}

            case METHOD_LINE_FILTERS:{
                for(PatternData data: methodLineFilters){
                    if(data.getName().equals(patternName)){
                        methodLineFilters.remove(data);
                        return;
                    }
                }
                break;
            }

            case METHOD_STATEMENT_FILTERS:{
                for(PatternData data: methodStatementFilters){
                    if(data.getName().equals(patternName)){
                        methodStatementFilters.remove(data);
                        return;
                    }
                }
                break;
            }

    	}
    	
    }
    
    /**
     * Looks up by the same rules as removePattern and returns the first pattern with a matching
     * name, or null when the group is unknown or no name matches.
     */
    public PatternData getPattern(RuleSetPatternType type, String groupName, String patternName){
    	
    	switch(type){
    		case LOCALE_SENSITIVE_METHOD_PATTERNS:{
				PatternGroup group = findGroup(groupName);
				
				if(group == null){
					GyzrLogger.getLogger(getClass()).error("Unable to find rule set pattern group: "+ groupName);
					return null;
				}
				
				List<PatternData> list = group.getPatterns();
				
                for(PatternData data: list){
                	if(data.getName().equals(patternName)){
                		return data;
                	}
                }
                break;
    		}

            case METHOD_LINE_FILTERS:{
                for(PatternData data: methodLineFilters){
                    if(data.getName().equals(patternName)){
                        return data;
                    }
                }
                break;
            }

            case METHOD_STATEMENT_FILTERS:{
                for(PatternData data: methodStatementFilters){
                    if(data.getName().equals(patternName)){
                        return data;
                    }
                }
                break;
            }

    	}
    	
    	return null;
    }
    
	/**
	 * Appends patternData to the list chosen by type, or to the named group, and returns false for
	 * null data or an unknown group. No name check is made, so a second pattern with an existing
	 * name is added, but getPattern, updatePattern and removePattern reach only the first one.
	 */
	public boolean addPattern(RuleSetPatternType type, String groupName, PatternData patternData){
    	if(patternData == null){
    		return false;
    	}
    	
    	switch(type){
			case LOCALE_SENSITIVE_METHOD_PATTERNS:
				PatternGroup group = findGroup(groupName);
				
				if(group == null){
					GyzrLogger.getLogger(getClass()).error("Unable to find rule set pattern group: "+ groupName);
					return false;
				}
				group.getPatterns().add(patternData);
                break;

            case METHOD_LINE_FILTERS:{
                methodLineFilters.add(patternData);
                break;
            }

            case METHOD_STATEMENT_FILTERS:{
                methodStatementFilters.add(patternData);
                break;
            }

    	}
    	
    	return true;
    }
    
	/**
	 * Linear search that returns the first group whose name equals groupName, or null when none
	 * does.
	 */
	public PatternGroup findGroup(String groupName){
		for(PatternGroup g : localeSensitiveMethodPatternGroups){
			if(g.getName().equals(groupName)){
				return g;
			}
		}
		
		return null;
	}
    
    /**
     * Finds the stored pattern by patternData's own name and calls update on it in place, so the
     * stored object is kept and only its contents change; nothing is added when no name matches.
     */
    public void updatePattern(RuleSetPatternType type, String groupName, PatternData patternData){
    	if(patternData == null){
    		return;
    	}
    	
		switch(type){
			case LOCALE_SENSITIVE_METHOD_PATTERNS:{
				PatternGroup group = findGroup(groupName);
				
				if(group == null){
					GyzrLogger.getLogger(getClass()).error("Unable to find rule set pattern group: "+ groupName);
					return;
				}
				
				List<PatternData> list = group.getPatterns();
				
                for(PatternData data: list){
                	if(data.getName().equals(patternData.getName())){
                		data.update(patternData);
                		return;
                	}
                }
                break;
			}

            case METHOD_LINE_FILTERS:{
                for(PatternData data: methodLineFilters){
                    if(data.getName().equals(patternData.getName())){
                        data.update(patternData);
                        return;
                    }
                }
                break;
            }

            case METHOD_STATEMENT_FILTERS:{
                for(PatternData data: methodStatementFilters){
                    if(data.getName().equals(patternData.getName())){
                        data.update(patternData);
                        return;
                    }
                }
                break;
            }

		}
    }

    /**
     * Merges data into this instance: patterns are appended only to groups already present here
     * under the same name, so groups that exist only in data are skipped, while both filter lists
     * are appended whole. The three dates are then taken from data, replacing this instance's
     * dates.
     */
    public void copy(RulesetLocaleSensitiveMethodsData data) {
    	if(data == null){
    		return;
    	}
    	
    	
    	//Add the patterns of the matching groups of the given data to this instance's groups.
    	for(PatternGroup group: localeSensitiveMethodPatternGroups){
    		PatternGroup origGroup = data.findGroup(group.getName());
    		
    		if(origGroup == null){
    			continue;
    		}
    		
    		group.getPatterns().addAll(origGroup.getPatterns());
    	}
    	localeSensitiveMethodPatternGroupsUpdated = data.localeSensitiveMethodPatternGroupsUpdated;
    	
        methodLineFilters.addAll(data.methodLineFilters);
        methodLineFiltersUpdated = data.methodLineFiltersUpdated;

        methodStatementFilters.addAll(data.methodStatementFilters);
        methodStatementFiltersUpdated = data.methodStatementFiltersUpdated;
    }
    

    public void recalculateUpdated() {
    	// Because getLocaleSensitiveMethodPatterns skips disabled groups, patterns in disabled
    	// groups do not count toward the group date.
    	localeSensitiveMethodPatternGroupsUpdated = PatternData.getUpdated(getLocaleSensitiveMethodPatterns());
        methodLineFiltersUpdated = PatternData.getUpdated(methodLineFilters);
        methodStatementFiltersUpdated = PatternData.getUpdated(methodStatementFilters);
    }
}
