/*
 * Instruction for a variable reference. write stores the variable's name. apply pushes a variable
 * node built through the factory's undeclared-variable check, which can raise the declared
 * ParseException.
 */
package unnamed;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;

import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Stack;

public final class VariableInstruction implements Instruction {

    String name;

    @Override
    public final void write(ObjectOutput output) throws IOException {
        output.writeByte(1);
        output.writeUTF(name);
    }

    @Override
    public final void apply(Stack stack, Jep jep) throws ParseException {
        stack.push(jep.getNodeFactory().buildVariableNodeCheckUndeclared(name));
    }

    @Override
    public final String toString() {
        return "Variable: " + name;
    }

    public VariableInstruction(String name) {
        this.name = name;
    }
}
