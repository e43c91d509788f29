package com.brarovel.jep;

import java.io.Serializable;
import java.util.Stack;

/**
 * Extends Serializable, so under default serialization every non-transient field of an
 * implementation must itself be serializable.
 */
public interface PostfixMathCommandI extends Serializable {

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName();

	/**
	 * Sets the name.
	 * 
	 * @param n the new name of the command
	 */
	public void setName(String n);

	/**
	 * Gets the number of parameters.
	 * 
	 * @return number of parameters
	 */
	public int getNumberOfParameters();

	/**
	 * Set the current number of parameters.
	 * 
	 * @param n the new current number of parameters
	 * 
	 * @see #checkNumberOfParameters(int)
	 */
	public void setCurNumberOfParameters(int n);

	/**
	 * Run the stack evaluation command.
	 * 
	 * @param inStack the in stack
	 * 
	 * @exception EvaluationException the evaluation exception
	 */
	public abstract void run(Stack<Object> inStack) throws EvaluationException;

	/**
	 * Checks whether the given number of parameters is allowed.
	 */
	public boolean checkNumberOfParameters(int n);

}
