package com.brarovel.jep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds all the operators for the parser.
 */
public class OperatorTable implements JepComponent, OperatorTableI {

	private static final long serialVersionUID = 300L;

	/**
	 * Constant used to refer to nop (no operation) object
	 */
	protected static final int OP_NOP=0;
	/** Constant used to refer to + add operation object */
	protected static final int OP_ADD=1;
	/** Constant used to refer to - subtract operation object */
	protected static final int OP_SUBTRACT=2;
	/** Constant used to refer to neg negation operation object */
	protected static final int OP_NEGATE=3;
	/** Constant used to refer to + unary plus operation object */
	protected static final int OP_UPLUS=4;
	/** Constant used to refer to * multiply operation object */ 
	protected static final int OP_MULTIPLY=5;
	/** Constant used to refer to / divide operation object */
	protected static final int OP_DIVIDE=6;
	/** Constant used to refer to % mod operation object */
	protected static final int OP_MOD=7;
	/** Constant used to refer to udivide (reciprocal) operation object */
	protected static final int OP_RECIP=8;
	/** Constant used to refer to ^ power operation object */
	protected static final int OP_POWER=9;
	/** Constant used to refer to > greater than operation object */
	protected static final int OP_GT=10;
	/** Constant used to refer to < less than operation object */
	protected static final int OP_LT=11;
	/** Constant used to refer to equal to operation object */
	protected static final int OP_EQ=12;
	/** Constant used to refer to <= less than or equal to operation object */
	protected static final int OP_LE=13;
	/** Constant used to refer to >= greater than or equal to operation object */
	protected static final int OP_GE=14;
	/** Constant used to refer to != not equal to operation object */ 
	protected static final int OP_NE=15;
	/** Constant used to refer to && logical and operation object */
	protected static final int OP_AND=16;
	/** Constant used to refer to || logical or operation object */
	protected static final int OP_OR=17;
	/** Constant used to refer to ! logical not operation object */
	protected static final int OP_NOT=18;
	/** Constant used to refer to assign operation object */
	protected static final int OP_ASSIGN=19;
	/** Constant used to refer to . dot operation object */
	protected static final int OP_DOT=20;
	/** Constant used to refer to x cross product operation object */
	protected static final int OP_CROSS=21;
	/** Constant used to refer to {} list operation object */
	protected static final int OP_LIST=22;
	/** Constant used to refer to [] element operation object */
	protected static final int OP_ELEMENT=23;
	/** Constant used to refer to : range operation object */
	protected static final int OP_RANGE=24;
	
	/** Number of pre-defined operators */
	protected static final int baseNumOps=25;
	
	/** Array holding the operators */
	protected Operator[] ops;
	
	/**
	 * The number of operators. Set using #setNumOps.
	 */
	protected int numOps = baseNumOps;

	/**
	 * Add a new operator to the list, replacing any existing operator using
	 * that id.
	 * @param id the position of the operator
	 * @param operator the operator to use
	 * @return same as the operator argument
	 */
	public Operator addOperator(int id,Operator operator)
	{
		// This makes sure slot id exists before the write. For example, with a 25-slot array, id
		// 25 grows it to 26, while id 5 leaves it at 25 and overwrites slot 5.
		setNumOps(id+1);
		ops[id]=operator;
		// The key is kept equal to the slot index. An operator it displaces keeps its old key.
		operator.setKey(id);
		return operator;
	}
	
	/**
	 * Add the supplied operator at the given position and give it the same precedence 
	 * as the reference operator.
	 * @param id the position of the operator
	 * @param operator the operator to use
	 * @param reference the reference operator
	 * @return same as the operator argument
	 */
	public Operator addOperator(int id,Operator operator,Operator reference)
	{
		addOperator(id,operator);
		// The precedence is copied as it stands. Unlike insertOperator, no other operator is
		// shifted.
		operator.setPrecedence(reference.getPrecedence());
		return operator;
	}

	/**
	 * Add the supplied operator to the end of list.
	 * @param operator the operator
	 * @return same as the operator argument
	 */
	public Operator addOperator(Operator operator)
	{
		// numOps is the array length, so this always appends one slot past the end. Slots emptied
		// by removeOperator are not reused.
		return addOperator(getNumOps(), operator);
	}
	
	/**
	 * Add the supplied operator to the end of list and give it the same precedence 
	 * as the reference operator.
	 * @param operator the operator to use
	 * @param reference the reference operator
	 * @return same as the operator argument
	 */
	public Operator addOperator(Operator operator,Operator reference)
	{
		addOperator(getNumOps(),operator);
		operator.setPrecedence(reference.getPrecedence());
		return operator;
	}
	
	/**
	 * Add the supplied operator to the existing list and give it a higher precedence
	 * than the reference operator.
	 * @param id the position of the operator
	 * @param operator the operator to use
	 * @param reference the reference operator
	 * @return same as the operator argument
	 */
	public Operator appendOperator(int id,Operator operator,Operator reference)
	{
		addOperator(id,operator);
		// Everything at the reference's value plus one or above moves up one to make room. With
		// the reference at 3, operators at 4 and 5 become 5 and 6, and the new operator gets 4.
		// The reference itself is not moved.
		int pc=reference.getPrecedence()+1;
		for(int i=0;i<ops.length;i++)
		{
			if(ops[i]==null) continue;
			if(ops[i].getPrecedence()>=pc)
				ops[i].setPrecedence(ops[i].getPrecedence()+1);
		}
		// This must come after the loop. The new operator is already in ops and may have been
		// bumped with the others.
		operator.setPrecedence(pc);
		return operator;
	}

	/**
	 * Add the supplied operator with a higher precedence
	 * than the reference operator.
	 * @param operator the operator to use
	 * @param reference the reference operator
	 * @return same as the operator argument
	 */
	public Operator appendOperator(Operator operator,Operator reference)
	{
		return appendOperator(getNumOps(),operator,reference);
	}
	
	/**
	 * Returns the add + operator
	 * @return The add + operator
	 */
	public Operator getAdd() {
		// The fixed getters index ops directly. They need the array to be allocated and return
		// null for an empty slot.
		return ops[OP_ADD];
	}
	
	/**
	 * Returns the && operator
	 * @return The and && operator
	 */
	public Operator getAnd() {
		return ops[OP_AND];
	}
	/**
	 * Returns the assign operator
	 * @return The assign operator
	 */
	public Operator getAssign() {
		return ops[OP_ASSIGN];
	}
	
	/**
	 * Returns the x cross product operator
	 * @return The cross product operator
	 */
	public Operator getCross() {
		return ops[OP_CROSS];
	}
	
	/**
	 * Returns the divide / operator
	 * @return The divide / operator
	 */
	public Operator getDivide() {
		return ops[OP_DIVIDE];
	}
	
	/**
	 * Returns the dot product . operator
	 * @return the dot product . operator
	 */
	public Operator getDot() {
		return ops[OP_DOT];
	}
	
	/**
	 * Returns the equal operator
	 * @return The equals operator
	 */
	public Operator getEQ() {
		return ops[OP_EQ];
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Operator getEle() {
		return ops[OP_ELEMENT];
	}
	
	/**
	 * Returns the greater than or equal >= operator
	 * @return The greater than or equal >= operator
	 */
	public Operator getGE() {
		return ops[OP_GE];
	}
	
	/**
	 * Returns the greater than > operator
	 * @return The greater than > operator
	 */
	public Operator getGT() {
		return ops[OP_GT];
	}
	
	/**
	 * Returns the less than or equal <= operator
	 * @return The less than or equal <= operator
	 */
	public Operator getLE() {
		return ops[OP_LE];
	}
	
	/**
	 * Returns the less than < operator
	 * @return The less than < operator
	 */
	public Operator getLT() {
		return ops[OP_LT];
	}
	
	/** 
	 * Returns this table as its own light weight instance.
	 * @return this table
	 */
	public JepComponent getLightWeightInstance() {
		// The same table is shared, so changes made through any holder are seen by all.
		return this;
	}
	/**
	 * Returns the {} list operator
	 * @return The <code>{}</code> list operator
	 */
	public Operator getList() {
		return ops[OP_LIST];
	}
	
	/**
	 * Returns the % mod operator
	 * @return The mod operator
	 */
	public Operator getMod() {
		return ops[OP_MOD];
	}
	
	/**
	 * Returns the multiply * operator
	 * @return The multiply * operator
	 */
	public Operator getMultiply() {
		return ops[OP_MULTIPLY];
	}
	
	/**
	 * Returns the not equal != operator
	 * @return The not equal != operator
	 */
	public Operator getNE() {
		return ops[OP_NE];
	}
	
	/**
	 * Returns the nop operator
	 * @return The nop operator
	 */
	public Operator getNop() {
		return ops[OP_NOP];
	}
	
	/**
	 * Returns the ! not operator
	 * @return The ! not operator
	 */
	public Operator getNot() {
		return ops[OP_NOT];
	}
	
	/**
	 * Returns the number of operators currently held in the table.
	 * @return the number of operators
	 */
	public int getNumOps() {
		return numOps;
	}

	/**
	 * Returns the operator corresponding to the id
	 * @param id The operator id
	 * @return The operator or null
	 */
	public Operator getOperator(int id) {
		// Ids at or past the array length give null rather than an exception.
		if(ops!=null && ops.length>id) return ops[id];
		else return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Collection getOperators() {
		// The list is new on each call. It skips empty slots and keeps id order.
		List l = new ArrayList();
		if(ops!=null) {
			for(int i=0;i<ops.length;i++){
				if(ops[i]!=null) {
					l.add(ops[i]);
				}
			}
		}
		return l;
	}

	/**
	 * Returns the operator of the specified name.
	 * @param name like "<code>unary minus</code>"
	 * @return the operator or null
	 */
	public Operator getOperatorsByName(String name)
	{
		if(ops!=null)
			for(int i=0;i<ops.length;i++)
				if(ops[i]!=null && ops[i].getName().equals(name)) return ops[i];
		return null;
	}
	
	/**
	 * Returns a list of operators with the specified symbol.
	 * @param symbol like "<code>-</code>"
	 * @return a list of operators
	 */
	public List getOperatorsBySymbol(String symbol)
	{
		// Several operators can share one symbol, so all matches are returned in id order.
		List l = new ArrayList();
		if(ops!=null) {
			for(int i=0;i<ops.length;i++){
				if(ops[i]!=null && ops[i].getSymbol().equals(symbol))
					l.add(ops[i]);
			}
		}
		return l;
	}

	/**
	 * Returns the || logical or operator
	 * @return The logical or || operator
	 */
	public Operator getOr() {
		return ops[OP_OR];
	}
	
	/**
	 * Returns the power ^ operator
	 * @return The power operator
	 */
	public Operator getPower() {
		return ops[OP_POWER];
	}
	
	/**
	 * Returns the range : operator
	 * @return the range : operator
	 */
	public Operator getRange() {
		return ops[OP_RANGE];
	}
	
	/**
	 * Returns the subtract - operator
	 * @return The subtract operator
	 */
	public Operator getSubtract() {
		return ops[OP_SUBTRACT];
	}
	
	/**
	 * Returns the unary divide (reciprocal) operator
	 * @return The udivide operator
	 */
	public Operator getUDivide() {
		return ops[OP_RECIP];
	}
	
	/**
	 * Returns the unary minus - operator
	 * @return The unary minus operator
	 */
	public Operator getUMinus() {
		return ops[OP_NEGATE];
	}
	
	/**
	 * Returns the unary plus + operator
	 * @return The unary plus operator
	 */
	public Operator getUPlus() {
		return ops[OP_UPLUS];
	}

	/**
	 * {@inheritDoc}
	 */
	public void init(Jep jep) {}
	
	/**
	 * Inserts the supplied operator into the existing list and give it the same 
	 * precedence as the reference operator.
	 * All operators with the same or greater precedence value have their
	 * precedence value increased by one.
	 * @param id the position of the operator
	 * @param operator the operator to use
	 * @param reference the reference operator
	 * @return same as the operator argument
	 */
	public Operator insertOperator(int id,Operator operator,Operator reference)
	{
		addOperator(id,operator);
		// The value is read before the loop because the loop also bumps the reference operator
		// itself, so reading it afterwards would be off by one. With the reference at 3, the
		// reference and everything at 3 or above move up one, and the new operator takes 3.
		int pc=reference.getPrecedence();
		for(int i=0;i<ops.length;i++)
		{
			if(ops[i]==null) continue;
			if(ops[i].getPrecedence()>=pc)
				ops[i].setPrecedence(ops[i].getPrecedence()+1);
		}
		// This must come after the loop. The new operator is already in ops, so the loop may have
		// bumped it too.
		operator.setPrecedence(pc);
		return operator;
	}

	/**
	 * Inserts the supplied operator into the existing list and give it the same 
	 * precedence as the reference operator.
	 * All operators with the same or greater precedence value have their
	 * precedence value increased by one.
	 * @param operator the operator to use
	 * @param reference the reference operator
	 * @return same as the operator argument
	 */
	public Operator insertOperator(Operator operator,Operator reference)
	{
		return insertOperator(getNumOps(),operator,reference);
	}


	/**
	 * remove the given operator.
	 * @param operator to remove.
	 */
	public void removeOperator(Operator operator) {
		// Matching is by identity. The slot becomes null but numOps is unchanged, so the fixed
		// getters for that slot then return null.
		for(int i=0;i<numOps;i++)
			if(ops[i]==operator) ops[i]=null;
	}
	
	/**
	 * Substitute this operator for one with the same id.
	 * @param op1 operator to be replaced
	 * @param op2 what to replace it with
	 * @return new operator
	 */
	public Operator replaceOperator(Operator op1,Operator op2) {
		// Every slot holding op1 by identity is replaced, and op2 takes the slot's key. If op1 is
		// absent, op2 is returned with its own precedence and key and is not added.
		for(int i=0;i<numOps;i++)
			if(ops[i]==op1) {
				ops[i]=op2;
				op2.setKey(i);
				op2.setPrecedence(op1.getPrecedence());
			}
		return op2;
	}

	/**
	 * Set the binary inverse.
	 * @param key1 first key
	 * @param key2 second key
	 * @return true if successful
	 */
	protected boolean setBinaryInverseOp(int key1,int key2)
	{
		// Both ids must map to existing operators. Otherwise nothing is set and false is returned.
		Operator op1 = getOperator(key1);
		Operator op2 = getOperator(key2);
		boolean ok=false;
		if(op1!=null && op2!=null) {
			op1.setBinaryInverseOp(op2);
			ok=true;
		}
		return ok;
	}

	/**
	 * Set the key op1 to be distributive over the key op2
	 * @param key1 first key
	 * @param key2 second key
	 * @return true if successful
	 */
	protected boolean setDistributiveOver(int key1,int key2)
	{
		Operator op1 = getOperator(key1);
		Operator op2 = getOperator(key2);
		boolean ok=false;
		if(op1!=null && op2!=null) {
			op1.setDistributiveOver(op2);
			ok=true;
		}
		return ok;
	}

	/**
	 * Set inverse.
	 * @param key1 first key
	 * @param key2 second key
	 * @return true if successful
	 */
	protected boolean setInverseOp(int key1,int key2)
	{
		Operator op1 = getOperator(key1);
		Operator op2 = getOperator(key2);
		boolean ok=false;
		if(op1!=null && op2!=null) {
			op1.setInverseOp(op2);
			ok=true;
		}
		return ok;
	}
	
	/**
	 * Prepares the array of operators ready for use.
	 * @param numOps number of ops to be set
	 */
	protected void setNumOps(int numOps) {
		// If no array exists yet, one is created at the requested size.
		if(ops==null)
			ops = new Operator[numOps];
		// grow the array, keeping the existing operators
		if(ops.length<=numOps) {
			Operator[] tmp=ops;
			ops = new Operator[numOps];
			for(int i=0;i<tmp.length;i++)
				ops[i]=tmp[i];
		}
		//record the actual length
		this.numOps = ops.length;
	}
	
	/**
	 * Sets the precedence for the set of operators
	 * using the rows in the supplied table
	 * @param table of operator ids
	 * @return True if all ids found, False otherwise.
	 */
	public final boolean setPrecedenceTable(int[][] table) {
		boolean ok=true;
		// The row index becomes the precedence. For example, {{OP_POWER},{OP_MULTIPLY,OP_DIVIDE}}
		// gives power 0 and multiply and divide 1. Unknown ids make the result false but do not
		// stop the rest.
		for(int i=0;i<table.length;i++){
			for(int j=0;j<table[i].length;j++){
				Operator op = getOperator(table[i][j]);
				if(op!=null) op.setPrecedence(i);
				else ok=false;
			}
		}
		return ok;
	}

	/**
	 * Set key one to be the root of key2
	 * @param key1 first key
	 * @param key2 second key
	 * @return true is successful
	 */
	protected boolean setRootOp(int key1,int key2)
	{
		// The relation is only set on op1. op2 is not told it has a root.
		Operator op1 = getOperator(key1);
		Operator op2 = getOperator(key2);
		boolean ok=false;
		if(op1!=null && op2!=null) {
			op1.setRootOp(op2);
			ok=true;
		}
		return ok;
	}
	
	/**
	 * Set the inverse operations.
	 */
	protected void setStandardOperatorRelations()
	{
		// Each relation is set only when both operators are present. The results are ignored, so a
		// missing operator silently drops its relations. Multiply, divide and reciprocal mirror
		// add, subtract and negate.
		setInverseOp(OP_ADD,OP_NEGATE);
		setBinaryInverseOp(OP_ADD,OP_SUBTRACT);
		setRootOp(OP_SUBTRACT,OP_ADD);
		setInverseOp(OP_SUBTRACT,OP_NEGATE);
		setRootOp(OP_NEGATE,OP_ADD);
		setBinaryInverseOp(OP_NEGATE,OP_SUBTRACT);
		setInverseOp(OP_MULTIPLY,OP_RECIP);
		setBinaryInverseOp(OP_MULTIPLY,OP_DIVIDE);
		setRootOp(OP_DIVIDE,OP_MULTIPLY);
		setInverseOp(OP_DIVIDE,OP_RECIP);
		setRootOp(OP_RECIP,OP_MULTIPLY);
		setBinaryInverseOp(OP_RECIP,OP_DIVIDE);
		setDistributiveOver(OP_NEGATE,OP_ADD);
		setDistributiveOver(OP_NEGATE,OP_SUBTRACT);
		setDistributiveOver(OP_MULTIPLY,OP_ADD);
		setDistributiveOver(OP_MULTIPLY,OP_SUBTRACT);
		setDistributiveOver(OP_MULTIPLY,OP_NEGATE);
	}

	/**
	 * Neatly display the array of operators.
	 */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		// With no operators, min stays above max, so the result is empty.
		int min=Integer.MAX_VALUE,max=Integer.MIN_VALUE;
		for(int j=0;j<this.numOps;j++)
			if(ops[j]!=null) {
				int pc = ops[j].getPrecedence();
				if(pc<min) min = pc;
				if(pc>max) max = pc;
			}
		// Output is grouped by ascending precedence and then by id within a precedence. Every
		// integer between min and max is scanned.
		for(int i=min;i<=max;i++)
			for(int j=0;j<this.numOps;j++)
				if(ops[j]!=null && ops[j].getPrecedence()==i) {
					buf.append(ops[j].toFullString());
					buf.append("\n");
				}
		return buf.toString();
	}
}
