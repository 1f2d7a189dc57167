package com.talmerel.scanner.resources;

/**
 * A registered resource file type: its name, its string retrieval methods and the extension of
 * its files. A type registered for the first time gets "." and its name as its extension.
 */
public class ResourceFileType {
	private final String type;
	private final String description;
	private final String method;
	private final String altMethod;
	private final String fileExtension;

	public ResourceFileType(String type, String description, String method, String altMethod, String fileExtension) {
		this.type = type;
		this.description = description;
		this.method = method;
		this.altMethod = altMethod;
		this.fileExtension = fileExtension != null ? fileExtension : "." + type;
	}

	public String getFileExtension() { return fileExtension; }
}
