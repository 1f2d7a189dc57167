package com.talmerel.database.hibernate.util;

/**
 * A source file that cannot be parsed.
 */
public class FileParseException extends RuntimeException {
}
