package com.brarovel.jep;

import com.brarovel.jep.parser.StandardParser;
import com.brarovel.jep.standard.Complex;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jep.standard.FastEvaluator;
import com.brarovel.jep.standard.StandardFunctionTable;
import com.brarovel.jep.standard.StandardOperatorTable2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import unnamed.JepContext;
import unnamed.JepSetup;
import unnamed.Node;

/**
 * Top level class for the Jep system.
 * A standard setup of the system can be obtained by using {@link JepSetup}.
 * <p>
 * All the parts of the system such as the parser, number factory,
 * function table etc are referenced from this class.
 * See also the {@link JepComponent} class.
 *
 * <p>
 * The basic usage is usually of the following form :-
 * <ol>
 * <li>Create a Jep instance and set any required properties.
 * <li>Create any variables required for the expression (if not set undeclared)
 * <li>Parse an expression.
 * <li>Evaluate values, or update values of variables and evaluate again.
 * </ol>
 * <p>
 * Evaluation produces an Object. The convenience function {@link #evaluateD()}
 * converts this into a primitive double.
 * <p>
 * Parse trees can be reused, so a single expression can be evaluated
 * many times with different variable values.
 */
public class Jep implements Serializable {
	private static final long serialVersionUID = 301L;	

	protected NumberFactory numFac;
	protected OperatorTableI opTab;
	protected FunctionTable funTab;
	protected VariableFactory varFac;
	protected VariableTable varTab;
	protected NodeFactory nodeFac;
	protected Parser parser;
	protected Evaluator evaluator;
	protected PrintVisitor pv;
	protected List additionalComponents;

	/**
	 * The parse tree is not serialized. After loading it is null, so evaluate() returns null and
	 * evaluateD() throws until the next parse.
	 */
	protected transient Node lastRootNode = null;

	protected boolean implicitMul = true;
	protected boolean allowUndeclared = true;
	protected boolean allowAssignment = true;

	/**
	 * Creates a new Jep instance with the components of a standard {@link JepSetup}.
	 * Any missing components are filled in by {@link #addDefaultComponents()}.
	 */
	public Jep() {
		this(new JepSetup());
	}

	/**
	 * Creates a Jep instance from a JepContext.
	 * @param jepCtxt JepContext containing jep components
	 */
	public Jep(JepContext jepCtxt) {
		this(jepCtxt.getComponents());
	}

	/**
	 * Creates a Jep instance from a list of JepComponents
	 * @param components jep components
	 */
	public Jep(JepComponent... components) {
		// Must exist before setComponentInternal, which appends unrecognised components to it.
		additionalComponents = new ArrayList();
		// A later component of the same type overrides an earlier one. Null entries are ignored.
		for(JepComponent c : components) {
			setComponentInternal(c);
		}
		// Defaults are filled in before init, so every component's init sees a complete set.
		addDefaultComponents();
		reinitializeComponents();
	}

	/**
	 * Serialisation method.
	 * Reinitialises the Jep object on load.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		// deserialize and restore non-transient fields
		ois.defaultReadObject();
		// Components are bound to this instance again after loading.
		reinitializeComponents();
	}

	/**
	 * Adds a constant to the variable table.
	 *
	 * @param name The name of the constant.
	 * @param value The value of the constant.
	 * @return The Variable representing the constant.
	 */
	public Variable addConstant(String name, Object value) throws JepException {
		return varTab.addConstant(name, value);
	}

	/**
	 * Add any missing default components.
	 */
	protected void addDefaultComponents() {
		if(numFac==null) setComponentInternal(new DoubleNumberFactory());
		if(varFac==null) setComponentInternal(new VariableFactory());
		if(nodeFac==null) setComponentInternal(new NodeFactory());
		if(funTab==null) setComponentInternal(new StandardFunctionTable());		
		// Relies on varFac, which is always set on an earlier line, so keep varFac before varTab.
		if(varTab==null) setComponentInternal(JepSetup.createVariableTable(varFac));		
		if(opTab==null) setComponentInternal(new StandardOperatorTable2());
		if(parser==null) setComponentInternal(new StandardParser());
		if(evaluator==null) setComponentInternal(new FastEvaluator());
		if(pv==null) setComponentInternal(new PrintVisitor());
	}

	/**
	 * Adds a function.
	 * Names should only be letters or digits, although this is not enforced.
	 *
	 * @param name The name of the function.
	 * @param pmc The function.
	 * @return the previous function associated with this name if there was one
	 * or null if there wasn't
	 * @see StandardFunctionTable
	 */
	public PostfixMathCommandI addFunction(String name, PostfixMathCommandI pmc) {
		return funTab.addFunction(name, pmc);
	}

	/**
	 * Adds the standard constants e and pi.
	 *
	 * @return true if successful, false otherwise.
	 */
	public boolean addStandardConstants() {
		// On failure returns false. If pi was added and e failed, pi stays in the table.
		boolean success = false;

		try {
			varTab.addConstant("pi", numFac.createNumber(Math.PI));
			varTab.addConstant("e", numFac.createNumber(Math.E));
			success = true;
		} catch (ParseException e) {
		} catch (JepException ex) {
		}

		return success;
	}

	/**
	 * Adds a variable.
	 *
	 * @param name The name of the variable to add.
	 * @return The variable object
	 */
	public Variable addVariable(String name) {
		return varTab.addVariable(name);
	}

	/**
	 * Add a variable.
	 * @param name The name of the variable.
	 * @param rv The initial value of the variable.
	 * @return The variable that was added to the <tt>VariableTable</tt>.
	 */
	public Variable addVariable(String name, double rv) throws JepException {
		// Boxes to Double directly rather than through the number factory.
		return addVariable(name, new Double(rv));
	}

	/**
	 * Adds a complex variable.
	 * @param name The name of the variable to add.
	 * @param real The real part of the value.
	 * @param imag The imaginary part of the value.
	 * @return The variable that was added to the table.
	 */
	public Variable addVariable(String name, double real, double imag) throws JepException {
		return varTab.addVariable(name, new Complex(real, imag));
	}

	/**
	 * Adds a variable.
	 * @param name Variable name
	 * @param value Variable value
	 * @return variable object
	 */
	public Variable addVariable(String name, Object value) throws JepException {
		return varTab.addVariable(name, value);
	}

	/**
	 * Continues parsing the expression held by the parser.
	 * @return root node of successful parse
	 * @see StandardParser
	 */
	public Node continueParsing() throws ParseException {
		return parser.continueParse();
	}

	/**
	 * Evaluate the most recently parsed expression.
	 * @return most recent expression value
	 */
	public Object evaluate() throws EvaluationException {
		// Before any successful parse lastRootNode is null, and the result is null.
		return evaluate(lastRootNode);
	}

	/**
	 * Evaluates the given expression and return the result as an Object
	 * @return  The result of evaluating the expression, or null if the node is null.
	 * @throws EvaluationException
	 */
	public Object evaluate(Node n) throws EvaluationException {
		if (n != null) {
			return evaluator.evaluate(n);
		}
		return null;
	}

	/**
	 * Evaluates the current expression and return the result as a double.
	 * Booleans are converted to 1.0 or 0.0.
	 *
	 * @return  The result of evaluating the current expression in a double,
	 * @throws EvaluationException if the result is neither a Number nor a Boolean
	 */
	public double evaluateD() throws EvaluationException {
		// Booleans map to 1.0 or 0.0. A null result, as when nothing was parsed, throws.
		Object res = evaluate(lastRootNode);
		double v;
		if (res instanceof Number)
			v =  ((Number) res).doubleValue();
		else if(res instanceof Boolean) {
			v = ((Boolean)res).booleanValue() ? 1.0 : 0.0;
		} else {
			throw new EvaluationException("Result could not be converted to the double type");
		}
		return v;
	}

	/**
	 * @param componentClass requested class
	 * @return first component that matches requested class
	 */
	public JepComponent getAdditionalComponent(Class componentClass) {
		// Returns the first match in insertion order. isInstance also matches subclasses and
		// implementations of componentClass.
		for(Object o : additionalComponents) {
			JepComponent componentInstance = (JepComponent) o;
			if (componentClass.isInstance(componentInstance)) {
				return componentInstance;
			}
		}
		return null;
	}

	/**
	 * @return list of all the additional components set
	 */
	public List getAdditionalComponents() {
		// The live list, so changes through it affect which components reinitializeComponents
		// initialises.
		return additionalComponents;
	}

	/**
	 * @return true if assignment is allowed in Jep expressions
	 */
	public boolean getAllowAssignment() {
		return allowAssignment;
	}

	/**
	 * @return allowUndeclared
	 */
	public boolean getAllowUndeclared() {
		return allowUndeclared;
	}

	/**
	 * @return Default value for new variables
	 */
	public Object getDefaultValue() {
		return varFac.getDefaultValue();
	}


	/**
	 * @return Evaluator
	 */
	public Evaluator getEvaluator() {
		return evaluator;
	}

	/**
	 * @return Function table
	 */
	public FunctionTable getFunctionTable() {
		return funTab;
	}

	/**
	 * @return implicitMul
	 */
	public boolean getImplicitMul() {
		return implicitMul;
	}

	/**
	 * @return the last successfully parsed expression
	 */
	public Node getLastRootNode() {
		return lastRootNode;
	}

	/**
	 * @return node factory
	 */
	public NodeFactory getNodeFactory() {
		return nodeFac;
	}

	/**
	 * @return NumberFactory
	 */
	public NumberFactory getNumberFactory() {
		return numFac;
	}

	/**
	 * @return OperatorTableI
	 */
	public OperatorTableI getOperatorTable() {
		return opTab;
	}

	/**
	 * @return Parser
	 */
	public Parser getParser() {
		return parser;
	}

	/**
	 * @return PrintVisitor
	 */
	public PrintVisitor getPrintVisitor() {
		return pv;
	}

	/**
	 * Retrieves a Variable object from the table
	 * @param name name of variable
	 * @return the Variable object specified or null if it does not exist
	 */
	public Variable getVariable(String name) {
		return varTab.getVariable(name);
	}

	/**
	 * @return VariableFactory
	 */
	public VariableFactory getVariableFactory() {
		return varFac;
	}

	/**
	 * @return VariableTable
	 */
	public VariableTable getVariableTable() {
		return varTab;
	}

	/**
	 * Retrieves values of a Variable from the table
	 * @param name name of variable
	 * @return The value of the specified Variable object, or null if it does not exist
	 */
	public Object getVariableValue(String name) {
		Variable v = varTab.getVariable(name);
		return v != null ? v.getValue() : null;
	}

	/**
	 * Initialise parse ready to parse a sequence of expressions.
	 *
	 * @param r The Reader from which the expression should be read.
	 * @see StandardParser
	 */
	public void initMultiParse(Reader r) {
		parser.restart(r);
	}

	/**
	 * Initialise parse ready to parse a sequence of expressions.
	 *
	 * @param initial The initial string to parse.
	 * @see StandardParser
	 */
	public void initMultiParse(String initial) {
		parser.restart(new StringReader(initial));
	}

	/**
	 * Parse a char stream into a Node tree.
	 * @param r The Reader from which the expression should be read.
	 * @return The top node of the parse tree.
	 * @throws ParseException
	 */
	public Node parse(Reader r) throws ParseException {
		// Assigned only when parse returns, so a ParseException leaves the previous tree in place.
		lastRootNode = parser.parse(r);
		return lastRootNode;
	}

	/**
	 * Parse a String.
	 *
	 * @param expr The expression to parse.
	 * @return The top of the parse tree.
	 * @throws ParseException
	 */
	public Node parse(String expr) throws ParseException {
		return parse(new StringReader(expr));
	}


	/**
	 * Prints the most recently parsed expression.
	 */
	public void print() {
		pv.print(lastRootNode);
	}

	/**
	 * Prints the given tree.
	 *
	 * @param currentNode The node to print
	 */
	public void print(Node currentNode) {
		pv.print(currentNode);
	}

	/**
	 * Prints the given tree to the specified PrintStream.
	 * @param currentNode The node to print
	 * @param os PrintStream to print to
	 */
	public void print(Node currentNode, PrintStream os) {
		pv.print(currentNode, os);
	}

	/**
	 * Prints the most recently parsed expression with a newline.
	 */
	public void println() {
		pv.println(lastRootNode);
	}

	/**
	 * Prints the given tree followed by a newline.
	 *
	 * @param currentNode The node to print
	 */
	public void println(Node currentNode) {
		pv.println(currentNode);
	}

	/**
	 * Prints the given tree to the specified PrintStream followed by a newline.
	 * @param currentNode The node to print
	 * @param os PrintStream to print to
	 */
	public void println(Node currentNode, PrintStream os) {
		pv.println(currentNode, os);
	}

	/**
	 * Runs init on each core component against this instance, then on the additional components in
	 * insertion order. Every core field must be non-null here.
	 */
	public void reinitializeComponents() {
		numFac.init(this);
		nodeFac.init(this);
		varFac.init(this);
		varTab.init(this);
		funTab.init(this);
		opTab.init(this);
		parser.init(this);
		evaluator.init(this);
		pv.init(this);
		
		for(Object o : additionalComponents) {
			JepComponent componentInstance = (JepComponent) o;
			componentInstance.init(this);
		}
	}

	/**
	 * Returns a {@link String} representation of the current parse tree.
	 * @return The most recently parsed expression
	 */
	public String rootNodeToString() {
		return pv.toString(lastRootNode);
	}

	/**
	 * Turn the use of the assignment operator on and off.
	 * If on, the assignment operator can be used in expressions.
	 * If off, the assignment operator is disabled.
	 */
	public void setAllowAssignment(boolean allowAssignment) {
		this.allowAssignment = allowAssignment;
		// The flag is set when assignment is disallowed and cleared when allowed. This requires
		// opTab.getAssign() to return an operator, which EmptyOperatorTable does not.
		opTab.getAssign().setFlag(16384, !allowAssignment);
		// Components are reinitialised so they pick up the new flag.
		reinitializeComponents();
	}

	/**
	 * Turn on or off the failure if undeclared variables.
	 *
	 * @param allowUndeclared The allowUndeclared to set.
	 * @see #getAllowUndeclared()
	 */
	public void setAllowUndeclared(boolean allowUndeclared) {
		// Unlike setAllowAssignment, no reinitialisation is done here.
		this.allowUndeclared = allowUndeclared;
	}

	/**
	 * Adds a component to the context.
	 * If a component of the same type already exists it will be replaced.
	 * A value of null is ignored.
	 * Components of other types are added to the additionalComponents list.
	 * reinitializeComponents() will then be invoked.
	 * 
	 * @param c JepComponent.
	 */
	public void setComponent(JepComponent c) {
		setComponentInternal(c);
		reinitializeComponents();
	}

	/**
	 * Internals of setComponent.
	 * Used directly by constructor to avoid calling reinitializeComponents.
	 * @param c JepComponent.
	 */
	protected void setComponentInternal(JepComponent c) {
		// Types are tested in this order, so a component implementing several of these interfaces
		// fills only the first matching slot.
		if(c instanceof NumberFactory) numFac = (NumberFactory) c;
		else if(c instanceof VariableFactory) varFac = (VariableFactory) c;
		else if(c instanceof NodeFactory) nodeFac = (NodeFactory) c;
		else if(c instanceof VariableTable) varTab = (VariableTable)c;
		else if(c instanceof FunctionTable) funTab = (FunctionTable) c;
		else if(c instanceof OperatorTableI) opTab = (OperatorTableI) c;
		else if(c instanceof Parser) parser = (Parser) c;
		else if(c instanceof Evaluator) evaluator = (Evaluator) c;
		else if(c instanceof PrintVisitor) pv = (PrintVisitor) c;
		else if(c!=null) {
			// any other component is kept in the additional list
			additionalComponents.add(c);
		}
	}

	/**
	 * Adds a list of components to the context.
	 * Existing components of a particular type are replaced by new components of the same type.
	 * 
	 * @param components the list of components
	 */
	public void setComponents(JepComponent... components) {
		for(JepComponent c : components) {
			setComponentInternal(c);
		}
		reinitializeComponents();
	}

	/**
	 * Adds components from a context to this context.
	 * @param ctxt JepContext
	 */
	protected void setComponentsInternal(JepContext ctxt) {
		// Does not call reinitializeComponents. The caller must do so.
		JepComponent [] components = ctxt.getComponents();
		for(JepComponent c : components) {
			setComponentInternal(c);
		}
	}

	/**
	 * Set the default value used when creating undeclared variables.
	 * @param value default value
	 */
	public void setDefaultValue(Object value) {
		varFac.setDefaultValue(value);		
	}

	/**
	 * Turns on/off implicit multiplication on a Jep instance.
	 *
	 * Implicit multiplication is the use of expressions like "2x",
	 * "3sin(x)" and "2(3+x)".
	 *
	 * @param implicitMul The implicitMul to set.
	 */
	public void setImplicitMul(boolean implicitMul) {
		// No reinitialisation is done here.
		this.implicitMul = implicitMul;
	}

	/**
	 * Returns a {@link String} representation of the specifed node.
	 * @param node top of tree to be converted to string
	 * @return a string containing the expression represented by the tree
	 */
	public String toString(Node node) {
		return pv.toString(node);
	}

	/**
	 * Try to define a constant.
	 * If a variable with this name already exists returns whether it has the same value.
	 * Otherwise the constant is added and true is returned, or false if adding failed.
	 * @param name constant name
	 * @param obj value
	 * @return success
	 */
	public boolean tryAddConstant(String name, Object obj) {
	    Variable cv = varTab.getVariable(name);
	    if(cv!=null) {
	        // obj must be non-null. The existing variable is left unchanged, and true is returned
	        // for any existing variable, constant or not, whose value equals obj.
	        return obj.equals(cv.getValue());
	    } else {
	        try {
                // A failure to add is swallowed and reported only as false.
                varTab.addConstant(name, obj);
                return true;
            } catch (JepException e) {
            }
	        return false;
	    }
	}
}
