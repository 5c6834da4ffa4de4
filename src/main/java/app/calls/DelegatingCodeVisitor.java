/*
 * Pass-through CodeVisitor that forwards every call, with its arguments unchanged, to the wrapped
 * delegate and returns the delegate's result. Subclasses can override the non-final methods, such
 * as visitFieldOp, visitMethodOp, visitLdcOp, visitFrame or visitEnd, to intercept them. The final
 * methods, covering plain, int, jump, iinc and switch ops, labels, line numbers and newBlock,
 * always go straight through.
 */
package app.calls;

public class DelegatingCodeVisitor implements CodeVisitor {

   /**
    * Receives every forwarded call. The constructor stores it as given, so a null value fails with
    * NullPointerException on the first forwarded call.
    */
   protected CodeVisitor delegate;

   public DelegatingCodeVisitor(CodeVisitor cv) {
      this.delegate = cv;
   }

   public final InstructionWriter newBlock() {
      return delegate.newBlock();
   }

   public InstructionWriter newFieldRef(String owner, boolean isStatic) {
      return delegate.newFieldRef(owner, isStatic);
   }

   /**
    * The second argument is named name here but fills the interface's value parameter, and it is
    * passed on as is.
    */
   public InstructionWriter newMethodRef(int opcode, String name, boolean isInterface) {
      return delegate.newMethodRef(opcode, name, isInterface);
   }

   public void visitAttribute(Attribute attr) {
      delegate.visitAttribute(attr);
   }

   public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
      delegate.visitFrame(type, nLocal, local, nStack, stack);
   }

   /**
    * Final, so a subclass cannot filter argument-free opcodes; every one of them reaches the
    * delegate.
    */
   public final void visitOp(int opcode) {
      delegate.visitOp(opcode);
   }

   public final void visitIntOp(int opcode, int operand) {
      delegate.visitIntOp(opcode, operand);
   }

   public void visitVarOp(int opcode, int var) {
      delegate.visitVarOp(opcode, var);
   }

   public void visitTypeOp(int opcode, String type) {
      delegate.visitTypeOp(opcode, type);
   }

   public void visitFieldOp(int opcode, String owner, String name, String desc) {
      delegate.visitFieldOp(opcode, owner, name, desc);
   }

   public void visitMethodOp(int opcode, String owner, String name, String desc) {
      delegate.visitMethodOp(opcode, owner, name, desc);
   }

   public final void visitJumpOp(int opcode, Label label) {
      delegate.visitJumpOp(opcode, label);
   }

   public final void visitLabel(Label label) {
      delegate.visitLabel(label);
   }

   public void visitLdcOp(Object value) {
      delegate.visitLdcOp(value);
   }

   public final void visitIincOp(int var, int increment) {
      delegate.visitIincOp(var, increment);
   }

   public final void visitTableSwitchOp(int min, int max, Label dflt, Label[] labels) {
      delegate.visitTableSwitchOp(min, max, dflt, labels);
   }

   public final void visitLookupSwitchOp(Label dflt, int[] keys, Label[] labels) {
      delegate.visitLookupSwitchOp(dflt, keys, labels);
   }

   public void visitMultiANewArrayOp(String desc, int dims) {
      delegate.visitMultiANewArrayOp(desc, dims);
   }

   public void visitTryCatch(Label start, Label end, Label handler, String type) {
      delegate.visitTryCatch(start, end, handler, type);
   }

   public void visitLocal(String name, String desc, String signature, Label start, Label end, int index) {
      delegate.visitLocal(name, desc, signature, start, end, index);
   }

   public final void visitLineNumber(int line, Label start) {
      delegate.visitLineNumber(line, start);
   }

   /**
    * Like the other non-final methods, an override can change or drop this call, because the
    * delegate sees only what is forwarded here.
    */
   public void visitMaxs(int maxStack, int maxLocals) {
      delegate.visitMaxs(maxStack, maxLocals);
   }

   public void visitEnd() {
      delegate.visitEnd();
   }
}
