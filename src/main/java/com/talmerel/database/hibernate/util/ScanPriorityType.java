package com.talmerel.database.hibernate.util;

/**
 * How likely a finding is to need translation, A being the most likely.
 */
public enum ScanPriorityType {
	PRIORITY_A,
	PRIORITY_B,
	PRIORITY_C
}
