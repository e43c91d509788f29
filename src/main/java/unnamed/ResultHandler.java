/*
 * On FORMULA_KEYS_PARSED, chooses how many of the four stored solutions to show from the solver's
 * highest term and leading coefficients, then passes them to showSolutions. A quartic whose A is
 * "0" shows three roots if B is not "0" and two otherwise; a cubic whose A is "0" shows two. The
 * coefficients are compared with "0" as strings, so only that exact text counts as zero. Other
 * message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler{
	
	private final EquationSolverFragment fragment;
	
	ResultHandler(EquationSolverFragment parentIn){
		super();
		fragment = parentIn;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch(msg.what) {
		
		case EquationSolverFragment.FORMULA_KEYS_PARSED:
		
			if (fragment.solver.hasQuartic()){
				if (!"0".equals(fragment.solver.getCoefficientA())){
					//quartic
					fragment.showSolutions(new String[]{"x\u2081="+fragment.solution1, "x\u2082="+fragment.solution2, "x\u2083="+fragment.solution3, "x\u2084="+fragment.solution4});
				} else if (!"0".equals(fragment.solver.getCoefficientB())){
					//cubic
					fragment.showSolutions(new String[]{"x\u2081="+fragment.solution1, "x\u2082="+fragment.solution2, "x\u2083="+fragment.solution3});
				} else {
					//quadratic
					fragment.showSolutions(new String[]{"x\u2081="+fragment.solution1, "x\u2082="+fragment.solution2});
				}
				
				
			} else if (fragment.solver.hasCubic()){
				if (!"0".equals(fragment.solver.getCoefficientA())){
					//cubic
				
					fragment.showSolutions(new String[]{"x\u2081="+fragment.solution1, "x\u2082="+fragment.solution2, "x\u2083="+fragment.solution3});
				} else {
					//quadratic
					fragment.showSolutions(new String[]{"x\u2081="+fragment.solution1, "x\u2082="+fragment.solution2});
				}
				
				
			} else if (fragment.solver.hasQuadratic()){
				//quad
				
				fragment.showSolutions(new String[]{"x\u2081="+fragment.solution1, "x\u2082="+fragment.solution2});
			} else {
				//linear only:
				
				fragment.showSolutions(new String[]{"x\u2081="+fragment.solution1});
			}
			
			break;
		
		}// end msg.what checks
	}
}
