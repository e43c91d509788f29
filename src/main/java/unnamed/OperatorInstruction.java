/*
 * Instruction for an operator with a fixed operand count. write stores the name and the count.
 * apply pops that many nodes in push order and pushes one operator node built from the operator
 * table's lookup by name.
 */
package unnamed;

import com.brarovel.jep.Jep;

import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Stack;

public final class OperatorInstruction implements Instruction {

    String name;
    int argCount;

    @Override
    public final void write(ObjectOutput output) throws IOException {
        output.writeByte(3);
        output.writeUTF(name);
        output.writeInt(argCount);
    }

    @Override
    public final void apply(Stack stack, Jep jep) {
        Node nodes[] = new Node[argCount];
        for (int i = argCount - 1; i >= 0; i--) {
            nodes[i] = (Node) stack.pop();
        }

        // The stack must hold at least argCount nodes before this step.
        stack.push(jep.getNodeFactory().buildOperatorNode(jep.getOperatorTable().getOperatorsByName(name), nodes));
    }

    @Override
    public final String toString() {
        return "Operator: " + name + "(" + argCount + ")";
    }

    public OperatorInstruction(String name, int argCount) {
        this.name = name;
        this.argCount = argCount;
    }
}
