package app.calls;

public final class MethodRefEmitter extends Instruction {

   private MethodRef method;

   public MethodRefEmitter(int opcode, MethodRef m) {
      super(opcode);
      this.method = m;
   }

   /**
    * Passes the method descriptor through visitTypeOp, not visitMethodOp.
    */
   public final void emit(CodeVisitor cv) {
      cv.visitTypeOp(opcode, method.getDescriptor());
   }
}
