package com.talmerel.scanner.resources;

import com.talmerel.scanner.resources.codegenerators.CodeGenerator;
import com.talmerel.scanner.resources.files.ResourceFile;
import com.talmerel.scanner.resources.files.ResourceFileAttributes;
import com.talmerel.scanner.util.ScanConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A kind of resource file that strings are externalized into; subclasses register a code
 * generator for each language they serve.
 */
public abstract class GIResource {
	protected final Map<String, CodeGenerator> m_codeGenerators = new HashMap<String, CodeGenerator>();

	/**
	 * Stores the string in its resource file and returns the code that replaces it in the source.
	 */
	public abstract String externalizeString(ScanConfiguration scanConfig, GIResourceKey keyEntry, boolean insideBlock, ResourceFileAttributes attrs);

	/**
	 * The scan's string retrieval method filled in by the generator of the scan's language; null
	 * when no generator serves that language.
	 */
	public String generateReplacementText(ScanConfiguration scanConfig, String key, String fileName, boolean insideBlock, String value) {
		CodeGenerator generator = m_codeGenerators.get(scanConfig.getProjectProgrammingLanguage());
		return generator == null ? null : generator.generateCode(scanConfig.getStringRetrievalMethod(), key, value, insideBlock);
	}

	/**
	 * The source file's name and the string's words, e.g. Editor.SAVE_FILE for "Save file" in
	 * Editor.java, with _1, _2 ... appended while the resource file holds the key.
	 */
	public String generateKey(ResourceFile resourceFile, ScanConfiguration scanConfig, String theString, File path) {
		String name = path.getName();
		if (name.lastIndexOf('.') > 0)
			name = name.substring(0, name.lastIndexOf('.'));
		StringBuilder words = new StringBuilder();
		for (String word : theString.split("[^\\p{L}\\p{N}]+")) {
			if (!word.isEmpty() && words.length() < 32)
				words.append(words.length() > 0 ? "_" : "").append(word.toUpperCase(Locale.ROOT));
		}
		String base = name + "." + (words.length() == 0 ? "STRING" : words);
		String key = base;
		for (int i = 1; resourceFile.hasKey(key); i++)
			key = base + "_" + i;
		return key;
	}
}
