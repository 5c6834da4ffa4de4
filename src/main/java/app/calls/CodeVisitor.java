package app.calls;

/**
 * Visitor for the code of a method.
 */
public interface CodeVisitor {

   /**
    * The new* methods return writers; the visit* methods each receive one element of the method's
    * code.
    */
   public InstructionWriter newBlock();

   public InstructionWriter newFieldRef(String owner, boolean isStatic);

   public InstructionWriter newMethodRef(int opcode, String value, boolean isInterface);

   public void visitLabel(Attribute l);

   public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack);

   public void visitOp(int opcode);

   public void visitIntOp(int opcode, int operand);

   public void visitVarOp(int opcode, int vars);

   public void visitTypeOp(int opcode, String type);

   public void visitFieldOp(int opcode, String desc, String value, String value2);

   public void visitMethodOp(int opcode, String desc, String type, String value);

   public void visitLdc(int opcode, Label cst);

   public void visitConstant(Label c);

   public void visitObject(Object v);

   public void visitPair(int p1, int p2);

   public void visitSwitch(int min, int max, Label def, Label[] c2);

   public void visitTable(Label def, int[] i, Label[] c3);

   public void visitIinc(String var, int increment);

   public void visitTryCatch(Label s, Label e, Label h, String type);

   public void visitLocal(String args, String s2, String s3, Label s, Label e, int i);

   public void visitJump(int opcode, Label l);

   public void visitMultiArray(int numDim, int dim);

   /**
    * Receives no element; it ends the visit of the code.
    */
   public void visitEnd();

}
