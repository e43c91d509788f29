/*
 * One step of a stack program that rebuilds an expression tree; write serializes the step.
 */
package unnamed;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;

import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Stack;

public interface Instruction {

    void write(ObjectOutput output) throws IOException;

    void apply(Stack stack, Jep jep) throws ParseException;
}
