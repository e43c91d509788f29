/*
 * Replaces the evaluation functions of the standard table's arithmetic, relational and logical
 * operators with BigDecimal-aware ones. Each constructor installs them through setBDPfmcs and then
 * pushes the MathContext through setMathContext. That order matters because setMathContext
 * dereferences the BD_ fields, which stay null until setBDPfmcs has run. setAllowStrings also
 * depends on setBDPfmcs having run, because it casts the relational functions to BigDecRelational.
 */
package com.brarovel.jep.bigdecimal;

import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.bigdecimal.functions.BigDecAdd;
import com.brarovel.jep.bigdecimal.functions.BigDecDiv;
import com.brarovel.jep.bigdecimal.functions.BigDecMod;
import com.brarovel.jep.bigdecimal.functions.BigDecMul;
import com.brarovel.jep.bigdecimal.functions.BigDecNegate;
import com.brarovel.jep.bigdecimal.functions.BigDecPow;
import com.brarovel.jep.bigdecimal.functions.BigDecRelational;
import com.brarovel.jep.bigdecimal.functions.BigDecSub;
import com.brarovel.jep.functions.LazyLogical;
import com.brarovel.jep.functions.Not;
import com.brarovel.jep.standard.StandardOperatorTable2;

import java.math.MathContext;

/**
 * Customised StandardOperatorTable2 for BigDecs.
 * The basic operations are replaced by BigDecimal versions; the relational
 * operators and addition can be set to allow Strings.
 */
public class BigDecOperatorTable extends StandardOperatorTable2 {

  private static final long serialVersionUID = 300L;
  /**
   * Kept as fields so that setMathContext and setAllowStrings can reach the arithmetic functions
   * directly instead of looking each one up by operator.
   */
  BigDecAdd BD_ADD;
  BigDecSub BD_SUB;
  BigDecNegate BD_NEG;
  BigDecMul BD_MUL;
  BigDecDiv BD_DIV;
  BigDecMod BD_MOD;
  BigDecPow BD_POW;

  MathContext mc;

  /**
   * Hands opT to the superclass constructor, then overrides the functions of the listed operators
   * with the BigDecimal ones.
   */
  public BigDecOperatorTable(OperatorTable2 opT, MathContext mc) {
    super(opT);
    this.mc = mc;
    setBDPfmcs();
    setMathContext(this.mc);
  }

  public BigDecOperatorTable(MathContext mc) {
    this.mc = mc;
    setBDPfmcs();
    setMathContext(this.mc);
  }
  
  /**
   * Chains to the context-only constructor first, so the relational functions exist before the
   * string flag is applied to them.
   */
  public BigDecOperatorTable(MathContext mc, boolean allowStrings) {
    this(mc);
    setAllowStrings(allowStrings);
  }

  /**
   * @return the mathContext
   */
  public MathContext getMathContext() {
    return mc;
  }

  /**
   * Only the six comparisons and addition receive the flag; subtraction, multiplication, division,
   * modulus, power and negation are not affected.
   */
  public void setAllowStrings(boolean allow) {
    ((BigDecRelational) getOperator(BasicOperators.EQ).getPFMC()).setAllowStrings(allow);
    ((BigDecRelational) getOperator(BasicOperators.NE).getPFMC()).setAllowStrings(allow);
    ((BigDecRelational) getOperator(BasicOperators.LE).getPFMC()).setAllowStrings(allow);
    ((BigDecRelational) getOperator(BasicOperators.LT).getPFMC()).setAllowStrings(allow);
    ((BigDecRelational) getOperator(BasicOperators.GE).getPFMC()).setAllowStrings(allow);
    ((BigDecRelational) getOperator(BasicOperators.GT).getPFMC()).setAllowStrings(allow);
    BD_ADD.setAllowStrings(allow);
  }

  @Override
  protected void setBasicPfmcs() {
    // this gets set in the constructor
  }

  /**
   * Creates a fresh instance of each function, replacing the ones installed before, along with any
   * string setting made on them.
   */
  protected void setBDPfmcs() {
    BD_ADD = new BigDecAdd(mc);
    BD_SUB = new BigDecSub(mc);
    BD_NEG = new BigDecNegate(mc);
    BD_MUL = new BigDecMul(mc);
    BD_DIV = new BigDecDiv(mc);
    BD_MOD = new BigDecMod(mc);
    BD_POW = new BigDecPow(mc);

    getOperator(BasicOperators.GT).setPFMC(
        new BigDecRelational(BigDecRelational.GT));
    getOperator(BasicOperators.LT).setPFMC(
        new BigDecRelational(BigDecRelational.LT));
    getOperator(BasicOperators.EQ).setPFMC(
        new BigDecRelational(BigDecRelational.EQ));
    getOperator(BasicOperators.LE).setPFMC(
        new BigDecRelational(BigDecRelational.LE));
    getOperator(BasicOperators.GE).setPFMC(
        new BigDecRelational(BigDecRelational.GE));
    getOperator(BasicOperators.NE).setPFMC(
        new BigDecRelational(BigDecRelational.NE));

    // The logical operators get the generic LazyLogical and Not implementations, which take no
    // MathContext.
    getOperator(BasicOperators.AND).setPFMC(
        new LazyLogical(LazyLogical.AND));
    getOperator(BasicOperators.OR).setPFMC(
        new LazyLogical(LazyLogical.OR));
    getOperator(BasicOperators.NOT).setPFMC(
        new Not());
    getOperator(BasicOperators.ADD).setPFMC(BD_ADD);
    getOperator(BasicOperators.SUB).setPFMC(BD_SUB);
    getOperator(BasicOperators.NEG).setPFMC(BD_NEG);
    getOperator(BasicOperators.MUL).setPFMC(BD_MUL);
    getOperator(BasicOperators.DIV).setPFMC(BD_DIV);
    getOperator(BasicOperators.MOD).setPFMC(BD_MOD);
    getOperator(BasicOperators.POW).setPFMC(BD_POW);
  }

  /**
   * @param mathContext
   *          the mathContext to set
   */
  public void setMathContext(MathContext mathContext) {
    // The relational and logical functions hold no context, so only the seven arithmetic functions
    // are updated.
    this.mc = mathContext;
    BD_ADD.setMathContext(mathContext);
    BD_SUB.setMathContext(mathContext);
    BD_MUL.setMathContext(mathContext);
    BD_DIV.setMathContext(mathContext);
    BD_MOD.setMathContext(mathContext);
    BD_POW.setMathContext(mathContext);
    BD_NEG.setMathContext(mathContext);
  }
}
