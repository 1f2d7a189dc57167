package com.talmerel.scanner.resources;

import java.util.HashMap;
import java.util.Map;

/**
 * The scanner-wide registry of language profiles, filled as rulesets are imported. An unknown
 * language supports none of the optional rules.
 */
public class GISupportedLanguages {
	private static final Map<String, ProgrammingLanguage> languages = new HashMap<String, ProgrammingLanguage>();

	public static synchronized ProgrammingLanguage addSupportedLanguage(String name, ProgrammingLanguage language) {
		return languages.put(name, language);
	}

	public static synchronized ProgrammingLanguage getLanguage(String name) {
		return languages.get(name);
	}

	public static boolean isStringMethodFilterSupported(String name) {
		ProgrammingLanguage pl = getLanguage(name);
		return pl != null && pl.getStringMethodFilter();
	}

	public static boolean isStringStatementSupported(String name) {
		ProgrammingLanguage pl = getLanguage(name);
		return pl != null && pl.getStmtTerminators() != null && !pl.getStmtTerminators().isEmpty();
	}

	public static boolean isStringOperatorsSupported(String name) {
		ProgrammingLanguage pl = getLanguage(name);
		return pl != null && pl.getStrOperators() != null && !pl.getStrOperators().isEmpty();
	}

	public static boolean isLocaleSensitiveMethodSupported(String name) {
		ProgrammingLanguage pl = getLanguage(name);
		return pl != null && pl.getLocaleSensitive();
	}

	public static MethodCallType getMethodCallType(String name) {
		ProgrammingLanguage pl = getLanguage(name);
		return pl == null ? null : pl.getMethodCallType();
	}
}
