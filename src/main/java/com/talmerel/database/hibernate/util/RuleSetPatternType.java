/*
 * Defines the kinds of rule-set entries a scan uses, each tied to a fixed integer code, and picks
 * which kinds apply to a scan result type and source language. getFilterTypes and getPatternTypes
 * build those lists case by case, asking GISupportedLanguages about language-dependent kinds and
 * treating "html" specially. getAllTypes joins the two lists, filters first. getTypeName gives
 * each kind a display label, getFilterTypeNames maps a list through it, and the boolean helpers
 * classify single kinds.
 */
package com.talmerel.database.hibernate.util;

import com.talmerel.scanner.resources.GISupportedLanguages;

import java.util.ArrayList;
import java.util.List;

/**
 * Codes are given explicitly and skip some numbers, so value() differs from ordinal(); reordering
 * constants leaves each code unchanged.
 */
public enum RuleSetPatternType {
	FILE_EXTENSIONS(1),
	STRING_LITERAL_FILTERS(3),
	STRING_METHOD_FILTERS(4),
	STRING_LINE_FILTERS(5),
	STRING_RETENTION_PATTERNS(6),
	LOCALE_SENSITIVE_METHOD_PATTERNS(7),
	METHOD_LINE_FILTERS(8),
	GENERAL_PATTERNS(9),
	STATIC_FILE_PATTERNS(10),
	STATIC_FILE_FILTERS(11),
	STATIC_FILE_LINE_FILTERS(12),
	HTML_IGNORE_TAGS(14),
	HTML_INCLUDE_TAGS(15),
	GENERAL_LINE_FILTERS(16),
	STRING_METHOD_PATTERNS(19),
	FILE_EXTENSION_FILTERS(20),
	STRING_OPERAND_PATTERNS(21),
	STRING_OPERAND_FILTERS(22),
	STRING_STATEMENT_FILTERS(23),
	STRING_CONCATENATION_PATTERNS(24),
	METHOD_STATEMENT_FILTERS(25);
	
	private Integer value;
	
	/**
	 * Stores the code, which value() returns after unboxing.
	 */
	RuleSetPatternType(int t){
		value = t;
	}
	
	public int value(){
		return value;
	}
	
	/**
	 * Builds the filter kinds for one result type, in a fixed order. For EMBEDDED_STRINGS,
	 * language must be non-null because equalsIgnoreCase is called on it. For example, "html" with
	 * all three support checks false yields STRING_LITERAL_FILTERS, STRING_LINE_FILTERS and
	 * HTML_IGNORE_TAGS.
	 */
	public static List<RuleSetPatternType> getFilterTypes(ScanResultType srt, String language){
		List<RuleSetPatternType> list = new ArrayList<RuleSetPatternType>();
		switch(srt){
			case EMBEDDED_STRINGS:
				list.add(STRING_LITERAL_FILTERS);
				if(GISupportedLanguages.isStringMethodFilterSupported(language))
					list.add(STRING_METHOD_FILTERS);
				list.add(STRING_LINE_FILTERS);
				if(GISupportedLanguages.isStringStatementSupported(language))
					list.add(STRING_STATEMENT_FILTERS);
				if(GISupportedLanguages.isStringOperatorsSupported(language))
					list.add(STRING_OPERAND_FILTERS);
				if(language.equalsIgnoreCase("html")){
					list.add(HTML_IGNORE_TAGS);
				}
				break;
			case UNSAFE_METHODS:
				// Statement filters are checked only inside this block, so a language without
				// locale-sensitive method support gets an empty list even if statements are
				// supported.
				if(GISupportedLanguages.isLocaleSensitiveMethodSupported(language)){
					list.add(METHOD_LINE_FILTERS);
					if(GISupportedLanguages.isStringStatementSupported(language))
						list.add(METHOD_STATEMENT_FILTERS);
				}
				break;
			case GENERAL_PATTERNS:
				list.add(GENERAL_LINE_FILTERS);
				break;
			case IMAGE_REFERENCES:
				list.add(STATIC_FILE_FILTERS);
				list.add(STATIC_FILE_LINE_FILTERS);
				break;
			// Any other result type yields an empty list rather than an error.
			default:
				break;
				//ignore
		}
		return list;
	}
	
	/**
	 * Builds the pattern kinds, parallel to getFilterTypes. For "html", both included tags and
	 * concatenation patterns are added, in that order, after any language-dependent kinds.
	 */
	public static List<RuleSetPatternType> getPatternTypes(ScanResultType srt, String language){
		List<RuleSetPatternType> list = new ArrayList<RuleSetPatternType>();
		switch(srt){
			case EMBEDDED_STRINGS:
				list.add(STRING_RETENTION_PATTERNS);
				if(GISupportedLanguages.isStringMethodFilterSupported(language))
					list.add(STRING_METHOD_PATTERNS);
				if(GISupportedLanguages.isStringOperatorsSupported(language))
					list.add(STRING_OPERAND_PATTERNS);
				if(language.equalsIgnoreCase("html")){
					list.add(HTML_INCLUDE_TAGS);
					list.add(STRING_CONCATENATION_PATTERNS);
				}
				break;
			case UNSAFE_METHODS:
				if(GISupportedLanguages.isLocaleSensitiveMethodSupported(language)){
					list.add(LOCALE_SENSITIVE_METHOD_PATTERNS);
				}
				break;
			case GENERAL_PATTERNS:
				list.add(GENERAL_PATTERNS);
				break;
			case IMAGE_REFERENCES:
				list.add(STATIC_FILE_PATTERNS);
				break;
			default:
				break;
				//ignore
		}
		return list;
	}
	
	/**
	 * Returns labels in the same order and count as the input list.
	 */
	public static String[] getFilterTypeNames(List<RuleSetPatternType> filterTypes){
		List<String> list = new ArrayList<String>();
		for(RuleSetPatternType t : filterTypes){
			list.add(getTypeName(t));
		}
		return list.toArray(new String[list.size()]);
	}
	
	/**
	 * Maps each kind to its display label. FILE_EXTENSIONS and FILE_EXTENSION_FILTERS have labels
	 * even though neither list builder ever returns them.
	 */
	public static String getTypeName(RuleSetPatternType t){
		switch(t){
			case FILE_EXTENSIONS:
				return "File Extensions";
			case STRING_LITERAL_FILTERS:
				return "String Content Filters";
			case STRING_METHOD_FILTERS:
				return "String Method Filters";
			case STRING_OPERAND_FILTERS:
				return "String Variable Filters";
			case STRING_LINE_FILTERS:
				return "String Line Filters";
			case STRING_STATEMENT_FILTERS:
				return "String Statement Filters";
			case STRING_RETENTION_PATTERNS:
				return "String Content Patterns";
			case LOCALE_SENSITIVE_METHOD_PATTERNS:
				return "Locale-Sensitive Methods Patterns";
			case METHOD_LINE_FILTERS:
				return "Locale-Sensitive Methods Method Line Filters";
			case METHOD_STATEMENT_FILTERS:
				return "Locale-Sensitive Methods Method Statement Filters";
			case GENERAL_PATTERNS:
				return "General Patterns";
			case STATIC_FILE_PATTERNS:
				return "Static File References Patterns";
			case STATIC_FILE_FILTERS:
				return "Static File Filters";
			case STATIC_FILE_LINE_FILTERS:
				return "Static File Line Filters";
			case HTML_IGNORE_TAGS:
				return "Ignored HTML Tags";
			case HTML_INCLUDE_TAGS:
				return "Included HTML Tags";
			case GENERAL_LINE_FILTERS:
				return "General Pattern Line Filters";
			case STRING_METHOD_PATTERNS:
				return "String Method Patterns";
			case STRING_OPERAND_PATTERNS:
				return "String Variable Patterns";
			case STRING_CONCATENATION_PATTERNS:
				return "String Concatenation Patterns";
			case FILE_EXTENSION_FILTERS:
				return "File Extension Filters";
			default:
				return "";
		}
	}
	
	/**
	 * Calls each builder once and appends filters before patterns, so callers can rely on that
	 * order.
	 */
	public static List<RuleSetPatternType> getAllTypes(ScanResultType srt, String language){
		List<RuleSetPatternType> list = new ArrayList<RuleSetPatternType>();
		list.addAll(getFilterTypes(srt, language));
		list.addAll(getPatternTypes(srt, language));
		return list;
	}
	
	/**
	 * Seven kinds count as patterns here. HTML_INCLUDE_TAGS is not among them, even though
	 * getPatternTypes returns it.
	 */
	public static boolean isPattern(RuleSetPatternType t){
		if(t == GENERAL_PATTERNS || t == LOCALE_SENSITIVE_METHOD_PATTERNS || t == STATIC_FILE_PATTERNS || t == STRING_METHOD_PATTERNS || t == STRING_OPERAND_PATTERNS || t == STRING_CONCATENATION_PATTERNS || t == STRING_RETENTION_PATTERNS){
			return true;
		}
		return false;
	}
	
	/**
	 * True for the two string-method kinds and for LOCALE_SENSITIVE_METHOD_PATTERNS.
	 */
	public static boolean hasVarTypes(RuleSetPatternType t){
		if(t == RuleSetPatternType.STRING_METHOD_PATTERNS || t == RuleSetPatternType.STRING_METHOD_FILTERS || t == RuleSetPatternType.LOCALE_SENSITIVE_METHOD_PATTERNS){
			return true;
		}
		return false;
	}
	
	/**
	 * Only LOCALE_SENSITIVE_METHOD_PATTERNS returns true here, so it is the one kind for which
	 * both this and hasVarTypes hold.
	 */
	public static boolean hasParamTypes(RuleSetPatternType t){
		if(t == RuleSetPatternType.LOCALE_SENSITIVE_METHOD_PATTERNS){
			return true;
		}
		return false;
	}
	
}
