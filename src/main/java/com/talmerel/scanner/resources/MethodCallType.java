package com.talmerel.scanner.resources;

/**
 * How a language calls a method: name(args), or [receiver name:args] messages.
 */
public enum MethodCallType {
	PARENTHESES,
	MESSAGE
}
