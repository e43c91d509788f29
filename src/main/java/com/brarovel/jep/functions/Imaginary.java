package com.brarovel.jep.functions;

import com.brarovel.jep.standard.Complex;

/**
 * The standard imaginary function returns the imaginary part as a double
 */
public class Imaginary extends UnaryFunction {

	/**
	 * Default constructor.
	 */
	public Imaginary() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.brarovel.jep.functions.UnaryFunction#eval
	 * (java.lang.Object)
	 */
	@Override
	public Object eval(Object param) throws IllegalParameterException {
		return im(param);
	}

	/**
	 * Returns the imaginary part of the parameter.
	 */
	public Number im(Object object) throws IllegalParameterException
	{
		// Real Numbers have no imaginary part, so they give 0.0. Anything other than a Number or
		// Complex is rejected as argument 0.
		if(object instanceof Complex)
			return new Double( ((Complex)object).im());
		else if(object instanceof Number) {
			return new Double(0);
		}
		else
			throw new IllegalParameterException(this, 0, object);
	}

	private static final long serialVersionUID = 300L;
}
