package com.talmerel.scanner.util;

/**
 * Scanner-wide configuration.
 */
public class GyzrConfig {
	private static final GyzrConfig INSTANCE = new GyzrConfig();

	public static GyzrConfig getInstance() {
		return INSTANCE;
	}

	/**
	 * An empty configuration for the same project and scan as sc.
	 */
	public ScanConfiguration getEmptyScanConfiguration(ScanConfiguration sc) {
		return ScanConfiguration.getEmptyScanConfiguration(sc.getScanName(), sc.getProjectName());
	}
}
