package com.talmerel.scanner.util;

import java.util.List;
import java.util.Vector;

/**
 * An HTML tag name of a ruleset's ignored or included tags.
 */
public class HtmlTagData {
	private String tag;

	public static Vector<String> getTags(List<HtmlTagData> list) {
		Vector<String> tags = new Vector<String>();
		for (HtmlTagData t : list)
			tags.add(t.tag);
		return tags;
	}
}
