package com.talmerel.scanner.resources.codegenerators;

/**
 * Outside a script block, in JSX text, the call becomes an embedded expression.
 */
public class JsPOCodeGenerator extends StandardCodeGenerator {

	@Override
	public String generateCode(String retrievalMethod, String key, String value, boolean insideBlock) {
		String code = super.generateCode(retrievalMethod, key, value, insideBlock);
		return insideBlock ? code : "{" + code + "}";
	}
}
