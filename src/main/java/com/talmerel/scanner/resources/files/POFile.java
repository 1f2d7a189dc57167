package com.talmerel.scanner.resources.files;

import com.talmerel.scanner.resources.GIResourceEntry;
import com.talmerel.scanner.resources.GIResourceKey;
import com.talmerel.scanner.resources.Pseudolocalizer;
import com.talmerel.scanner.util.UnicodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A gettext PO file: msgid is the key, msgstr the value, both kept as escaped in the file. An
 * existing file is read when the object is made; writeFile writes it back in the resource
 * encoding, with its header entry.
 */
public class POFile extends ResourceFile {
	private final List<GIResourceEntry> entries = new ArrayList<GIResourceEntry>();

	public POFile(String resourceEncoding, String sourceEncoding, String path, ResourceFileAttributes attrs) {
		super(resourceEncoding, path);
		File file = new File(path);
		if (!file.isFile())
			return;
		List<String> lines;
		try {
			lines = Files.readAllLines(file.toPath(), Charset.forName(resourceEncoding));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		String key = null;
		String value = null;
		for (String line : lines) {
			line = line.replace("\uFEFF", "").trim();
			if (line.startsWith("msgid ")) {
				add(key, value);
				key = unquote(line.substring(6));
				value = null;
			} else if (line.startsWith("msgstr ")) {
				value = unquote(line.substring(7));
			} else if (line.startsWith("\"") && key != null) {
				if (value != null)
					value += unquote(line);
				else
					key += unquote(line);
			}
		}
		add(key, value);
	}

	private static String unquote(String s) {
		s = s.trim();
		return s.length() >= 2 ? s.substring(1, s.length() - 1) : "";
	}

	/**
	 * The header entry, whose msgid is empty, is not kept.
	 */
	private void add(String key, String value) {
		if (key != null && !key.isEmpty() && value != null)
			entries.add(entry(key, value));
	}

	private GIResourceEntry entry(String key, String value) {
		return new GIResourceEntry(new GIResourceKey(key, value, path, 0, false));
	}

	/**
	 * Puts the entry in key order, in place of any entry with its key.
	 */
	public void addNewEntry(GIResourceEntry entry) {
		entries.removeIf(e -> e.getKey().equals(entry.getKey()));
		int i = 0;
		while (i < entries.size() && entries.get(i).getKey().compareTo(entry.getKey()) < 0)
			i++;
		entries.add(i, entry);
	}

	/**
	 * Puts the entry at the end, in place of any entry with its key.
	 */
	public void appendEntry(GIResourceEntry entry) {
		entries.removeIf(e -> e.getKey().equals(entry.getKey()));
		entries.add(entry);
	}

	/**
	 * A shared entry is added only when its key is missing; overwrite replaces a present one.
	 */
	public void addSharedEntry(GIResourceEntry entry, boolean overwrite) {
		if (!hasKey(entry.getKey()) || overwrite)
			appendEntry(entry);
	}

	@Override
	public boolean hasKey(String key) {
		return findEntry(key) != null;
	}

	public boolean hasValue(String value) {
		return tryToShareString(value) != null;
	}

	/**
	 * The key of the first entry holding the value, or null.
	 */
	public String tryToShareString(String value) {
		for (GIResourceEntry e : entries) {
			if (e.getValue().equals(value))
				return e.getKey();
		}
		return null;
	}

	@Override
	public GIResourceEntry findEntry(String key) {
		for (GIResourceEntry e : entries) {
			if (e.getKey().equals(key))
				return e;
		}
		return null;
	}

	public void pseudolocalize(Pseudolocalizer pl) {
		entries.replaceAll(e -> entry(e.getKey(), pl.pseudolocalize(e.getValue())));
	}

	@Override
	public void writeFile() throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try (Writer w = new UnicodeWriter(new FileOutputStream(file), null, resourceEncoding)) {
			w.write("msgid \"\"\nmsgstr \"\"\n\"Content-Type: text/plain; charset=" + resourceEncoding + "\\n\"\n");
			for (GIResourceEntry e : entries)
				w.write("\nmsgid \"" + e.getKey() + "\"\nmsgstr \"" + e.getValue() + "\"\n");
		}
	}
}
