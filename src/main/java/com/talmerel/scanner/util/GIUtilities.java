package com.talmerel.scanner.util;

import java.util.Objects;

public class GIUtilities {

	/**
	 * Two nulls are equal; a null and a non-null string are not.
	 */
	public static boolean equalStrings(String s1, String s2) {
		return Objects.equals(s1, s2);
	}

	/**
	 * Trims the text and turns every run of whitespace, line separators included, into one space.
	 */
	public static String normalizeWhitespace(String text) {
		return text.trim().replaceAll("\\s+", " ");
	}

	/**
	 * Writes every separator as '/', so a path reads the same on every platform.
	 */
	public static String normalizePath(String path) {
		return path.replace('\\', '/');
	}
}
