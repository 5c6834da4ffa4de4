/*
 * Code visitor that discards everything: each visit method has an empty body, and newMethodRef,
 * newFieldRef and newBlock return null. Passing it where a CodeVisitor is needed lets a method's
 * instructions be read and dropped without writing anything.
 */
package solsatra.cor.asm;

import app.calls.Attribute;
import app.calls.CodeVisitor;
import app.calls.InstructionWriter;
import app.calls.Label;

public final class NullMethodVisitor implements CodeVisitor {
	public final void visitJumpOp(int opcode, Label label) {
	}

	/**
	 * All three factory methods return null, so a caller must handle a null InstructionWriter.
	 */
	public final InstructionWriter newMethodRef(int opcode, String name, boolean isInterface) {
		return null;
	}

	public final InstructionWriter newFieldRef(String name, boolean isStatic) {
		return null;
	}

	public final void visitMethodOp(int opcode, String owner, String name, String descriptor) {
	}

	public final void visitFieldOp(int opcode, String owner, String name, String descriptor) {
	}

	public final void visitTypeOp(int opcode, String type) {
	}

	public final void visitVarOp(int opcode, int var) {
	}

	public final void visitIincOp(int var, int increment) {
	}

	public final void visitMultiANewArrayOp(String descriptor, int dims) {
	}

	public final void visitIntOp(int opcode, int operand) {
	}

	public final void visitLineNumber(int line, Label start) {
	}

	public final void visitLookupSwitchOp(Label defaultLabel, int[] keys, Label[] labels) {
	}

	public final void visitTryCatch(Label start, Label end, Label handler, String type) {
	}

	public final void visitOp(int opcode) {
	}

	public final void visitAttribute(Attribute attribute) {
	}

	public final void visitLdcOp(Object value) {
	}

	public final void visitLabel(Label label) {
	}

	public final InstructionWriter newBlock() {
		return null;
	}

	public final void visitLocal(String name, String desc, String signature, Label start, Label end, int index) {
	}

	public final void visitFrame(int type, int localCount, Object[] locals, int stackCount, Object[] stack) {
	}

	public final void visitTableSwitchOp(int min, int max, Label defaultLabel, Label[] labels) {
	}

	public final void visitMaxs(int maxStack, int maxLocals) {
	}

	/**
	 * visitEnd also does nothing; the class has no fields, so it keeps no state and one instance
	 * can serve many methods.
	 */
	public final void visitEnd() {
	}
}
