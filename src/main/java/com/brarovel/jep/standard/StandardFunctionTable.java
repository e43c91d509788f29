/*
 * Fills a FunctionTable with the standard function set when it is constructed. It covers the
 * trigonometric and hyperbolic functions and their inverses, logarithms, powers, rounding,
 * aggregates, a conditional, complex-number helpers and string functions. Each one is bound to a
 * new command instance under the name that expressions use to call it.
 */
package com.brarovel.jep.standard;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.functions.*;
import com.brarovel.jep.functions.strings.Concat;
import com.brarovel.jep.functions.strings.Length;
import com.brarovel.jep.functions.strings.LowerCase;
import com.brarovel.jep.functions.strings.Trim;
import com.brarovel.jep.functions.strings.UpperCase;

/**
 * Function table with the standard functions. log is base 10 and ln the natural logarithm.
 */
public class StandardFunctionTable extends FunctionTable {
	private static final long serialVersionUID = 300L;

	public StandardFunctionTable() {
		// These names are the ones expressions can call, so renaming or removing an entry changes
		// which inputs evaluate.
		addFunction("sin", new Sine());
		addFunction("cos", new Cosine());
		addFunction("tan", new Tangent());
		addFunction("asin", new ArcSine());
		addFunction("acos", new ArcCosine());
		addFunction("atan", new ArcTangent());
		addFunction("atan2", new ArcTangent2());
		addFunction("sinh", new SineH());
		addFunction("cosh", new CosineH());
		addFunction("tanh", new TanH());
		addFunction("asinh", new ArcSineH());
		addFunction("acosh", new ArcCosineH());
		addFunction("atanh", new ArcTanH());
		addFunction("sec", new Secant());
		addFunction("cosec", new Cosecant());
		addFunction("cot", new Cotangent());
		addFunction("log", new Logarithm());
		addFunction("ln", new NaturalLogarithm());
		addFunction("lg", new LogBase2());
		addFunction("exp", new Exp());
		// pow uses the same Power class that StandardOperatorTable2 binds to the ^ operator, as a
		// separate instance.
		addFunction("pow", new Power());
		addFunction("sqrt", new SquareRoot());
		addFunction("abs", new Abs());
		// mod and the MOD operator likewise share the Modulus class.
		addFunction("mod", new Modulus());
		addFunction("signum", new Signum());
		addFunction("floor", new Floor());
		addFunction("ceil", new Ceil());
		addFunction("round", new Round());
		addFunction("rand", new com.brarovel.jep.functions.Random());
		addFunction("sum", new Sum());
		addFunction("vsum", new VSum());
		addFunction("avg", new Average());
		// min and max share one class, and the flag picks the behaviour: true for min, false for
		// max.
		addFunction("min", new MinMax(true));
		addFunction("max", new MinMax(false));
		addFunction("if", new If());
		addFunction("str", new Str());
		addFunction("re", new Real());
		addFunction("im", new Imaginary());
		addFunction("arg", new Arg());
		addFunction("polar", new Polar());
		addFunction("conj", new Conjugate());
		addFunction("complex", new ComplexPFMC());
		addFunction("concat", new Concat());
		addFunction("length", new Length());
		addFunction("lower", new LowerCase());
		addFunction("upper", new UpperCase());
		addFunction("trim", new Trim());
	}
}
