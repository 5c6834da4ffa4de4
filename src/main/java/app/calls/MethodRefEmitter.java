/*
 * Instruction that replays a stored method reference as a single visitMethodOp call, passing its
 * opcode with the reference's owner, name and descriptor.
 */
package app.calls;

public final class MethodRefEmitter extends Instruction {

   private MethodRef method;

   public MethodRefEmitter(int opcode, MethodRef m) {
      super(opcode);
      this.method = m;
   }

   public final void emit(CodeVisitor cv) {
      cv.visitMethodOp(opcode, method.getOwner(), method.getName(), method.getDescriptor());
   }
}
