package com.talmerel.scanner.resources;

import java.util.HashMap;
import java.util.Map;

/**
 * The scanner-wide registry of resource file types, filled as rulesets are imported.
 */
public class GIResourceTypes {
	private static final Map<String, ResourceFileType> resources = new HashMap<String, ResourceFileType>();

	/**
	 * The file extension registered for the type, or null when the type is not registered.
	 */
	public static synchronized String getExtensionFromType(String type) {
		ResourceFileType rft = resources.get(type);
		return rft != null ? rft.getFileExtension() : null;
	}

	public static synchronized void addSupportedResource(String type, ResourceFileType rft) {
		resources.put(type, rft);
	}
}
