package com.brarovel.jep.configurableparser.matchers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.configurableparser.tokens.StringToken;
import com.brarovel.jep.configurableparser.tokens.Token;

/**
 * String token matcher which parses the string character by character.
 */
public class StringTokenMatcher2 implements TokenMatcher {
	/** Serial version id. */
	private static final long serialVersionUID = 300L;

	/** A string matcher for matching double quoted strings. 
	 */
	public static StringTokenMatcher2 doubleQuoteStringMatcher() {
		return new StringTokenMatcher2('\"', false);
	}

	/** 
	 * A string matcher for matching single quoted strings. 
	 */
	public static StringTokenMatcher2 singleQuoteStringMatcher() {
		return new StringTokenMatcher2('\'', false);
	}

	/** 
	 * A string matcher for matching single quoted strings, with the includeQuotes flag set appropriately. 
	 */
	public  static StringTokenMatcher2 singleQuoteStringMatcher(boolean _includeQuotes) {
		return new StringTokenMatcher2('\'', _includeQuotes);
	}


	/** The character used to delimit the start and end of the string. */
	private final char delim;
	/**
	 * True if we want the string token to contain the delimiters
	 */
	boolean includeQuotes;

	/**
	 * String Token Matcher Constructor
	 * 
	 * @param delim the character used to delimit the start and end of the string.
	 * @param includeQuotes whether the string token contains the delimiters
	 */
	public StringTokenMatcher2(char delim, boolean includeQuotes) {
		this.delim = delim;
		this.includeQuotes = includeQuotes;
	}

	public void init(Jep jep) {
	}

	/**
	 * Match code. 
	 */
	public Token match(String input) throws ParseException {
		// Only input whose first character is the delimiter can match, otherwise null is returned.
		// Text after the closing delimiter is left for later matching.
		if (input.charAt(0) == delim) {
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i < input.length(); i++) {
				char ch = input.charAt(i);
				if (ch == delim) {
					// Step past the closing delimiter so the source holds both delimiters. For
					// "ab"+1 the source is "ab" (four characters) and the value is ab.
					i++;
					String source = input.substring(0, i);
					String value = sb.toString(); 
					return new StringToken(source, value, delim, includeQuotes);
				} else if (ch == '\\') {
					// The character after a backslash is an escape code. An escaped delimiter is
					// added to the value and does not end the string. A backslash at the end leaves
					// the string unterminated.
					i++;
					if (i == input.length())
						return null;
					ch = input.charAt(i);
					switch (ch) {
					case 'b':
						sb.append('\b');
						break;
					case 't':
						sb.append('\t');
						break;
					case 'n':
						sb.append('\n');
						break;
					case 'f':
						sb.append('\f');
						break;
					case 'r':
						sb.append('\r');
						break;
					case '\\':
						sb.append('\\');
						break;
					case '\'':
						sb.append('\'');
						break;
					case '\"':
						sb.append('\"');
						break;
					case 'u':
						int j = i+1, k = i+5;
						try { 
							String hex = input.substring(j, k);
							int code = Integer.parseInt(hex, 16);
							sb.append(Character.toChars(code));
						}
						catch(NumberFormatException | IndexOutOfBoundsException nfe){
							throw new ParseException("Malformed unicode escape ("+input+")");
						}
						i = i+4;
						break;
					default:
						//octal escape
						char c2;
						// 'Z' is not an octal digit, so running out of input ends the octal
						// digits.
						if(input.length() > i+1)
							c2 = input.charAt(i+1);
						else
							c2 = 'Z';
						
						
						char c3 ;
						if(input.length() > i+2)
							c3 = input.charAt(i+2);
						else
							c3 = 'Z';
						//j1 and k1 will refer to the bounds of the unparsed numerical escape part
						//x will refer to parsed numeric portion of escape
						int x;
						int j1=0, k1=0;
						// Up to three octal digits are taken greedily, so \101 gives A and \12
						// gives a newline. i is left on the last digit used.
						if(ch >= '0' && ch <= '7') { //singular digit, like \9 will not match because this clause only supports octal
							//one, two or three digit octal
							if(c2 >= '0' && c2 <= '7') {
								//two or three digit octal
								if(c3 >= '0' && c3 <= '7') {
									//three digit octal escape
									//starts at current char, and grabs current char + 2 digits for a total of 3 digits
									j1 = i;
									k1 = i+3;
									x = Integer.parseInt(input.substring(j1, k1), 8); 
									i = i+2;
								}
								else {
									j1 = i;
									k1 = i+2;
									x = Integer.parseInt(input.substring(j1, k1), 8); 
									i = i+1;
								} 
							}
							else {
								//one digit octal
								j1 = i;
								k1 = i+1;
								x = Integer.parseInt(input.substring(j1, k1), 8); 
							} 
							// values above 255 are not matched
							if(x > 255)
								return null;
							sb.append(Character.toChars(x));
						}
						else {
							throw new ParseException("Illegal escape sequence \\"+ch);
						}
					}
				} else {
					sb.append(ch);
				}
			}
		}
		// Reached when the input does not start with the delimiter or the closing delimiter never
		// appears.
		return null;
	}
}
