package com.talmerel;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the scanner's messages in the com.talmerel.messages bundle. An unknown key comes back
 * as "!key!".
 */
public class CoreMessages {
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.talmerel.messages");

	private CoreMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String format(String pattern, Object... arguments) {
		return MessageFormat.format(pattern, arguments);
	}
}
