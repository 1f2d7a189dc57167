package com.talmerel.scanner.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The HTML tags a ruleset ignores and the tags it merges into the surrounding text.
 */
public class RulesetHtmlTagsData {
	private List<HtmlTagData> htmlIgnoreTags = new ArrayList<HtmlTagData>();
	private List<HtmlTagData> htmlIncludeTags = new ArrayList<HtmlTagData>();

	public void addHtmlIgnoreTags(List<HtmlTagData> list) {
		if (list != null)
			htmlIgnoreTags.addAll(list);
	}

	public void addHtmlIncludeTags(List<HtmlTagData> list) {
		if (list != null)
			htmlIncludeTags.addAll(list);
	}

	public List<HtmlTagData> getHtmlIgnoreTags() { return htmlIgnoreTags; }
	public List<HtmlTagData> getHtmlIncludeTags() { return htmlIncludeTags; }
}
