package solsatra.cor.asm;

import app.calls.CodeVisitor;
import app.calls.DelegatingCodeVisitor;

import org.objectweb.asm.Opcodes;

/**
 * Replays a MIDlet constructor as an ordinary method: the superclass constructor call becomes a
 * POP of the "this" loaded for it.
 */
final class MidletConstructorPatcher extends DelegatingCodeVisitor
{
  MidletConstructorPatcher(CodeVisitor cv)
  {
    super(cv);
  }

  public final void visitMethodOp(int opcode, String owner, String name, String descriptor)
  {
    if ((opcode == Opcodes.INVOKESPECIAL) && (owner.equals("javax/microedition/midlet/MIDlet")) && (name.equals("<init>")) && (descriptor.equals("()V"))) {
      super.visitOp(Opcodes.POP);
      return;
    }
    super.visitMethodOp(opcode, owner, name, descriptor);
  }
}
