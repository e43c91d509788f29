package com.brarovel.jep.bigdecimal.functions;

import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;

import java.math.BigDecimal;
import java.math.MathContext;

/** Divide two big deciamsl */
public class BigDecDiv extends BinaryFunction  {
  private static final long serialVersionUID = 300L;
  
  /**
   * Null selects exact division, which throws ArithmeticException when the quotient does not
   * terminate.
   */
  MathContext mc;
  
  /**
   * Construct a new BigDecDiv with a given MathContext.
   * @param mc MathContext to use
   */
  public BigDecDiv(MathContext mc)
  {
      super();
      this.mc=mc;
  }
  
  /**
   * Divide two object as long as they are both BigDecimal.
   * @param param1 the a
   * @param param2 the b
   * @return a/b
   * @throws IllegalParameterException params not BigDecimal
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

    // Without a MathContext 1/3 throws ArithmeticException; with MathContext.DECIMAL64 it gives
    // 0.3333333333333333. A zero divisor throws in both cases.
    return  (mc==null) ? bi1.divide(bi2) : bi1.divide(bi2,mc);
  }
  
  /**
   * MathContext being used.
   * @return the MathContext used for division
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
