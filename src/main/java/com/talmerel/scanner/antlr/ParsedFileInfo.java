package com.talmerel.scanner.antlr;

import com.talmerel.scanner.antlr.java.JavaLexer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.antlr.runtime.Token;

/**
 * The string literals of a Java buffer, each with the call it is an argument of, read from the
 * JavaLexer's tokens.
 */
public class ParsedFileInfo {
	private final Map<EmbeddedStringTokenId, EmbeddedStringToken> strings = new HashMap<EmbeddedStringTokenId, EmbeddedStringToken>();

	public ParsedFileInfo(String buffer, String path) {
		JavaLexer lexer = new JavaLexer(new GIAntlrStream(buffer, path));
		// The names of the open calls, innermost first; "" for a parenthesis that follows no name.
		Deque<String> calls = new ArrayDeque<String>();
		String name = "";
		boolean afterDot = false;
		boolean afterAt = false;
		for (Token t = lexer.nextToken(); t.getType() != Token.EOF; t = lexer.nextToken()) {
			int type = t.getType();
			if (type == JavaLexer.WS || type == JavaLexer.COMMENT || type == JavaLexer.LINE_COMMENT)
				continue;
			String text = t.getText();
			if (type == JavaLexer.IDENTIFIER)
				name = afterDot && !name.isEmpty() ? name + "." + text : (afterAt ? "@" : "") + text;
			else if (type == JavaLexer.STRING_LITERAL)
				strings.put(new EmbeddedStringTokenId(t.getLine(), t.getCharPositionInLine()),
						new EmbeddedStringToken(calls.isEmpty() || calls.peek().isEmpty() ? null : calls.peek()));
			else if (text.equals("("))
				calls.push(name);
			else if (text.equals(")") && !calls.isEmpty())
				calls.pop();
			if (type != JavaLexer.IDENTIFIER && !text.equals("."))
				name = "";
			afterDot = text.equals(".");
			afterAt = text.equals("@");
		}
	}

	public EmbeddedStringToken getEmbeddedStringToken(EmbeddedStringTokenId id) {
		return strings.get(id);
	}
}
