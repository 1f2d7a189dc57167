package com.talmerel.scanner.resources;

/**
 * One entry of a resource file.
 */
public class GIResourceEntry {
	private final String key;
	private final String value;

	public GIResourceEntry(GIResourceKey resourceKey) {
		key = resourceKey.getKey();
		value = resourceKey.getValue();
	}

	public String getKey() { return key; }
	public String getValue() { return value; }
}
