package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.PostfixMathCommandI;

/**
 * An exception thrown by a function when an illegal parameter is
 * supplied.
 */
public class IllegalParameterException extends EvaluationException {
	/**
	 * Exception indicating that a function has been invoked with an illegal parameter type.
	 */
	public IllegalParameterException(PostfixMathCommandI pfmc, int num, Class expClass, Object actual) 
	{
		this.pfmc = pfmc;
		functionName = pfmc.getName();
		argumentNumber = num;
		expectedClass = expClass;
		actualObject = actual;
	}

	/**
	 * Exception indicating that a function has been invoked with an illegal parameter type.
	 */
	public IllegalParameterException(PostfixMathCommand pfmc, int num, Object actual) 
	{
		this.pfmc = pfmc;
		functionName = pfmc.getName();
		argumentNumber = num;
		expectedClass = null;
		actualObject = actual;
	}

	/**
	 * Exception indicating that a function has been invoked with an illegal parameter type.
	 */
	public IllegalParameterException(PostfixMathCommand pfmc, Object act1, Object act2) 
	{
		// argumentNumber stays -1 here, so the message names both values but no parameter number.
		this.pfmc = pfmc;
		functionName = pfmc.getName();
		actualObject = act1;
		actualObject2 = act2;
	}


	// Class of the expected parameter
	// null if illegal parameter,  not wrong type
	// which is why actualObject is needed
	Class expectedClass = null;
	/**
	 * Set only by the two-value constructor. When it is non-null the message uses the plural
	 * wording and lists this value too.
	 */
	Object actualObject2 = null;

	// Object of the actual parameter's class
	Object actualObject;

	int argumentNumber = -1;
	String functionName;
	PostfixMathCommandI pfmc;

	/**
	 * @return Returns the class of the actualObject.
	 */
	public Class getActualClass() {
		return actualObject.getClass();
	}

	/**
	 * Values which causes the illegal parameter exception
	 * @return the actual object
	 */
	public Object getActualObject() {
		return actualObject;
	}

	/**
	 * @return Returns the argumentNumber.
	 */
	public int getArgumentNumber() {
		return argumentNumber;
	}

	/**
	 * @return Returns the expectedClass.
	 */
	public Class getExpectedClass() {
		return expectedClass;
	}

	/**
	 * @return Returns the functionName.
	 */
	public String getFunctionName() {
		return functionName;
	}

	/**
	 * @return A more detailed error message.
	 */
	@Override
	public String getMessage() {
		// Appends, in order: the name, the value with its class, the optional second value, the
		// optional expected class, and the parameter number when it is zero or more.
		StringBuilder sb = new StringBuilder();
		if(functionName!=null)
			sb.append(functionName);
		else if(pfmc!=null)
			sb.append(pfmc.getClass().getSimpleName());
		else
			sb.append("Unknown function");	
		
		if(actualObject2!=null)
			sb.append(": lllegal parameters ");
		else
			sb.append(": lllegal parameter ");
		
		// A null value prints as "null" instead of failing on toString.
		if(actualObject==null) {
			sb.append("null");
		}
		else {
			sb.append(actualObject.toString()); 
			sb.append("(");
			sb.append(actualObject.getClass().getSimpleName());
			sb.append(")");
		}
		
		if(actualObject2!=null) {
			sb.append(", ");
			sb.append(actualObject2.toString()); 
			sb.append("(");
			sb.append(actualObject2.getClass().getSimpleName());
			sb.append(")");
		}
		
		if(expectedClass!=null) {
			sb.append(" expected ");
			sb.append(expectedClass.getSimpleName());
		}

		if(argumentNumber>=0) {
			sb.append(" parameter no ");
			sb.append(argumentNumber);			
		}
		
		return sb.toString();
	}

	public PostfixMathCommandI getPfmc() {
		return pfmc;
	}	


	private static final long serialVersionUID = 330L;
}
