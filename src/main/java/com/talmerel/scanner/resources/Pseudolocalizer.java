package com.talmerel.scanner.resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a text into its pseudolocalized form: letters are accented, the text grows by about a
 * third and is marked with brackets at both ends, so that untranslated, cut or joined text stands
 * out. Escapes and placeholders such as \n, %s, %1$d and {0} stay as they are.
 */
public class Pseudolocalizer {
	private static final String PLAIN = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String ACCENTED = "àƀçđéƒĝĥîĵķĺɱñöþʠŕšţûṽŵẋýžÀƁÇĐÉƑĜĤÎĴĶĹṀÑÖÞǪŔŠŢÛṼŴẊÝŽ";
	private static final Pattern KEEP = Pattern.compile("\\\\.|%(\\d+\\$)?[-#+ 0,(]*\\d*(\\.\\d+)?[a-zA-Z]|\\{[^}]*\\}");

	public String pseudolocalize(String text) {
		StringBuilder out = new StringBuilder("[");
		Matcher keep = KEEP.matcher(text);
		int last = 0;
		while (keep.find()) {
			accent(text.substring(last, keep.start()), out);
			out.append(keep.group());
			last = keep.end();
		}
		accent(text.substring(last), out);
		for (int i = 0; i < (text.length() + 2) / 3; i++)
			out.append('~');
		return out.append(']').toString();
	}

	private static void accent(String text, StringBuilder out) {
		for (char c : text.toCharArray()) {
			int i = PLAIN.indexOf(c);
			out.append(i < 0 ? c : ACCENTED.charAt(i));
		}
	}
}
