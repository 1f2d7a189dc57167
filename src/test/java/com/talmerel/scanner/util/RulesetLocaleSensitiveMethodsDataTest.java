/*
 * Tests RulesetLocaleSensitiveMethodsData, which keeps locale-sensitive method patterns in named
 * groups and method line filters in an ungrouped list. Patterns are addressed by pattern type,
 * group name and pattern name. The shared fixture has an enabled group Dates with format, a
 * disabled group Off with sort, and one line filter named root.
 */
package com.talmerel.scanner.util;

import static org.junit.Assert.*;

import com.talmerel.database.hibernate.util.RuleSetPatternType;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class RulesetLocaleSensitiveMethodsDataTest {

	/**
	 * Builds an enabled pattern whose name is set as given. It is package-visible so that
	 * UtilitiesTest can reuse it.
	 */
	static PatternData pattern(RuleSetPatternType type, String name, String pattern) {
		PatternData pd = new PatternData(type);
		pd.setName(name);
		pd.setPattern(pattern);
		pd.setEnabled(true);
		return pd;
	}

	private static final RuleSetPatternType LSM = RuleSetPatternType.LOCALE_SENSITIVE_METHOD_PATTERNS;

	private RulesetLocaleSensitiveMethodsData data() {
		RulesetLocaleSensitiveMethodsData data = new RulesetLocaleSensitiveMethodsData();
		PatternGroup dates = new PatternGroup("Dates", true);
		dates.getPatterns().add(pattern(LSM, "format", "format"));
		PatternGroup off = new PatternGroup("Off", false);
		off.getPatterns().add(pattern(LSM, "sort", "sort"));
		data.addAllLocaleSensitiveMethodPatternGroups(Arrays.asList(dates, off));
		data.addMethodLineFilters(Arrays.asList(pattern(RuleSetPatternType.METHOD_LINE_FILTERS, "root", "ROOT")));
		return data;
	}

	@Test
	public void addGetUpdateAndRemovePatterns() {
		RulesetLocaleSensitiveMethodsData data = data();
		assertEquals("Dates", data.getPattern(LSM, "Dates", "format").getGroupName());
		// Only enabled groups count: Dates gives format, and sort from Off is left out.
		assertEquals(1, data.getLocaleSensitiveMethodPatterns().size());
		assertTrue(data.getLocaleSensitiveMethodPatterns("Off").isEmpty());
		// A group that does not exist gives an empty list rather than null.
		assertTrue(data.getLocaleSensitiveMethodPatterns("Missing").isEmpty());

		assertTrue(data.addPattern(LSM, "Dates", pattern(LSM, "parse", "parse")));
		// Adding to a group that does not exist is refused with false.
		assertFalse(data.addPattern(LSM, "Missing", pattern(LSM, "x", "x")));
		assertEquals(2, data.getLocaleSensitiveMethodPatterns("Dates").size());

		PatternData changed = pattern(LSM, "parse", "parse\\(");
		// The update finds the pattern by name within the group and replaces its pattern text.
		data.updatePattern(LSM, "Dates", changed);
		assertEquals("parse\\(", data.getPattern(LSM, "Dates", "parse").getPattern());

		data.removePattern(LSM, "Dates", "parse");
		assertNull(data.getPattern(LSM, "Dates", "parse"));
		// Line filters are not grouped, so the group name is null.
		data.removePattern(RuleSetPatternType.METHOD_LINE_FILTERS, null, "root");
		assertTrue(data.getMethodLineFilters().isEmpty());
	}

	@Test
	public void copyAddsPatternsOfMatchingGroupsOnly() {
		RulesetLocaleSensitiveMethodsData target = new RulesetLocaleSensitiveMethodsData();
		target.addLocaleSensitiveMethodPatternGroups(new PatternGroup("Dates", true));
		RulesetLocaleSensitiveMethodsData source = data();
		source.setMethodLineFiltersUpdated(new Date(500));
		// Copying adds source patterns only to groups the target already has, so Off is not
		// created. The line filters and the updated time, 500 ms after the epoch, are carried
		// over.
		target.copy(source);
		assertEquals(1, target.getLocaleSensitiveMethodPatterns("Dates").size());
		assertNull(target.findGroup("Off"));
		assertEquals(1, target.getMethodLineFilters().size());
		assertEquals(new Date(500), target.getUpdated());
	}

	@Test
	public void recalculateUpdatedIgnoresDisabledGroups() {
		RulesetLocaleSensitiveMethodsData data = data();
		data.recalculateUpdated();
		// Fresh patterns leave the updated time at the epoch.
		assertEquals(new Date(0), data.getUpdated());

		data.updatePattern(LSM, "Off", pattern(LSM, "sort", "sort"));
		data.recalculateUpdated();
		// A change in the disabled group Off does not move the updated time.
		assertEquals(new Date(0), data.getUpdated());

		long before = System.currentTimeMillis();
		data.updatePattern(LSM, "Dates", pattern(LSM, "format", "format\\("));
		data.recalculateUpdated();
		// A change in the enabled group Dates sets the updated time to at least the moment before
		// the update.
		assertTrue(data.getUpdated().getTime() >= before);
	}
}
