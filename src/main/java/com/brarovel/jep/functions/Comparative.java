package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.standard.Complex;

/**
 * Provides a base class for comparison function classes
 * The comparison type can be specified using the inbuilt 
 * final integer constants, one of which must be supplied at 
 * construction.
 *
 * <p>
 * The evaluation of a typed comparison can be done without 
 * evaluating the function (eval) using the <code>compare</code> 
 * method which returns a boolean.
 */
public class Comparative extends BinaryFunction {


	private static final long serialVersionUID = 300L;

	/** less than id */
	final static public int LT = 0;
	/** greater than id */
	final static public int GT = 1;
	/** less than or equal id */
	final static public int LE = 2;
	/** greater than or equal id */
	final static public int GE = 3;
	/** not equal id */
	final static public int NE = 4;
	/** equal */
	final static public int EQ = 5;

	/** the comparison type, one of the constants defined above. */
	protected final int id;

	/** Tolerance for comparison of real and imaginary parts of complex numbers */
	double tolerance;

	/** 
	 * Returns the tolerance used for comparison of complex numbers 
	 * @return the tolerance
	 */
	public double getTolerance() {
		return tolerance;
	}

	/**
	 * Sets the tolerance used for comparison of complex numbers 
	 * @param tolerance the tolerance to set
	 */
	public void setTolerance(double tolerance) {
		this.tolerance = tolerance;
	}

	/**
	 * Constructor.
	 * @param id an integer constant specifying the comparison type.
	 */
	public Comparative(int id) {
		this.id = id;
		// default tolerance
		this.tolerance = 1.0e-06;
	}
	
	public Comparative(int id, double tolerance) {
		this.id = id;
		this.tolerance = tolerance;
	}

	/**
	 * Comparison a &lt; b
	 * @param a Object A
	 * @param b Object B
	 * @return boolean result
	 * @throws EvaluationException If cannot compare
	 */
	public boolean lt(Object a, Object b) throws EvaluationException{
		// The initial value is never returned; every non-throwing branch overwrites it.
		boolean result=true;
		// Numbers are compared as doubles, so longs above 2^53 can collide (9007199254740993 and
		// 9007199254740992 compare equal), and any comparison with NaN is false.
		if( a instanceof Number && b instanceof Number ) {
			double aa = ((Number)a).doubleValue(); 
			double bb = ((Number)b).doubleValue();
			result=aa<bb;
		}
		else if( a instanceof String && b instanceof String ) {
			String aa = (String)a;
			String bb = (String)b;
			// String order is by UTF-16 code units, so "B" < "a" is true.
			result=aa.compareTo(bb)<0 ? true : false;
		}
		else if(a instanceof Complex || b instanceof Complex) {
			throw new EvaluationException("< not defined for complex numbers");
		}
		else {
			// Mixed types such as a Number against a String, or a null operand, end here; typeName
			// keeps null from failing while building the message.
			throw new EvaluationException("< not defined for objects of type "+typeName(a)+" and "+typeName(b));
		}
		return result;
	}

	/**
	 * Comparison a &gt; b
	 * @param a Object A
	 * @param b Object B
	 * @return boolean result
	 * @throws EvaluationException If cannot compare
	 */
	public boolean gt(Object a, Object b) throws EvaluationException{
		boolean result=true;
		if( a instanceof Number && b instanceof Number ) {
			double aa = ((Number)a).doubleValue(); 
			double bb = ((Number)b).doubleValue();
			result=aa>bb;
		}
		else if( a instanceof String && b instanceof String ) {
			String aa = (String)a;
			String bb = (String)b;
			result=aa.compareTo(bb)>0 ? true : false;
		}
		else if(a instanceof Complex || b instanceof Complex) {
			throw new EvaluationException("> not defined for complex numbers");
		}
		else {
			throw new EvaluationException("> not defined for objects of type "+typeName(a)+" and "+typeName(b));
		}
		return result;
	}

	/**
	 * Comparison a &lt;= b
	 * @param a Object A
	 * @param b Object B
	 * @return boolean result
	 * @throws EvaluationException If cannot compare
	 */
	public boolean le(Object a, Object b) throws EvaluationException{
		boolean result=true;
		if( a instanceof Number && b instanceof Number ) {
			double aa = ((Number)a).doubleValue(); 
			double bb = ((Number)b).doubleValue();
			result=aa<=bb;
		}
		else if( a instanceof String && b instanceof String ) {
			String aa = (String)a;
			String bb = (String)b;
			result=aa.compareTo(bb)<=0 ? true : false;
		}
		else if(a instanceof Complex || b instanceof Complex) {
			throw new EvaluationException("<= not defined for complex numbers");
		}
		else {
			throw new EvaluationException("<= not defined for objects of type "+typeName(a)+" and "+typeName(b));
		}

		return result;
	}

	/**
	 * Comparison a &gt;= b
	 * @param a Object A
	 * @param b Object B
	 * @return boolean result
	 * @throws EvaluationException If cannot compare
	 */
	public boolean ge(Object a, Object b ) throws EvaluationException{
		boolean result=true;
		if( a instanceof Number && b instanceof Number ) {
			double aa = ((Number)a).doubleValue(); 
			double bb = ((Number)b).doubleValue();
			result=aa>=bb;
		}
		else if( a instanceof String && b instanceof String ) {
			String aa = (String)a;
			String bb = (String)b;
			result=aa.compareTo(bb)>=0 ? true : false;
		}
		else if(a instanceof Complex || b instanceof Complex) {
			throw new EvaluationException(">= not defined for complex numbers");
		}
		else {
			throw new EvaluationException(">= not defined for objects of type "+typeName(a)+" and "+typeName(b));
		}
		return result;
	}

	/**
	 * Comparison a == b
	 * @param a Object A
	 * @param b Object B
	 * @return boolean result
	 * @throws EvaluationException If cannot compare
	 */
	public boolean eq(Object a, Object b ) throws EvaluationException{
		// Unlike the ordering tests, equality accepts complex, boolean and arbitrary objects;
		// branch order puts plain numbers first.
		boolean result=true;
		if( a instanceof Number && b instanceof Number ) {
			double aa = ((Number)a).doubleValue(); 
			double bb = ((Number)b).doubleValue();
			// NaN is never equal to itself here, because double == is used.
			result=aa==bb;
		}
		else if(a instanceof Complex && b instanceof Complex) {
			// Complex operands match within tolerance rather than exactly.
			result = ((Complex)a).equals( (Complex)b, tolerance);
		}
		else if(a instanceof Complex && b instanceof Number) {
			// A real number is promoted to a complex with zero imaginary part before the tolerant
			// comparison.
			result = ((Complex)a).equals( new Complex((Number)b), tolerance);
		}
		else if(b instanceof Complex && a instanceof Number) {
			result = ((Complex)b).equals( new Complex((Number)a), tolerance);
		}
		else if( a instanceof Boolean && b instanceof Boolean) {
			result = ((Boolean)a).booleanValue()==((Boolean)b).booleanValue();
		}
		else if( a instanceof Boolean && b instanceof Number) {
			// Booleans map to 0.0 and 1.0, so true == 1 is true while true == 2 is false.
			Number aa = ((Boolean)a).booleanValue()==false ? 0.0 : 1.0; 
			result=aa.doubleValue()==((Number)b).doubleValue();
		}
		else if( a instanceof Number && b instanceof Boolean) {
			Number bb = ((Boolean)b).booleanValue()==false ? 0.0 : 1.0; 
			result=((Number)a).doubleValue()==bb.doubleValue();
		}
		else if(a instanceof String && b instanceof String) {
			result = ((String)a).equals((String)b);
		}
		else if(a==null) {
			throw new EvaluationException(">= not defined for objects of type "+typeName(a)+" and "+typeName(b));
		}
		else result=a.equals(b);
		return result;
	}

	/**
	 * Comparison a != b
	 * @param a Object A
	 * @param b Object B
	 * @return boolean result
	 * @throws EvaluationException If cannot compare
	 */
	public boolean ne(Object a, Object b ) throws EvaluationException{
		// Mirrors eq branch for branch with each result negated, so NaN != NaN is true.
		boolean result=true;
		if( a instanceof Number && b instanceof Number) {
			double aa = ((Number)a).doubleValue(); 
			double bb = ((Number)b).doubleValue();
			result=aa!=bb;
		}
		else if(a instanceof Complex && b instanceof Complex) {
			result = !((Complex)a).equals( (Complex)b, tolerance);
		}
		else if(a instanceof Complex && b instanceof Number) {
			result = !((Complex)a).equals( new Complex((Number)b), tolerance);
		}
		else if(b instanceof Complex && a instanceof Number) {
			result = !((Complex)b).equals( new Complex((Number)a), tolerance);
		}
		else if( a instanceof Boolean && b instanceof Boolean) {
			result = ((Boolean)a).booleanValue()!=((Boolean)b).booleanValue();
		}
		else if(a instanceof String && b instanceof String) {
			result = !((String)a).equals((String)b);
		}
		else if( a instanceof Number && b instanceof Boolean) {
			Number bb = ((Boolean)b).booleanValue()==false ? 0.0 : 1.0; 
			result=((Number)a).doubleValue()!=bb.doubleValue();
		}
		else if( a instanceof Boolean && b instanceof Number) {
			Number aa = ((Boolean)a).booleanValue()==false ? 0.0 : 1.0; 
			result=aa.doubleValue()!=((Number)b).doubleValue();
		}
		else if(a==null) {
			throw new EvaluationException(">= not defined for objects of type "+typeName(a)+" and "+typeName(b));
		}
		else result=!a.equals(b);
		return result;
	}

	/**
	 *  Comparison 
	 * @param a Object A
	 * @param b Object B
	 * @return boolean result
	 * @throws EvaluationException If cannot compare
	 */
	public boolean compare(Object a, Object b) throws EvaluationException {
		boolean result=true;
		// An unknown id is accepted by the constructor and only fails here, at evaluation time.
		switch(id) {
		case LT: result=lt(a,b); break;
		case GT: result=gt(a,b); break;
		case LE: result=le(a,b); break;
		case GE: result=ge(a,b); break;
		case EQ: result=eq(a,b); break;
		case NE: result=ne(a,b); break;
		default:
			throw new EvaluationException("compare illegal comparison type "+id);
		}
		return result;
	}


	/**
	 *  Comparison 
	 * @param a Object A
	 * @param b Object B
	 * @return boolean result
	 * @throws EvaluationException If cannot compare
	 */
	@Override
	public Object eval( Object a, Object b) throws EvaluationException {
		boolean comp = compare(a, b);
		// The result is always one of the two shared Boolean constants.
		return comp ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Nice name for type
	 */
	final private static String typeName(Object v) {
		if(v==null) return "null";
		// The simple class name keeps messages short, for example "Double" instead of
		// "java.lang.Double".
		return v.getClass().getSimpleName();
	}

}
