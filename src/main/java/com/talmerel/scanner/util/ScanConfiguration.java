package com.talmerel.scanner.util;

import com.talmerel.database.hibernate.util.ProjectDao;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings of one scan of a project, read from the scan_settings table. A setting that is not
 * stored has the default its getter names.
 */
public class ScanConfiguration {
	private final String projectName;
	private final String scanName;
	private final Map<String, String> settings;

	public ScanConfiguration(String projectName, String scanName) {
		this(projectName, scanName, ProjectDao.getScanSettings(projectName, scanName));
	}

	private ScanConfiguration(String projectName, String scanName, Map<String, String> settings) {
		this.projectName = projectName;
		this.scanName = scanName;
		this.settings = settings;
	}

	/**
	 * A configuration with every setting at its default, and so no source paths.
	 */
	public static ScanConfiguration getEmptyScanConfiguration(String scanName, String projectName) {
		return new ScanConfiguration(projectName, scanName, new HashMap<String, String>());
	}

	/**
	 * A scan is valid once it names at least one source path.
	 */
	public boolean isValid() {
		return getSourcePaths().length > 0;
	}

	private String get(String setting, String dflt) {
		String value = settings.get(setting);
		return value == null ? dflt : value;
	}

	private boolean getBoolean(String setting) {
		return Boolean.parseBoolean(get(setting, "false"));
	}

	public String getProjectName() { return projectName; }
	public String getScanName() { return scanName; }

	/**
	 * sourcePaths: the paths to scan, separated by ';', relative to the project's base path.
	 */
	public String[] getSourcePaths() {
		String paths = get("sourcePaths", "").trim();
		return paths.isEmpty() ? new String[0] : paths.split("\\s*;\\s*");
	}

	/** sourceEncoding, by default UTF-8. */
	public String getSourceEncoding() { return get("sourceEncoding", "UTF-8"); }

	/** resourceEncoding, by default UTF-8. */
	public String getResourceEncoding() { return get("resourceEncoding", "UTF-8"); }

	/**
	 * resourceFile, by default messages.po: the PO file of a source file. A relative path lies in
	 * the source file's folder.
	 */
	public String getResourceFilePath(String sourceFileName) {
		File resourceFile = new File(get("resourceFile", "messages.po"));
		if (resourceFile.isAbsolute())
			return resourceFile.getPath();
		return new File(new File(sourceFileName).getAbsoluteFile().getParentFile(), resourceFile.getPath()).getPath();
	}

	/** programmingLanguage, by default none (""). */
	public String getProjectProgrammingLanguage() { return get("programmingLanguage", ""); }

	public void setProjectProgrammingLanguage(String language) { settings.put("programmingLanguage", language); }

	/** useRetrievalClass, by default false. */
	public boolean getUseRetrievalClass() { return getBoolean("useRetrievalClass"); }

	/** stringRetrievalClass: the import line of the string retrieval class, by default none. */
	public String getStringRetrievalClass() { return get("stringRetrievalClass", ""); }

	/** shareCommonStrings, by default false. */
	public boolean getShareCommonStrings() { return getBoolean("shareCommonStrings"); }

	/**
	 * stringRetrievalMethod: the code that replaces a string, [key] standing for its key and
	 * [originalString] for the string; by default _("[originalString]").
	 */
	public String getStringRetrievalMethod() { return get("stringRetrievalMethod", "_(\"[originalString]\")"); }

	/** ignoreNextLineComment, by default IGNORE_NEXT_LINE. */
	public String getIgnoreNextLineComment() { return get("ignoreNextLineComment", "IGNORE_NEXT_LINE"); }

	/** startIgnoreComment, by default BEGIN_IGNORE. */
	public String getStartIgnoreComment() { return get("startIgnoreComment", "BEGIN_IGNORE"); }

	/** endIgnoreComment, by default END_IGNORE. */
	public String getEndIgnoreComment() { return get("endIgnoreComment", "END_IGNORE"); }

	/** ignoreIssueComment: followed by n, ignores the line's n-th string; by default IGNORE_ISSUE_. */
	public String getIgnoreIssueComment() { return get("ignoreIssueComment", "IGNORE_ISSUE_"); }

	/** resolvedComment, by default RESOLVED. */
	public String getResolvedComment() { return get("resolvedComment", "RESOLVED"); }

	/** useDictionary: whether a one-word string found in the dictionary gets priority A; by default false. */
	public boolean getUseDictionary() { return getBoolean("useDictionary"); }
}
