package com.talmerel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * Looks up the scanner's messages in the properties file com/talmerel/messages.properties. An
 * unknown key comes back as "!key!".
 */
public class CoreMessages {
	private static final Properties MESSAGES = new Properties();

	static {
		try (InputStream in = CoreMessages.class.getResourceAsStream("messages.properties")) {
			MESSAGES.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private CoreMessages() {
	}

	public static String getString(String key) {
		return MESSAGES.getProperty(key, '!' + key + '!');
	}

	/**
	 * Arguments are filled in as String.valueOf writes them, so formatting loads no locale data:
	 * the memory warnings are formatted when the heap is nearly full.
	 */
	public static String format(String pattern, Object... arguments) {
		Object[] texts = new Object[arguments.length];
		for (int i = 0; i < arguments.length; i++)
			texts[i] = String.valueOf(arguments[i]);
		return MessageFormat.format(pattern, texts);
	}
}
