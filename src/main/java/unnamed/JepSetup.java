/*
 * Jep context filled with standard components: a double number factory, standard function,
 * variable and operator tables, the standard parser, a fast evaluator and a print visitor.
 */
package unnamed;

import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.PrintVisitor;
import com.brarovel.jep.VariableFactory;
import com.brarovel.jep.VariableTable;
import com.brarovel.jep.parser.StandardParser;
import com.brarovel.jep.standard.DoubleNumberFactory;
import com.brarovel.jep.standard.FastEvaluator;
import com.brarovel.jep.standard.StandardFunctionTable;
import com.brarovel.jep.standard.StandardOperatorTable2;
import com.brarovel.jep.standard.StandardVariableTable;

public final class JepSetup extends JepContext {

    public JepSetup() {
        numberFactory = new DoubleNumberFactory();
        variableFactory = new VariableFactory();
        nodeFactory = new NodeFactory();
        functionTable = new StandardFunctionTable();
        // variableFactory must be assigned before this line, since the table is built from that
        // field.
        variableTable = createVariableTable(variableFactory);
        operatorTable = new StandardOperatorTable2();
        parser = new StandardParser();
        evaluator = new FastEvaluator();
        printVisitor = new PrintVisitor();
    }

    /**
     * Static so that a table can be built for any given variable factory.
     */
    public static VariableTable createVariableTable(VariableFactory factory) {
        return new StandardVariableTable(factory);
    }
}
