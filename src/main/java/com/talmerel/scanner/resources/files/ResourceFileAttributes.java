package com.talmerel.scanner.resources.files;

/**
 * Attributes a caller hands on to a resource file; PO files need none.
 */
public class ResourceFileAttributes {
}
