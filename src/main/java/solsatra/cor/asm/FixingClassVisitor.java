/*
 * Forwards the class header unchanged and wraps each method visitor from the delegate in a
 * MethodTracer bound to this writer; a null visitor stays null.
 */
package solsatra.cor.asm;

import app.calls.CodeVisitor;
import app.calls.MethodTracer;

public final class FixingClassVisitor extends ClassBytesWriter
{
  public final void visit(int version, int access, String name, String signature, String superName, String[] interfaces)
  {
    super.visit(version, access, name, signature, superName, interfaces);
  }

  public final CodeVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions)
  {
    CodeVisitor cv = this.delegate.visitMethod(access, name, descriptor, signature, exceptions);
    if (cv != null) {
      cv = new MethodTracer(cv, access, name, descriptor, this);
    }
    return cv;
  }
}
