package com.talmerel.scanner.dictionary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The dictionary of English words that tells a word of text from an identifier: the word list
 * words.txt beside this class, one word a line.
 */
public class StringSearcher {
	private final Set<String> words = new HashSet<String>();

	public static StringSearcher openDictionaryReader() {
		StringSearcher reader = new StringSearcher();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				StringSearcher.class.getResourceAsStream("words.txt"), StandardCharsets.UTF_8))) {
			for (String line = in.readLine(); line != null; line = in.readLine())
				reader.words.add(line.trim().toLowerCase(Locale.ROOT));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return reader;
	}

	public static void closeDictionaryReader(StringSearcher reader) {
		reader.words.clear();
	}

	public boolean containsWord(String word) {
		return words.contains(word.toLowerCase(Locale.ROOT));
	}
}
