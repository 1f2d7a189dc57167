package com.talmerel.scanner.resources.codegenerators;

/**
 * Inside a PHP block the call stands as it is; in the page's HTML it is echoed from a PHP block
 * of its own.
 */
public class PhpHTMLCodeGenerator extends StandardCodeGenerator {

	@Override
	public String generateCode(String retrievalMethod, String key, String value, boolean insideBlock) {
		String code = super.generateCode(retrievalMethod, key, value, insideBlock);
		return insideBlock ? code : "<?php echo " + code + "; ?>";
	}
}
