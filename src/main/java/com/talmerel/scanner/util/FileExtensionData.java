package com.talmerel.scanner.util;

import java.util.List;
import java.util.Vector;

/**
 * A file extension the ruleset scans, such as "java".
 */
public class FileExtensionData {
	private String name;

	public static Vector<String> getExtensions(List<FileExtensionData> list) {
		Vector<String> extensions = new Vector<String>();
		for (FileExtensionData e : list)
			extensions.add(e.name);
		return extensions;
	}
}
