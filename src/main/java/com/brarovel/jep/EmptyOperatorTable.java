package com.brarovel.jep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.brarovel.jep.OperatorTable2.BasicOperators;
import com.brarovel.jep.OperatorTable2.PsudoOperators;

import unnamed.OperatorKey;

/**
 * Basic operator table that contains no predefined operators.
 * Operator definitions can be added with calls to the <tt>addOperator</tt>
 * and <tt>appendOperator</tt> methods.
 *
 */
public  class EmptyOperatorTable implements OperatorTableI {
	private static final long serialVersionUID = 340L;

	/**
	 * Maps each OperatorKey to its Operator. A key holds one operator, so adding under an existing
	 * key replaces it. One Operator object may sit under two keys; getKey then returns whichever
	 * entry the HashMap iterates first.
	 */
	Map operators;

	/** Creates an empty operator table */
	public EmptyOperatorTable() {
		operators = new HashMap();
	}

	/**
	 * Stores op with the precedence it already holds. No other operator is renumbered.
	 */
	public Operator addOperator(OperatorKey key, Operator op) {
		operators.put(key, op);
		return op;
	}

	public Operator addOperator(OperatorKey key, Operator op, Operator copyPrecOp) {
		addOperator(key, op);
		// The level is copied after the put, so op ends on copyPrecOp's level. copyPrecOp must be
		// non-null but need not be in the table.
		op.setPrecedence(copyPrecOp.getPrecedence());
		return op;
	}

	/**
	 * Puts op on the level just above AfterOp and shifts every level from there up by one.
	 * Example: with AfterOp at 3 and others at 4 and 5, op gets 4 and the old 4 and 5 become 5 and
	 * 6.
	 */
	public Operator appendOperator(OperatorKey key, Operator op, Operator AfterOp) {
		addOperator(key, op);
		int precedence = AfterOp.getPrecedence() + 1;
		/* Increment all operators of equal or higher precedence */
		for(Object o1: operators.values()) {
			Operator op1 = (Operator) o1;
			if (op1.getPrecedence() >= precedence) {
				op1.setPrecedence(op1.getPrecedence() + 1);
			}
		}
		// op is already in the map, so the loop may have bumped it too. This line overwrites that,
		// leaving op at AfterOp's precedence plus one.
		op.setPrecedence(precedence);
		return op;
	}

	/**
	 * Returns a set containing mappings from ({@link OperatorKey}, {@link Operator})
	 * @return A set of mappings from <tt>OperatorKey</tt>s to <tt>Operator</tt>s.
	 */
	public Set entrySet() {
		// This is the map's live view, so removing through the set removes from the table.
		return operators.entrySet();
	}

	/** Gets binary add operator  */
	public Operator getAdd() {
		// In this table every named getter returns null, whatever operators have been added.
		// Callers of getAdd, getAssign and the others must handle null.
		return null;
	}

	public Operator getAnd() {
		return null;
	}

	/**  Assign */
	public Operator getAssign() {
		return null;
	}

	/** Range operator */
	public Operator getRange() {
		return null;
	}

	/** Cross product operator */
	public Operator getCross() {
		return null;
	}

	/** Divide operator */
	public Operator getDivide() {
		return null;
	}

	/** Dot product operator */
	public Operator getDot() {
		return null;
	}

	public Operator getEle() {
		return null;
	}

	public Operator getEQ() {
		return null;
	}

	public Operator getGE() {
		return null;
	}

	public Operator getGT() {
		return null;
	}

	/**
	 * Linear scan by equals. Returns null when op is not in the table.
	 */
	public OperatorKey getKey(Operator op) {
		for(Object o1: operators.entrySet()) {
			Map.Entry e = (Map.Entry)o1;
			Operator op1 = (Operator) e.getValue();
			if(op1.equals(op)) 
				return (OperatorKey) e.getKey();
		}
		return null;
	}

	/** Less than equal operator */
	public Operator getLE() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.OperatorTableI#getLightWeightInstance()
	 */
	public JepComponent getLightWeightInstance() {
		// Returns this rather than a copy, so a lightweight instance shares the same map.
		return this;
	}

	/** Less than operator */
	public Operator getLT() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.OperatorTableI#getList()
	 */
	public Operator getList() {
		return null;
	}

	/**
	 * Modulus operator.
	 * @return modulus operator
	 */
	public Operator getMod() {
		return null;
	}

	/**
	 * Binary operator to perform multiplication.
	 */
	public Operator getMultiply() {
		return null;
	}

	public Operator getNE() {
		return null;
	}

	public Operator getNop() {
		return null;
	}

	public Operator getNot() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.OperatorTableI#getNumOps()
	 */
	public int getNumOps() {
		// Counts map entries, so one operator stored under two keys counts twice.
		return operators.size();
	}

	/**
	 * Returns the operator that corrisponds to the operator key
	 * @param key operator key
	 * @return operator
	 */
	public Operator getOperator(OperatorKey key) {
		return (Operator) operators.get(key);
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.OperatorTableI#getOperators()
	 */
	public Collection getOperators() {
		return operators.values();
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.OperatorTableI#getOperatorsByName(java.lang.String)
	 */
	public Operator getOperatorsByName(String name) {
		// Returns the first match in HashMap order. When several operators share a name, which one
		// comes back is unspecified.
		Iterator i = operators.values().iterator();
		while (i.hasNext()) {
			Operator op = (Operator)i.next();
			if (op.getName().equals(name)) return op;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.OperatorTableI#getOperatorsBySymbol(java.lang.String)
	 */
	public List getOperatorsBySymbol(String sym)  {
		// Always returns a list, empty when no operator has the symbol. Several operators may
		// share one symbol, in HashMap order.
		List names = new ArrayList();
		Iterator i = operators.values().iterator();
		while(i.hasNext()) {
			Operator op = (Operator)i.next();
			if (op.getSymbol().equals(sym)) names.add(op);
		}
		return names;
	}

	public Operator getOr() {
		return null;
	}

	/**
	 * Binary power operator.
	 * @return power operator
	 */
	public Operator getPower() {
		return null;
	}

	/** Binary element wise subtract operator */
	public Operator getSubtract() {
		return null;
	}

	/**
	 * Binary operator to perform elementwise division.
	 */
	public Operator getUDivide() {
		return null;
	}

	/** Unary minus operator */
	public Operator getUMinus() {
		return null;
	}

	/** Unary plus operator */
	public Operator getUPlus() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.OperatorTableI#init(com.brarovel.jep.Jep)
	 */
	public void init(Jep jep) {
	}

	/**
	 * Inserts an operator before a given one.
	 * Increments all operators with equal or higher precedence.
	 * @param key key of the new operator
	 * @param op new operator
	 * @param AfterOp operator to be inserted before
	 * @return the newly inserted operator
	 */
	public Operator insertOperator(OperatorKey key, Operator op, Operator AfterOp) {
		// op takes AfterOp's current level, and AfterOp plus every operator at or above it moves
		// up one. Example: AfterOp at 4 gives op 4 and AfterOp 5.
		int precedence = AfterOp.getPrecedence();
		/* Increment all operators of equal or higher precedence */
		for(Object o1: operators.values()) {
			Operator op1 = (Operator) o1;
			if (op1.getPrecedence() >= precedence) {
				op1.setPrecedence(op1.getPrecedence() + 1);
			}
		}
		op.setPrecedence(precedence);
		// op is put in the map only after the loop, so it is not shifted along with the others.
		addOperator(key, op);
		return op;
	}

	/**
	 * Returns a set containing keys to all the operators.
	 * @return set containing keys to operators
	 */
	public Set<OperatorKey> keySet() {
		return operators.keySet();
	}

	/**
	 * Removes the specified operator from the table.
	 * @param op operator to remove
	 */
	public void removeOperator(Operator op) {
		OperatorKey key = getKey(op);
		// Removes only the first key found for op. Does nothing when op is absent.
		if (key != null) removeOperator(key);
	}

	/**
	 * Removes the specified operator from the table.
	 * @param key key for the operator to be removed
	 */
	public void removeOperator(OperatorKey key) {
		operators.remove(key);
	}

	/**
	 * Replaces an existing operator with a new one.
	 * The precedence is also copied.
	 * @param origOp original operator
	 * @param newOp new operator
	 */
	public void replaceOperator(Operator origOp, Operator newOp) {
		OperatorKey key = getKey(origOp);
		// newOp's precedence changes even when origOp is not in the table, though nothing is
		// inserted then.
		newOp.setPrecedence(origOp.getPrecedence());
		if (key != null) addOperator(key, newOp);
	}

	/**
	 * Replaces an existing operator assigned to key with a new one.
	 * The precendence of the new operator is set to that of the original operator.
	 * @param key key of ther operator to replace
	 * @param newOp new operator
	 */
	public void replaceOperator(OperatorKey key, Operator newOp) {
		Operator origOp = getOperator(key);
		if (origOp != null) {
			// When no operator is under key, newOp is still added and keeps its own precedence.
			newOp.setPrecedence(origOp.getPrecedence());
		}
		addOperator(key, newOp);
	}

	/**
	 * Sets the inverse relation of two automatically generated operators.
	 * @param key of operator X
	 * @param inverseOpRoot  key of operator Y such that X = Y^-1
	 */
	protected boolean setBinaryInverseOp(OperatorKey key, OperatorKey inverseOpRoot) {
		Operator op1 = getOperator(key);
		Operator op2 = getOperator(inverseOpRoot);
		// Returns false and changes nothing when either key has no operator. This lets
		// setStandardOperatorRelations run on tables that lack some operators.
		if( (op1!=null) && (op2!=null) ) {
			op1.setBinaryInverseOp(op2);
			return true;
		}
		return false;
	}

	/**
	 * Sets the distributive relation of two automatically generated operators.
	 * @param key1 of operator X
	 * @param key2  key of operator Y such that X distributes over Y.
	 */
	protected boolean setDistributiveOver(OperatorKey key1, OperatorKey key2) {
		Operator op1 = getOperator(key1);
		Operator op2 = getOperator(key2);
		if( (op1!=null) && (op2!=null) ) {
			op1.setDistributiveOver(op2);
			return true;
		}
		return false;
	}

	/**
	 * Sets the inverse relation of two automatically generated operators.
	 * @param key1 of operator X
	 * @param key2  key of operator Y such that X = Y^-1
	 */
	protected boolean setInverseOp(OperatorKey key1, OperatorKey key2) {
		Operator op1 = getOperator(key1);
		Operator op2 = getOperator(key2);
		if( (op1!=null) && (op2!=null) ) {
			op1.setInverseOp(op2);
			return true;
		}
		return false;
	}

	/**
	 * Sets the precedence table for the operators.
	 * @param precedenceTable 2D array of operator keys.
	 * The sub-arrays are indexed by precedence.
	 */
	public final boolean setPrecedenceTable(OperatorKey [][] precedenceTable) {
		// Precedence is the sub-array index: keys in precedenceTable[0] get 0, keys in
		// precedenceTable[2] get 2. A missing key only makes the result false. A key listed twice
		// takes the later index. Operators not listed keep their old precedence.
		boolean success = true;
		for (int i=0; i<precedenceTable.length; i++) {
			OperatorKey [] subTable = precedenceTable[i];
			for (int j=0; j<subTable.length; j++) {
				Operator op = this.getOperator(subTable[j]);
				if (op!=null) {
					op.setPrecedence(i);
				} else {
					success = false;
				}
			}
		}
		return success;
	}
	
	/**
	 * Sets the root (inverse) relation of two automatically generated operators.
	 * @param key of operator X
	 * @param rootOpKey  key of operator Y such that X is the root of Y
	 */
	protected boolean setRootOp(OperatorKey key, OperatorKey rootOpKey) {
		Operator op1 = getOperator(key);
		Operator op2 = getOperator(rootOpKey);
		if( (op1!=null) && (op2!=null) ) {
			op1.setRootOp(op2);
			return true;
		}
		return false;
	}

	/**
	 * Sets the relationships between dual operators for operators defined in this
	 * and the superclasses 
	 */
	protected void setStandardOperatorRelations() {
		// Each setter silently skips pairs with a missing operator. The relations are set one way
		// only, so both directions are listed, for example ADD to SUB and SUB to ADD.
		setInverseOp(BasicOperators.ADD,BasicOperators.NEG);
		setBinaryInverseOp(BasicOperators.ADD,BasicOperators.SUB);
		setRootOp(BasicOperators.SUB, BasicOperators.ADD);
		setInverseOp(BasicOperators.SUB, BasicOperators.NEG);
		setRootOp(BasicOperators.NEG, BasicOperators.ADD);
		setBinaryInverseOp(BasicOperators.NEG, BasicOperators.SUB);
		
		setInverseOp(BasicOperators.MUL,PsudoOperators.RECIP);
		setBinaryInverseOp(BasicOperators.MUL,BasicOperators.DIV);
		setRootOp(BasicOperators.DIV, BasicOperators.MUL);
		setInverseOp(BasicOperators.DIV,PsudoOperators.RECIP);

		setRootOp(PsudoOperators.RECIP, BasicOperators.MUL);
		setBinaryInverseOp(PsudoOperators.RECIP, BasicOperators.DIV);

		// Distribute opperators
		setDistributiveOver(BasicOperators.NEG, BasicOperators.ADD);
		setDistributiveOver(BasicOperators.NEG, BasicOperators.SUB);
		setDistributiveOver(BasicOperators.MUL, BasicOperators.ADD);
		setDistributiveOver(BasicOperators.MUL, BasicOperators.SUB);
		setDistributiveOver(BasicOperators.MUL, BasicOperators.NEG);
	}

	/**
	 * Lists the operators one precedence level at a time
	 * starting with the lowest.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// With an empty map, tmin stays above tmax, the second loop never runs and the result is
		// empty.
		int tmin = Integer.MAX_VALUE;
		int tmax = Integer.MIN_VALUE;
		/* Find the range of precedences */
		for(Object o1 : operators.values()) {
			Operator op = (Operator) o1;
			int p = op.getPrecedence();
			if (p<tmin) tmin=p;
			if (p>tmax) tmax=p;			
		}

		// All operators are scanned once per level, so gaps between precedences cost empty passes.
		for(int i=tmin; i<=tmax; i++) {
			for (Object o1 : operators.values()) {
				Operator op = (Operator) o1;
				if (op.getPrecedence() == i) {
					sb.append(op.toFullString());
					sb.append('\n');
				}
			}
		}

		return sb.toString();
	}

}
