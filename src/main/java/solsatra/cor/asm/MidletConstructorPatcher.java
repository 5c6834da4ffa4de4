package solsatra.cor.asm;

import app.calls.CodeVisitor;
import app.calls.DelegatingCodeVisitor;

/**
 * Replays a MIDlet constructor as an ordinary method: the superclass constructor call becomes a
 * POP (87) of the "this" loaded for it.
 */
final class MidletConstructorPatcher extends DelegatingCodeVisitor
{
  MidletConstructorPatcher(CodeVisitor cv)
  {
    super(cv);
  }

  public final void visitMethodOp(int opcode, String owner, String name, String descriptor)
  {
    if ((opcode == 183) && (owner.equals("javax/microedition/midlet/MIDlet")) && (name.equals("<init>")) && (descriptor.equals("()V"))) {
      super.visitOp(87);
      return;
    }
    super.visitMethodOp(opcode, owner, name, descriptor);
  }
}
