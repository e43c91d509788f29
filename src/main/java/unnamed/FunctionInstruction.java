/*
 * Instruction for a function call with a fixed argument count. write stores the name and the
 * count. apply pops that many nodes and pushes one function node in their place.
 */
package unnamed;

import com.brarovel.jep.Jep;
import com.brarovel.jep.ParseException;

import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Stack;

public final class FunctionInstruction implements Instruction {

    String name;
    int argCount;

    @Override
    public final void write(ObjectOutput output) throws IOException {
        output.writeByte(2);
        output.writeUTF(name);
        output.writeInt(argCount);
    }

    @Override
    public final void apply(Stack stack, Jep jep) throws ParseException {
        Node nodes[] = new Node[argCount];
        // Fills from the end so operands keep their push order: with a then b on top, argCount 2
        // gives [a, b]. Fewer than argCount entries makes pop throw.
        for (int i = argCount - 1; i >= 0; i--) {
            nodes[i] = (Node) stack.pop();
        }

        stack.push(jep.getNodeFactory().buildFunctionNode(name, jep.getFunctionTable().getFunction(name), nodes));
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append("Function: ").append(name).append("(").append(argCount).append(")").toString();
    }

    public FunctionInstruction(String name, int argCount) {
        this.name = name;
        this.argCount = argCount;
    }
}
