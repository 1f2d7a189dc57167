/*
 * Keeps a ruleset's general patterns and their line filters in two lists. Both start empty, grow
 * by whole lists appended in order, and are returned live by the getters.
 */
package com.talmerel.scanner.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A ruleset's general patterns and the line filters that go with them.
 */
public class RulesetGeneralPatternsData {
	private List<PatternData> generalPatterns = new ArrayList<PatternData>();
	private List<PatternData> generalPatternLineFilters = new ArrayList<PatternData>();

	/**
	 * Passing null leaves the list unchanged.
	 */
	public void addGeneralPatterns(List<PatternData> list) {
		if (list != null)
			generalPatterns.addAll(list);
	}

	public void addGeneralPatternLineFilters(List<PatternData> list) {
		if (list != null)
			generalPatternLineFilters.addAll(list);
	}

	public List<PatternData> getGeneralPatterns() { return generalPatterns; }
	public List<PatternData> getGeneralPatternLineFilters() { return generalPatternLineFilters; }
}
