/*
 * Keeps three lists for a ruleset's static file references: the patterns, the filters and the line
 * filters. Each starts empty and takes whole lists, in order, through its add method, which skips
 * null. Each is returned live by its getter, so appending to a getter's result also changes this
 * object.
 */
package com.talmerel.scanner.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A ruleset's static file reference patterns and their filters.
 */
public class RulesetStaticFilesData {
	private List<PatternData> staticFilePatterns = new ArrayList<PatternData>();
	private List<PatternData> staticFileFilters = new ArrayList<PatternData>();
	private List<PatternData> staticFileLineFilters = new ArrayList<PatternData>();

	public void addStaticFilePatterns(List<PatternData> list) {
		if (list != null)
			staticFilePatterns.addAll(list);
	}

	public void addStaticFileFilters(List<PatternData> list) {
		if (list != null)
			staticFileFilters.addAll(list);
	}

	public void addStaticFileLineFilters(List<PatternData> list) {
		if (list != null)
			staticFileLineFilters.addAll(list);
	}

	public List<PatternData> getStaticFilePatterns() { return staticFilePatterns; }
	public List<PatternData> getStaticFileFilters() { return staticFileFilters; }
	public List<PatternData> getStaticFileLineFilters() { return staticFileLineFilters; }
}
