package com.talmerel.scanner.resources.files;

import com.talmerel.scanner.resources.GIResourceEntry;

import java.io.IOException;

/**
 * A resource file of externalized strings, read from path in its encoding.
 */
public abstract class ResourceFile {
	protected final String resourceEncoding;
	protected final String path;

	protected ResourceFile(String resourceEncoding, String path) {
		this.resourceEncoding = resourceEncoding;
		this.path = path;
	}

	public abstract boolean hasKey(String key);

	public abstract GIResourceEntry findEntry(String key);

	public abstract void writeFile() throws IOException;
}
