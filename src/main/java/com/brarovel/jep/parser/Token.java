/*
 * Plain data holder for one lexed token: kind and image describe it, beginLine and beginColumn
 * place it, and next chains tokens in input order.
 */
package com.brarovel.jep.parser;

/**
 * A token of the input as the parser's error messages report it: its kind, its text and its
 * position, linked to the next token.
 */
public class Token {

	public int kind;
	public String image;
	public Token next;
	public int beginLine;
	public int beginColumn;
}
