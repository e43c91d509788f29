package com.brarovel.jep.configurableparser;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Parser;
import com.brarovel.jep.configurableparser.matchers.ArrayAccessGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.CommentTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.FunctionGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.GrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.IdentifierTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.ListGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.ListOrBracketGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.NumberTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.OperatorTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.RoundBracketGrammarMatcher;
import com.brarovel.jep.configurableparser.matchers.StringTokenMatcher2;
import com.brarovel.jep.configurableparser.matchers.SymbolTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.TerminatorTokenMatcher;
import com.brarovel.jep.configurableparser.matchers.TokenMatcher;
import com.brarovel.jep.configurableparser.matchers.WhiteSpaceTokenMatcher;
import com.brarovel.jep.configurableparser.tokens.SymbolToken;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.GrammarParser;
import unnamed.GrammarParserFactory;
import unnamed.Node;
import unnamed.TokenFilter;
import unnamed.TokenizerFactory;

/**Implementation of Parser which utilises pluggable classes
 * to match tokens, filter the stream of tokens and to parse 
 * the token stream. 
 */
public class ConfigurableParser implements Parser {

	/**
	 * tk and jep are transient, so after deserialization init and restart must be called again
	 * before scanning or parsing; the matcher lists and factories are kept.
	 */
	private static final long serialVersionUID = 300L;
	/** The work horse of this class */
	protected transient Tokenizer tk = null;
	/** Jep instance */
	protected transient Jep jep = null;

	/** Reference to the operator token matcher, if used. */
	protected OperatorTokenMatcher otm = null;
	/** Reference to the symbol token matcher, if used. */
	protected SymbolTokenMatcher stm = null;
	/** The list of token matchers plugged into ConfigurableParser. */
	protected List tokenMatchers = new ArrayList();
	/** The list of token filters plugged into ConfigurableParser. */
	protected List filters = new ArrayList();
	/** The list of grammar matchers plugged into ConfigurableParser. */
	protected List grammarMatchers = new ArrayList();
	/** The factory used for generating grammar parsers.
	 *  The default is Shunting Yard.
	 * @see #setGrammarParserFactory(GrammarParserFactory)
	 */
	protected GrammarParserFactory gpf; 
	/** The factory used to generate tokenizers.
	 * The default is {@link Tokenizer.StandardTokenizerFactory}
	 * @see #setTokenizerFactory(TokenizerFactory) */
	protected TokenizerFactory tf;

	/** Create a configurable parser. */
	public ConfigurableParser() { 
		// stm and otm exist from construction so getSymbolToken works before any matcher is added;
		// neither is in tokenMatchers until addSymbols or addOperatorTokenMatcher appends it.
		stm = new SymbolTokenMatcher(); 
		otm = new OperatorTokenMatcher();
		
		// Defaults; the setters replace them, and a new tokenizer factory only takes effect at the
		// next restart.
		gpf = new ShuntingYard.ShuntingYardGrammarParserFactory();
		tf = new Tokenizer.StandardTokenizerFactory();
	}

	public GrammarMatcher addArrayAccessMatcher(String openBraceSymbol, String closeBraceSymbol) {
		// Tokens are looked up in stm, which only holds symbols passed to addSymbols, so register
		// these symbols there first; the same holds for the other bracket, function and list
		// matchers.
		SymbolToken openBraceToken = getSymbolToken(openBraceSymbol);
		SymbolToken closeBraceToken = getSymbolToken(closeBraceSymbol);
		ArrayAccessGrammarMatcher m = new ArrayAccessGrammarMatcher(openBraceToken, closeBraceToken);
		grammarMatchers.add(m);
		return m;
	}

	public GrammarMatcher addBracketMatcher(String leftBracketSymbol, String rightBracketSymbol) {
		SymbolToken leftBraceToken = getSymbolToken(leftBracketSymbol);
		SymbolToken rightBraceToken = getSymbolToken(rightBracketSymbol);
		RoundBracketGrammarMatcher m = new RoundBracketGrammarMatcher(leftBraceToken, rightBraceToken);
		grammarMatchers.add(m);
		return m;
	}

	public TokenMatcher addDoubleQuoteStrings() {
		StringTokenMatcher2 tm = StringTokenMatcher2.doubleQuoteStringMatcher();
		tokenMatchers.add(tm);
		return tm;
	}

	public TokenMatcher addExponentNumbers() {
		NumberTokenMatcher tm = NumberTokenMatcher.exponentNumberTokenMatcher();
		tokenMatchers.add(tm);
		return tm;
	}

	public GrammarMatcher addFunctionMatcher(String openParen, String seperator, String closeParen) {
		SymbolToken openParenToken = getSymbolToken(openParen);
		SymbolToken closeParenToken = getSymbolToken(closeParen);
		SymbolToken commaToken = getSymbolToken(seperator);
		FunctionGrammarMatcher m = new FunctionGrammarMatcher(openParenToken, closeParenToken, commaToken);
		grammarMatchers.add(m);
		return m;
	}

	/**
	 * ShuntingYard.parsePrimary tries grammar matchers in list order before its simple cases, and
	 * the first non-null match wins.
	 */
	public GrammarMatcher addGrammarMatcher(GrammarMatcher matcher) {
		grammarMatchers.add(matcher);
		return matcher;
	}

	public TokenMatcher addHashComments() {
		CommentTokenMatcher tm = CommentTokenMatcher.hashCommentMatcher();
		tokenMatchers.add(tm);
		return tm;
	}

	public TokenMatcher addIdentifiers() {
		IdentifierTokenMatcher tm = IdentifierTokenMatcher.basicIndetifierMatcher();
		tokenMatchers.add(tm);
		return tm;
	}

	public GrammarMatcher addListMatcher(String leftSymbol, String rightSymbol, String seperator) {
		SymbolToken leftToken = getSymbolToken(leftSymbol);
		SymbolToken rightToken = getSymbolToken(rightSymbol);
		SymbolToken commaToken = getSymbolToken(seperator);
		ListGrammarMatcher m = new ListGrammarMatcher(leftToken, rightToken, commaToken);
		grammarMatchers.add(m);
		return m;
	}

	public GrammarMatcher addListOrBracketMatcher(String leftSymbol, String rightSymbol, String seperator) {
		SymbolToken leftToken = getSymbolToken(leftSymbol);
		SymbolToken rightToken = getSymbolToken(rightSymbol);
		SymbolToken commaToken = getSymbolToken(seperator);
		ListOrBracketGrammarMatcher m = new ListOrBracketGrammarMatcher(leftToken, rightToken, commaToken);
		grammarMatchers.add(m);
		return m;
	}

	public TokenMatcher addOperatorTokenMatcher() {
		tokenMatchers.add(otm);
		return otm;
	}

	public TokenMatcher addSemiColonTerminator() {
		TerminatorTokenMatcher tm = TerminatorTokenMatcher.semiColonTerminatorMatcher();
		tokenMatchers.add(tm);
		return tm;
	}

	public TokenMatcher addSimpleNumbers() {
		NumberTokenMatcher tm = NumberTokenMatcher.defaultNumberTokenMatcher();
		tokenMatchers.add(tm);
		return tm;
	}

	public TokenMatcher addSingleQuoteStrings() {
		StringTokenMatcher2 tm = StringTokenMatcher2.singleQuoteStringMatcher();
		tokenMatchers.add(tm);
		return tm;
	}

	/**
	 * Three matchers in this order, so the single-line slash-star form is tried before the
	 * multi-line one.
	 */
	public void addSlashComments() {
		tokenMatchers.add(CommentTokenMatcher.slashStarCommentMatcher());
		tokenMatchers.add(CommentTokenMatcher.multiLineSlashStarCommentMatcher());
		tokenMatchers.add(CommentTokenMatcher.slashSlashCommentMatcher());
	}

	public TokenMatcher addSymbols(String ... symbols) {
		// Each call appends stm to tokenMatchers again while its symbol set keeps growing; passing
		// all symbols in one call keeps a single entry.
		tokenMatchers.add(stm);
		for(String s: symbols) {
			SymbolToken st = new SymbolToken(s);
			stm.add(st);
		}
		return stm;
	}

	/**
	 * Filters are applied in the order added; see filter.
	 */
	public TokenFilter addTokenFilter(TokenFilter f) {
		filters.add(f);
		return f;
	}

	/**
	 * Token matchers are tried in list order and the first match wins, so the order of the add
	 * calls sets priority.
	 */
	public TokenMatcher addTokenMatcher(TokenMatcher tm) {
		tokenMatchers.add(tm);
		return tm;
	}

	public TokenMatcher addWhiteSpace() {
		WhiteSpaceTokenMatcher tm = WhiteSpaceTokenMatcher.defaultWhiteSpaceTokenMatcher();
		tokenMatchers.add(tm);
		return tm;
	}

	public TokenFilter addWhiteSpaceCommentFilter() {
		WhiteSpaceCommentFilter whitespaceCommentFilter = new WhiteSpaceCommentFilter();
		filters.add(whitespaceCommentFilter);
		return whitespaceCommentFilter;
	}

	/**
	 * Continue parsing with the next expression in the input.
	 * @return the next expression in the input or null if the end of file has been reached.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Node continueParse() throws ParseException {
		
		// Skips statements that yield nothing: an empty list from back-to-back terminators, tokens
		// the filters drop entirely, or a parse returning null. Only end of input returns null.
		while(true) {
		
			List l = scan();
			
			if(l==null) return null; // eof
			
			if(l.size()==0) continue;
			
			Iterator i = filter(l);
			
			if(!i.hasNext()) continue;
			
			Node n = parse(i);
			
			if(n!=null)
				return n;
		}
	}

	/** Returns a Iterator which iterates over the supplied tokens
	 * after passing though successive filters
	 * @param list The list of tokens.
	 * @return The resulting iterator.
	 */
	@SuppressWarnings("unchecked")
	public Iterator filter(List list) {
		TokenFilter filter;
		Iterator iterator;
		iterator = list.iterator();
		// Each filter wraps the iterator from the one before. With filters A then B the result is
		// B.filter(A.filter(list.iterator())). With no filters the plain list iterator is
		// returned.
		for(Iterator iter2 = filters.iterator(); iter2.hasNext(); iterator = filter.filter(iterator))
			filter = (TokenFilter)iter2.next();

		return iterator;
	}

	/**
	 * Queries the list of grammar matcher which were added to the
	 * parser.
	 * 
	 * @return The list of {@link GrammarMatcher}
	 */
	public List getGrammarMatchers() {
		// Returns the field itself, and ShuntingYard iterates this same list, so changes reach the
		// next parse.
		return grammarMatchers;
	}

	/**
	 * Gets the factory which is used to generate instances of objects which provide
	 * actual parsing. 
	 * 
	 * @return
	 * @see #setGrammarParserFactory(GrammarParserFactory)
	 */
	public GrammarParserFactory getGrammarParserFactory() {
		return gpf;
	}

	public Jep getJep() {
		return this.jep;
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}

	/** Adds the OperatorTokenMatcher which matches operators 
	 * in the input to the token matchers and returns it.
	 * 
	 * @return the OperatorTokenMatcher used in the parser.
	 */
	public TokenMatcher getOperatorTokenMatcher() {
		tokenMatchers.add(otm);
		return otm;
	}

	/**
	 * Gets the SymbolToken which corresponds to the input.
	 * @param symbol The string corresponding to the symbol required.
	 */
	public SymbolToken getSymbolToken(String symbol) {
		return stm.getSymbolToken(symbol);
	}

	/** Gets the SymbolTokenMatcher which matches symbols 
	 * in the input.
	 * 
	 * @return the SymbolTokenMatcher used in the parser.
	 */
	public SymbolTokenMatcher getSymbolTokenMatcher() {
		return stm;
	}

	/**
	 * Gets the list of token filters.
	 * 
	 * @return The list of TokenFilter 
	 */
	public List getTokenFilters() {
		return filters;
	}

	/**
	 * Queries the list of token matcher which were added to the
	 * parser.
	 * 
	 * @return The list of {@link TokenMatcher}
	 */
	public List getTokenMatchers() {
		// Returns the list itself; Tokenizer keeps this reference, so matchers added later are
		// seen by an existing tokenizer but have not had init.
		return tokenMatchers;
	}

	/**
	 * Gets the factory which is used to generate instances the Tokenizer.
	 * They provide the partial parsing which
	 * creates a stream of tokens from the raw stream of characters.
	 * 
	 * @return
	 */
	public TokenizerFactory getTokenizerFactory() {
		return tf;
	}

	/**
	 * Initialise the parser with a Jep instance.
	 * @param j The jep instance to use
	 */
	@Override
	public void init(Jep j) {
		// Only matchers, filters and grammar matchers present now receive init. jep must be set
		// before parsing because the grammar parser factory hands it to ShuntingYard.
		jep = j;
		for (Iterator iter = tokenMatchers.iterator(); iter.hasNext();) {
			TokenMatcher tm = (TokenMatcher) iter.next();
			tm.init(j);
		}
		for (Iterator iter = filters.iterator(); iter.hasNext();) {
			TokenFilter tf = (TokenFilter) iter.next();
			tf.init(j);
		}
		for (Iterator iter = grammarMatchers.iterator(); iter.hasNext();) {
			GrammarMatcher pm = (GrammarMatcher) iter.next();
			pm.init(j);
		}
	}

	/**
	 * Parses the input and returns the parsed node.
	 * @param reader The input from which to parse the expression
	 * @return The parsed expression
	 * @throws ParseException Thrown if there was a problem parsing the expression
	 */
	@Override
	public Node parse(Reader reader) throws ParseException {
		// Starts a fresh tokenizer and reads only up to the first terminator; later statements
		// stay in tk for continueParse. Null means end of input with no tokens.
		List tokens = scan(reader);
		
		if(tokens==null)
			throw new ParseException("Empty input");
		
		Iterator iter = filter(tokens);
		Node n = parse(iter);
		// With the default grammar parser, null when the filters removed every token or the
		// statement was empty, e.g. input starting with a terminator.
		if(n==null)
			throw new ParseException("Empty input");
		return n;
	}

	/** Parses the provided tokens with a new GrammarParser
	 * created by the grammar parser factory.
	 * 
	 * @param iter The tokens to parse
	 * @return The parsed node
	 */
	public Node parse(Iterator iter) throws ParseException {
		// A new grammar parser per call, since ShuntingYard keeps its stacks in fields and does
		// not reset them.
		GrammarParser gp = gpf.newInstance(this);
		return gp.parse(iter);
	}

	/**
	 * Restart the parser with the new input. This method basically
	 * restarts the tokenizer. Its has to configure and instantiate the
	 * tokenizer with the supplied reader.
	 */
	@Override
	public void restart(Reader in) {
		BufferedReader reader;
		// Wraps only when needed, to avoid buffering twice. Replacing tk drops any unread
		// statements of the previous input.
		if (in instanceof BufferedReader)
			reader = (BufferedReader) in;
		else
			reader = new BufferedReader(in);
		tk = tf.newInstance(this,reader);
	}

	/**
	 * Scans the input using the provided tokeners.
	 * @return A list of tokens. 
	 */
	public List scan() {
		// Needs restart first, as tk is null until then. Returns tokens up to the next terminator,
		// an empty list for an empty statement, or null at end of input.
		return tk.tokenize();
	}

	/**
	 * Scans the input and returns the list of tokens
	 * @param reader The input
	 * @return The list of tokens
	 */
	public List scan(Reader reader) {
		restart(reader);
		return tk.tokenize();
	}

	/**
	 * Configuration method which specifies a factory for GrammarParsers 
	 * which are responsible for the actual parsing part of this enterprise.
	 * 
	 * @param factory The factory which creates parser instances.
	 * @see #getGrammarParserFactory()
	 */
	public void setGrammarParserFactory(GrammarParserFactory factory) {
		gpf = factory;
	}

	/** Variadic configuration method which supplies a list of symbols 
	 * symbols which imply multiplication when encountered
	 * at the start of an operand.
	 * 
	 * @param strings An array of strings which imply multiplication.
	 */
	public void setImplicitMultiplicationSymbols(String ... strings) {
		for(String ss : strings) {
			// The token is the one held by stm, so the flag applies wherever this symbol is
			// matched; the symbol must already be registered through addSymbols.
			SymbolToken st = getSymbolToken(ss);
			st.setRhsImpMul(true);
		}
	}

	/**
	 * Configuration method for a factory which is responsible for creating 
	 * {@link Tokenizer} instances. These instances look after reading input, converting
	 * input to a stream of characters for tokenising and tokenising.
	 * 
	 * @param factory The factory which creates tokenisers.
	 * @see #getTokenizerFactory()
	 */
	public void setTokenizerFactory(TokenizerFactory factory) {
		tf = factory;
	}

}
