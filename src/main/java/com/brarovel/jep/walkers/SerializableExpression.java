package com.brarovel.jep.walkers;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.standard.Complex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import unnamed.ConstantInstruction;
import unnamed.ConstantNode;
import unnamed.FunctionInstruction;
import unnamed.FunctionNode;
import unnamed.Instruction;
import unnamed.Node;
import unnamed.NodeWalker;
import unnamed.OperatorInstruction;
import unnamed.OperatorNode;
import unnamed.VariableInstruction;
import unnamed.VariableNode;

/**
 * This class can be used to store and load an expression to a serial stream.
 * The expression needs to be converted back into a node with a particular
 * Jep object.
 * 
 */
public class SerializableExpression extends NodeWalker implements Externalizable {
	private static final long serialVersionUID = 300L;
	/**
	 * Instructions in the order walk visits the nodes; toNode replays them against a stack.
	 */
	private final List list = new ArrayList();
	
	/** No-arg constructor for serialization */
	public SerializableExpression() {}
	
	/** Constructor to convert a node into a serializable expression */
	public SerializableExpression(Node n) throws JepException {
		walk(n);
	}

	/**
	 * iterator over the constituent instructions of this expression
	 */
	public Iterator iterator() {
		return Collections.unmodifiableList(list).iterator();
	}

	/**
	 * Constructs the expression from a stream. 
	 */
	@Override
	public final void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
// Reads tagged records until the -1 marker written by writeExternal; a stream that ends without it
// makes readByte throw EOFException.
eof:
		while(true) {
			byte id = in.readByte();
			String s;
			int i;
			switch(id) {
			// Each tag and the field order after it must match what the instructions write.
			case -1: { // end of expression
				break eof;
			}
			case 1: { // variable
				s = in.readUTF();
				list.add(new VariableInstruction(s));
				break;
			}
			case 2: { // function
				s = in.readUTF();
				i = in.readInt();
				list.add(new FunctionInstruction(s, i));
				break;
			}
			case 3: { // operator
				s = in.readUTF();
				i = in.readInt();
				list.add(new OperatorInstruction(s,i));
				break;
			}
			case 4: { // boolean constant
				Object o = Boolean.valueOf(in.readBoolean());
				list.add(new ConstantInstruction(o));
				break;
			}
			case 5: { // byte constant
				Object o = Byte.valueOf(in.readByte());
				list.add(new ConstantInstruction(o));
				break;
			}
			case 6: { // char constant
				Object o = Character.valueOf(in.readChar());
				list.add(new ConstantInstruction(o));
				break;
			}
			case 7: { // short constant
				Object o = Short.valueOf(in.readShort());
				list.add(new ConstantInstruction(o));
				break;
			}
			case 8: { // int constant
				Object o = Integer.valueOf(in.readInt());
				list.add(new ConstantInstruction(o));
				break;
			}
			case 9: { // long constant
				Object o = Long.valueOf(in.readLong());
				list.add(new ConstantInstruction(o));
				break;
			}
			case 10: { // float constant
				Object o = Float.valueOf(in.readFloat());
				list.add(new ConstantInstruction(o));
				break;
			}
			case 11: { // double constant
				Object o = Double.valueOf(in.readDouble());
				list.add(new ConstantInstruction(o));
				break;
			}
			case 12: { // string constant
				String o = in.readUTF();
				list.add(new ConstantInstruction(o));
				break;
			}
			// Complex is read as the real part, then the imaginary part, both doubles.
			case 13: { // complex constant
				double re = in.readDouble();
				double im = in.readDouble();
				list.add(new ConstantInstruction(new Complex(re,im)));
				break;
			}
			case 14: { // any other serialized constant
				Object o = in.readObject();
				list.add(new ConstantInstruction(o));
				break;
			}
			// An unknown tag is skipped and no payload is read, so the bytes that follow are read
			// as the next tag.
			default:
				break;
			}
		}
	}
	
	/**
	 * Constructs the corresponding node using a parser to provide
	 * appropriate variables and functions and operators
	 * 
	 * @param jep
	 * @return the reconstructed node
	 * @throws JepException
	 */
	public final Node toNode(Jep jep) throws JepException {
		Stack stack = new Stack();

		Iterator it = list.iterator();
		while(it.hasNext()) {
			Instruction i = (Instruction)it.next();
			i.apply(stack,jep);
		}
		// A well-formed list leaves exactly one node, the root; e.g. two constants with no
		// operator leave size 2 and are rejected.
		if(stack.size()!=1)
			throw new JepException("Stack corrupted size"+stack.size());

		return ((Node)stack.pop());
	}


	@Override
	public String toString() {
		return list.toString();
	}
	
	@Override
	protected void visit(ConstantNode cn, int nargs, int depth) {
		list.add(new ConstantInstruction(cn.value));
	}

	@Override
	protected void visit(FunctionNode node, int nargs, int depth) {
		// Only the name and the argument count are stored, so the function is resolved through
		// whatever Jep is passed to toNode.
		list.add(new FunctionInstruction(node.getName(),nargs));
	}

	@Override
	protected void visit(OperatorNode node, int nargs, int depth) {
		list.add(new OperatorInstruction(node.operator.getName(),nargs));
	}


	@Override
	protected void visit(VariableNode vn, int nargs, int depth) {
		list.add(new VariableInstruction(vn.getName()));
	}

	/**
	 * Writes the expression to a stream
	 */
	@Override
	public final void writeExternal(ObjectOutput out) throws IOException {
		Iterator it = list.iterator();
		while(it.hasNext()) {
			Instruction i = (Instruction)it.next();
			i.write(out);
		}
		// End marker that readExternal stops on.
		out.writeByte(-1);
	}


}
