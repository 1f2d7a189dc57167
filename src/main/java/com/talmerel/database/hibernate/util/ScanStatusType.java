package com.talmerel.database.hibernate.util;

import java.util.Locale;

/**
 * The status of a finding: still to be handled, filtered by a rule, marked as resolved in the
 * source, or ignored there by its issue number.
 */
public enum ScanStatusType {
	ACTIVE,
	FILTERED,
	RESOLVED,
	IGNORED;

	public String toLowerCase() {
		return name().toLowerCase(Locale.ROOT);
	}
}
