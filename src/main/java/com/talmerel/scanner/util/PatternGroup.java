package com.talmerel.scanner.util;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of locale-sensitive method patterns, written with one "pattern" element per entry.
 */
public class PatternGroup {
	private String name;
	private boolean enabled;
	@XStreamImplicit(itemFieldName = "pattern")
	private List<PatternData> patterns = new ArrayList<PatternData>();

	public PatternGroup(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}

	public String getName() { return name; }
	public boolean isEnabled() { return enabled; }

	/**
	 * A group read without any pattern element gets its empty list here.
	 */
	public List<PatternData> getPatterns() {
		if (patterns == null)
			patterns = new ArrayList<PatternData>();
		return patterns;
	}
}
