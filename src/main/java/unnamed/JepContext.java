/*
 * Holds one engine component per slot, null until a subclass assigns it, and hands them out as an
 * array that can be passed on as a group.
 */
package unnamed;

import com.brarovel.jep.Evaluator;
import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.Parser;
import com.brarovel.jep.PrintVisitor;
import com.brarovel.jep.VariableFactory;
import com.brarovel.jep.VariableTable;

/**
 * A set of components to build a Jep instance from; subclasses such as JepSetup fill the fields.
 */
public class JepContext {

    protected NumberFactory numberFactory;
    protected VariableFactory variableFactory;
    protected NodeFactory nodeFactory;
    protected FunctionTable functionTable;
    protected VariableTable variableTable;
    protected OperatorTableI operatorTable;
    protected Parser parser;
    protected Evaluator evaluator;
    protected PrintVisitor printVisitor;

    /** The components, unset ones as null. */
    public JepComponent[] getComponents() {
        // Builds a new array on every call, in a fixed order from number factory to print visitor,
        // so callers may alter it without touching the fields.
        return new JepComponent[] {numberFactory, variableFactory, nodeFactory, functionTable,
                variableTable, operatorTable, parser, evaluator, printVisitor};
    }
}
