/*
 * Instruction carrying one constant value. write encodes it as a tag byte followed by the value in
 * its matching primitive form. apply pushes a constant node, built by the Jep node factory, onto
 * the rebuild stack.
 */
package unnamed;

import com.brarovel.jep.Jep;
import com.brarovel.jep.standard.Complex;

import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Stack;

public final class ConstantInstruction implements Instruction {

    Object value;

    public ConstantInstruction(Object value) {
        this.value = value;
    }

    @Override
    public final void write(ObjectOutput output) throws IOException {
        // Each boxed type gets its own tag, so a reader must branch on the same tags to restore
        // the value's type.
        if (value instanceof Double) {
            output.writeByte(11);
            output.writeDouble(((Double) value).doubleValue());
        } else if (value instanceof Boolean) {
            output.writeByte(4);
            output.writeBoolean(((Boolean) value).booleanValue());
        } else if (value instanceof Byte) {
            output.writeByte(5);
            output.writeByte(((Byte) value).byteValue());
        } else if (value instanceof Character) {
            output.writeByte(6);
            output.writeChar(((Character) value).charValue());
        } else if (value instanceof Short) {
            output.writeByte(7);
            output.writeShort(((Short) value).shortValue());
        } else if (value instanceof Integer) {
            output.writeByte(8);
            output.writeInt(((Integer) value).intValue());
        } else if (value instanceof Long) {
            output.writeByte(9);
            output.writeLong(((Long) value).longValue());
        } else if (value instanceof Float) {
            output.writeByte(10);
            output.writeFloat(((Float) value).floatValue());
        } else if (value instanceof Complex) {
            output.writeByte(13);
            Complex cmplx = (Complex) value;
            output.writeDouble(cmplx.re());
            output.writeDouble(cmplx.im());
        } else if (value instanceof String) {
            // writeUTF rejects strings whose encoded form exceeds 65535 bytes, so such strings
            // fail here.
            output.writeByte(12);
            output.writeUTF((String) value);
        } else {
            // Null and every type not matched above go through writeObject, so they must be
            // something the output can serialize.
            output.writeByte(14);
            output.writeObject(value);
        }
    }

    @Override
    public final void apply(Stack stack, Jep jep) {
        stack.push(jep.getNodeFactory().buildConstantNode(value));
    }

    @Override
    public final String toString() {
        return "Constant: " + value;
    }
}
