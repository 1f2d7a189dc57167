/*
 * Replaces @key@ markers in template lines with values, and returns null for a line to be dropped
 * when a marker in it has no value.
 */
package com.talmerel.scanner.util;

import java.util.List;

public class TemplateFileSubstitution {
	
	private final String key;
	private final String value;
	private final boolean keepLineIfEmpty;
	
	public TemplateFileSubstitution(String key, String value, boolean keepLineIfEmpty) {
		this.key = key;
		this.value = value;
		this.keepLineIfEmpty = keepLineIfEmpty;
	}
	
	public static String performSubstitutions(String line, List<TemplateFileSubstitution> substitutions){
		if(line == null || line.isEmpty()){
			return "";
		}
		
		String result = line;
		boolean hasIgnoreIfEmpty = false;
		for(TemplateFileSubstitution substitution : substitutions){
			
			String matchString = "@"+substitution.key+"@";
			String value = substitution.value;
			if(result.indexOf(matchString) == -1){
				continue;
			}

			if(value != null){
				if(value.isEmpty()){
					hasIgnoreIfEmpty |= !substitution.keepLineIfEmpty;
					if(substitution.keepLineIfEmpty){
						result = result.replace(matchString, "");
					}
				}else{
					result = result.replace(matchString, value);
				}
			}else{
				hasIgnoreIfEmpty |= !substitution.keepLineIfEmpty;
				if(substitution.keepLineIfEmpty){
					result = result.replace(matchString, "");
				}
			}
		}

		// a null result tells the caller to drop the line
		if(hasIgnoreIfEmpty == true){
			return null;
		}
		
		return result;
	}
}
