package com.talmerel.scanner.resources.codegenerators;

/**
 * Writes characters outside ASCII as Unicode escapes, so the code reads the same whatever
 * encoding the Java source is compiled in.
 */
public class JavaCodeGenerator extends StandardCodeGenerator {

	@Override
	public String generateCode(String retrievalMethod, String key, String value, boolean insideBlock) {
		StringBuilder code = new StringBuilder();
		for (char c : super.generateCode(retrievalMethod, key, value, insideBlock).toCharArray())
			code.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		return code.toString();
	}
}
