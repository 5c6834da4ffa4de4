package app.calls;

/**
 * Forwards every call unchanged to the delegate. Subclasses can change the non-final methods, but
 * the final ones always pass straight through.
 */
public class DelegatingCodeVisitor implements CodeVisitor {

   /**
    * A null delegate makes the first forwarded call fail with NullPointerException.
    */
   protected CodeVisitor delegate;

   public DelegatingCodeVisitor(CodeVisitor cv) {
      this.delegate = cv;
   }

   /**
    * Final, so a subclass cannot intercept block creation.
    */
   public final InstructionWriter newBlock() {
      return delegate.newBlock();
   }

   public InstructionWriter newFieldRef(String owner, boolean isStatic) {
      return delegate.newFieldRef(owner, isStatic);
   }

   public InstructionWriter newMethodRef(int opcode, String name, boolean isInterface) {
      return delegate.newMethodRef(opcode, name, isInterface);
   }

   public void visitLabel(Attribute l) {
      delegate.visitLabel(l);
   }

   public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
      delegate.visitFrame(type, nLocal, local, nStack, stack);
   }

   public final void visitOp(int opcode) {
      delegate.visitOp(opcode);
   }

   public final void visitIntOp(int opcode, int operand) {
      delegate.visitIntOp(opcode, operand);
   }

   public void visitVarOp(int opcode, int operand) {
      delegate.visitVarOp(opcode, operand);
   }

   public void visitTypeOp(int opcode, String type) {
      delegate.visitTypeOp(opcode, type);
   }

   /**
    * Parameter names differ from the interface, but the arguments are passed in the same order.
    */
   public void visitFieldOp(int opcode, String desc, String name, String desc2) {
      delegate.visitFieldOp(opcode, desc, name, desc2);
   }

   public void visitMethodOp(int opcode, String desc, String name, String desc2) {
      delegate.visitMethodOp(opcode, desc, name, desc2);
   }

   public final void visitLdc(int opcode, Label cst) {
      delegate.visitLdc(opcode, cst);
   }

   public final void visitConstant(Label c) {
      delegate.visitConstant(c);
   }

   public void visitObject(Object v) {
      delegate.visitObject(v);
   }

   public final void visitPair(int key, int dest) {
      delegate.visitPair(key, dest);
   }

   public final void visitSwitch(int min, int max, Label dflt, Label[] c2) {
      delegate.visitSwitch(min, max, dflt, c2);
   }

   /**
    * Keys and targets are handed over as the same arrays, so their pairing by index is kept.
    */
   public final void visitTable(Label dflt, int[] keys, Label[] c2) {
      delegate.visitTable(dflt, keys, c2);
   }

   public void visitIinc(String var, int increment) {
      delegate.visitIinc(var, increment);
   }

   public void visitTryCatch(Label s, Label e, Label h, String type) {
      delegate.visitTryCatch(s, e, h, type);
   }

   public void visitLocal(String args, String desc, String signature, Label s, Label e, int localSlot) {
      delegate.visitLocal(args, desc, signature, s, e, localSlot);
   }

   public final void visitJump(int opcode, Label l) {
      delegate.visitJump(opcode, l);
   }

   public void visitMultiArray(int numDim, int dim) {
      delegate.visitMultiArray(numDim, dim);
   }

   public void visitEnd() {
      delegate.visitEnd();
   }
}
