/*
 * Holds the file extensions a ruleset scans and the regular expressions that leave files out. Each
 * sits in a list that starts empty, that the add methods append to, and that the getters return as
 * is.
 */
package com.talmerel.scanner.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The file extensions a ruleset scans and the filters that leave files out.
 */
public class RulesetFileExtensionsData {
	private List<FileExtensionData> fileExtensions = new ArrayList<FileExtensionData>();
	private List<FileExtensionFilterData> fileExtensionFilters = new ArrayList<FileExtensionFilterData>();

	/**
	 * A null list adds nothing; duplicates are kept.
	 */
	public void addFileExtensions(List<FileExtensionData> list) {
		if (list != null)
			fileExtensions.addAll(list);
	}

	public void addExtensionFilters(List<FileExtensionFilterData> list) {
		if (list != null)
			fileExtensionFilters.addAll(list);
	}

	public List<FileExtensionData> getFileExtensions() { return fileExtensions; }
	public List<FileExtensionFilterData> getFileExtensionFilters() { return fileExtensionFilters; }
}
