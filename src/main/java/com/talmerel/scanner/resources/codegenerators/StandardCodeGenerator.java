package com.talmerel.scanner.resources.codegenerators;

/**
 * Fills [key] with the key and [originalString] with the string.
 */
public class StandardCodeGenerator implements CodeGenerator {

	public String generateCode(String retrievalMethod, String key, String value, boolean insideBlock) {
		return retrievalMethod.replace("[key]", key).replace("[originalString]", value);
	}
}
