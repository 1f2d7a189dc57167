package com.talmerel.scanner.util;

import com.talmerel.database.hibernate.util.RuleSetPatternType;
import com.talmerel.database.hibernate.util.ScanPriorityType;

import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * One pattern or filter of a ruleset; its type says which list of the ruleset it belongs to.
 */
public class PatternData {
	private RuleSetPatternType type;
	private String name;
	private String pattern;
	private String description;
	private String category;
	private String help;
	private boolean enabled;
	private ScanPriorityType priority;
	private String groupName;
	private String varTypes;
	private String paramTypes;
	private Date updated;

	public PatternData(RuleSetPatternType type) {
		this.type = type;
	}

	/**
	 * The pattern texts of the enabled entries, in list order.
	 */
	public static Vector<String> getPatterns(List<PatternData> list) {
		Vector<String> patterns = new Vector<String>();
		for (PatternData p : list) {
			if (p.isEnabled())
				patterns.add(p.getPattern());
		}
		return patterns;
	}

	/**
	 * The latest update time of the patterns; Date(0) when none has one.
	 */
	public static Date getUpdated(List<PatternData> list) {
		Date latest = new Date(0);
		for (PatternData p : list) {
			if (p.updated != null && p.updated.after(latest))
				latest = p.updated;
		}
		return latest;
	}

	/**
	 * Takes every setting of data except the type, name and group, and stamps this pattern as
	 * updated now.
	 */
	public void update(PatternData data) {
		pattern = data.pattern;
		description = data.description;
		category = data.category;
		help = data.help;
		enabled = data.enabled;
		priority = data.priority;
		varTypes = data.varTypes;
		paramTypes = data.paramTypes;
		updated = new Date();
	}

	public RuleSetPatternType getType() { return type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPattern() { return pattern; }
	public void setPattern(String pattern) { this.pattern = pattern; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getHelp() { return help; }
	public void setHelp(String help) { this.help = help; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public ScanPriorityType getPriority() { return priority; }
	public void setPriority(ScanPriorityType priority) { this.priority = priority; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public String getVarTypes() { return varTypes; }
	public void setVarTypes(String varTypes) { this.varTypes = varTypes; }
	public String getParamTypes() { return paramTypes; }
	public void setParamTypes(String paramTypes) { this.paramTypes = paramTypes; }
}
