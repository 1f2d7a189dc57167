package com.talmerel.scanner.antlr;

/**
 * Where a string literal starts: its line, from 1, and its column, from 0.
 */
public record EmbeddedStringTokenId(int line, int charPositionInLine) {
}
