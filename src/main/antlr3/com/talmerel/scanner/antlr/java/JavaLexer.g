/*
 * Splits Java source into the tokens the string scan needs; JavaStringAnalyzer analyzes the
 * STRING_LITERAL tokens.
 */
lexer grammar JavaLexer;

@header {
package com.talmerel.scanner.antlr.java;

import com.talmerel.database.hibernate.util.FileParseException;
}

@members {
    /** A file the lexer cannot read, e.g. one with an unterminated literal, is not scanned. */
    @Override
    public void reportError(RecognitionException e) {
        throw new FileParseException();
    }
}

CHAR_LITERAL : '\'' ( '\\' . | ~('\\' | '\'' | '\r' | '\n') )* '\'' ;

COMMENT : '/*' ( options {greedy=false;} : . )* '*/' ;

IDENTIFIER : ('a'..'z' | 'A'..'Z' | '_' | '$' | '0'..'9' | '\u0080'..'\uFFFE')+ ;

LINE_COMMENT : '//' ~('\r' | '\n')* ;

STRING_LITERAL : '"' ( '\\' . | ~('\\' | '"' | '\r' | '\n') )* '"' ;

SYMBOL : ~('a'..'z' | 'A'..'Z' | '_' | '$' | '0'..'9' | '\u0080'..'\uFFFE' | '"' | '\'' | '/' | ' ' | '\t' | '\r' | '\n' | '\f')
       | '/'
       ;

WS : (' ' | '\t' | '\r' | '\n' | '\f')+ ;
