package com.talmerel.scanner.antlr;

import org.antlr.runtime.ANTLRStringStream;

/**
 * A source buffer for the ANTLR lexers, named by its file's path.
 */
public class GIAntlrStream extends ANTLRStringStream {

	public GIAntlrStream(String buffer, String path) {
		super(buffer);
		name = path;
	}
}
