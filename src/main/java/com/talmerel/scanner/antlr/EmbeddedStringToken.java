package com.talmerel.scanner.antlr;

/**
 * A parsed string literal with the call it is an argument of, such as "log.debug" or
 * "@SuppressWarnings"; null when it is no call's argument.
 */
public record EmbeddedStringToken(String methodName) {
}
