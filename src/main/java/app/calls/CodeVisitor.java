/*
 * Callback interface through which a method's code is delivered. Instructions arrive through
 * visit*Op calls, split by operand kind, alongside labels, stack frames, try/catch ranges, local
 * variables and line numbers, while newBlock, newFieldRef and newMethodRef each return an
 * InstructionWriter.
 */
package app.calls;

/**
 * Visitor for the code of a method.
 */
public interface CodeVisitor {

   public InstructionWriter newBlock();

   public InstructionWriter newFieldRef(String owner, boolean isStatic);

   public InstructionWriter newMethodRef(int opcode, String value, boolean isInterface);

   public void visitAttribute(Attribute attr);

   public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack);

   public void visitOp(int opcode);

   public void visitIntOp(int opcode, int operand);

   public void visitVarOp(int opcode, int var);

   public void visitTypeOp(int opcode, String type);

   public void visitFieldOp(int opcode, String owner, String name, String desc);

   public void visitMethodOp(int opcode, String owner, String name, String desc);

   public void visitJumpOp(int opcode, Label label);

   public void visitLabel(Label label);

   public void visitLdcOp(Object value);

   public void visitIincOp(int var, int increment);

   /**
    * As in the JVM tableswitch form, labels holds one target per key from min through max, and
    * dflt is taken for any key outside that range.
    */
   public void visitTableSwitchOp(int min, int max, Label dflt, Label[] labels);

   /**
    * keys and labels are parallel arrays, so a value equal to keys[i] jumps to labels[i] and any
    * other value jumps to dflt.
    */
   public void visitLookupSwitchOp(Label dflt, int[] keys, Label[] labels);

   public void visitMultiANewArrayOp(String desc, int dims);

   public void visitTryCatch(Label start, Label end, Label handler, String type);

   public void visitLocal(String name, String desc, String signature, Label start, Label end, int index);

   public void visitLineNumber(int line, Label start);

   public void visitMaxs(int maxStack, int maxLocals);

   public void visitEnd();

}
