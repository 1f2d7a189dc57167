package com.talmerel.scanner.resources.codegenerators;

/**
 * Writes the code that replaces an externalized string in a source file of its language.
 */
public interface CodeGenerator {

	/**
	 * @param retrievalMethod the scan's string retrieval method, with [key] and [originalString]
	 * @param insideBlock whether the string stands inside a code block rather than in markup
	 */
	String generateCode(String retrievalMethod, String key, String value, boolean insideBlock);
}
