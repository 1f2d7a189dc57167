/*
 * Collects the nine pattern lists of a ruleset's embedded string scan: five kinds of filter, the
 * retention patterns and three kinds of match pattern. Each list starts empty and grows only
 * through its add method. It is read through its getter, which returns the live list.
 */
package com.talmerel.scanner.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters and retention patterns of a ruleset's embedded string scan.
 */
public class RulesetEmbeddedStringsData {
	/**
	 * The lists start empty rather than null, so a getter never returns null, even for a ruleset
	 * that names none of these patterns.
	 */
	private List<PatternData> stringLiteralFilters = new ArrayList<PatternData>();
	private List<PatternData> stringLineFilters = new ArrayList<PatternData>();
	private List<PatternData> stringMethodFilters = new ArrayList<PatternData>();
	private List<PatternData> stringStatementFilters = new ArrayList<PatternData>();
	private List<PatternData> stringOperandFilters = new ArrayList<PatternData>();
	private List<PatternData> stringRetentionPatterns = new ArrayList<PatternData>();
	private List<PatternData> stringMethodPatterns = new ArrayList<PatternData>();
	private List<PatternData> stringOperandPatterns = new ArrayList<PatternData>();
	private List<PatternData> stringConcatenationPatterns = new ArrayList<PatternData>();

	/**
	 * Each add method appends the whole list in its order and keeps duplicates. A null list adds
	 * nothing, so a caller can pass a section the ruleset lacks without checking it first. The
	 * entries themselves are shared with the caller's list, not copied.
	 */
	public void addStringLiteralFilters(List<PatternData> list) {
		if (list != null)
			stringLiteralFilters.addAll(list);
	}

	public void addStringLineFilters(List<PatternData> list) {
		if (list != null)
			stringLineFilters.addAll(list);
	}

	public void addStringMethodFilters(List<PatternData> list) {
		if (list != null)
			stringMethodFilters.addAll(list);
	}

	public void addStringStatementFilters(List<PatternData> list) {
		if (list != null)
			stringStatementFilters.addAll(list);
	}

	public void addStringOperandFilters(List<PatternData> list) {
		if (list != null)
			stringOperandFilters.addAll(list);
	}

	public void addStringRetentionPatterns(List<PatternData> list) {
		if (list != null)
			stringRetentionPatterns.addAll(list);
	}

	public void addStringMethodPatterns(List<PatternData> list) {
		if (list != null)
			stringMethodPatterns.addAll(list);
	}

	public void addStringOperandPatterns(List<PatternData> list) {
		if (list != null)
			stringOperandPatterns.addAll(list);
	}

	public void addStringConcatenationPatterns(List<PatternData> list) {
		if (list != null)
			stringConcatenationPatterns.addAll(list);
	}

	/**
	 * Getters hand out the stored list itself. Disabled entries stay in it;
	 * PatternData.getPatterns is what drops them when the pattern texts are collected.
	 */
	public List<PatternData> getStringLiteralFilters() { return stringLiteralFilters; }
	public List<PatternData> getStringLineFilters() { return stringLineFilters; }
	public List<PatternData> getStringMethodFilters() { return stringMethodFilters; }
	public List<PatternData> getStringStatementFilters() { return stringStatementFilters; }
	public List<PatternData> getStringOperandFilters() { return stringOperandFilters; }
	public List<PatternData> getStringRetentionPatterns() { return stringRetentionPatterns; }
	public List<PatternData> getStringMethodPatterns() { return stringMethodPatterns; }
	public List<PatternData> getStringOperandPatterns() { return stringOperandPatterns; }
	public List<PatternData> getStringConcatenationPatterns() { return stringConcatenationPatterns; }
}
