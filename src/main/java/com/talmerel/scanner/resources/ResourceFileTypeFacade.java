package com.talmerel.scanner.resources;

/**
 * The resource file type as a ruleset export writes it.
 */
public class ResourceFileTypeFacade {
	private String extension;
	private String description;
	private String method;
	private String altmethod;

	public String getExtension() { return extension; }
	public String getDescription() { return description; }
	public String getMethod() { return method; }
	public String getAltmethod() { return altmethod; }
}
