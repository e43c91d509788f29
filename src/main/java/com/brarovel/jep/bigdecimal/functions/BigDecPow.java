package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;
import java.math.MathContext;

/** Raise the first paramter to the power of the second */
public class BigDecPow extends BinaryFunction  {
  private static final long serialVersionUID = 300L;
  MathContext mc;
  
  /**
   * Construct a new BigDecPow with a given MathContext.
   * @param mc MathContext to use
   */  
  public BigDecPow(MathContext mc)
  {
      super();
      this.mc=mc;
      // Fixes the operand count at two.
      numberOfParameters = 2;
  }
  
  /**
   * Raise the first paramter to the power of the second.
   * @param param1 a
   * @param param2 b
   * @return a^b
   * @throws IllegalParameterException params must be BigDecimal
   */
  @Override
  public Object eval(Object param1, Object param2)
  throws IllegalParameterException
  {
    if (!(param1 instanceof BigDecimal)) 
        throw new IllegalParameterException(this,0,BigDecimal.class, param1);
    if (!(param2 instanceof BigDecimal)) 
        throw new IllegalParameterException(this,1,BigDecimal.class, param2);
    BigDecimal bi1 = (BigDecimal) param1;
    BigDecimal bi2 = (BigDecimal) param2;
    
    // The exponent must be a whole number within int range: 2^2.0 works, 2^0.5 throws
    // ArithmeticException. Without a MathContext a negative exponent also throws; with one, 2^-1
    // gives 0.5.
    return  (mc==null) ? bi1.pow( bi2.intValueExact()) : bi1.pow( bi2.intValueExact(),mc) ;
  }
  
  /**
   * @return the MathContext used for raising to a power
   */
  public MathContext getMathContext() {
      return mc;
  }


  /**
   * Set the MathContext to use.
   * @param mc MathContext to use
   */
  public void setMathContext(MathContext mc) {
      this.mc = mc;
  }
  
}
