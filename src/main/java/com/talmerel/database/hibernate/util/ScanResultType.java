package com.talmerel.database.hibernate.util;

/**
 * The kinds of scan a ruleset drives; each analyzer reports findings of one kind.
 */
public enum ScanResultType {
	EMBEDDED_STRINGS,
	UNSAFE_METHODS,
	GENERAL_PATTERNS,
	IMAGE_REFERENCES;

	public String getValue() {
		return name();
	}
}
