package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;
import java.math.MathContext;

/** Modulo two big deciamsl */
public class BigDecMod extends BinaryFunction  {
  private static final long serialVersionUID = 300L;
  
  /**
   * Null gives the exact remainder; a context limits the digits of the integer quotient used to
   * find it.
   */
  MathContext mc;
  
  /**
   * Construct a new BigDecMod with a given MathContext.
   * @param mc MathContext to use
   */
  public BigDecMod(MathContext mc)
  {
      super();
      this.mc=mc;
  }
  
  /**
   * Modulo two object as long as they are both BigDecimal.
   * @param param1 a
   * @param param2 b
   * @return the remainder a/b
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

    // The sign follows the dividend, so -7 mod 3 is -1. A zero divisor throws ArithmeticException,
    // as does a context too narrow to hold the integer part of the quotient.
    return  (mc==null) ? bi1.remainder(bi2) : bi1.remainder(bi2,mc);
  }
  
  /**
   * MathContext being used.
   * @return the MathContext used for the remainder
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
