/*
 * Watches each method call in a method's code on its way to the next visitor, updating two shared
 * static tallies in MidletMethodCalls. A callee whose registry key is new is registered and
 * counted once. Every call, repeated or not, is then recorded in the ClassUsage of its owner. The
 * call is passed on unchanged at the end.
 */
package app.calls;

import solsatra.cor.asm.ClassBytesWriter;
import solsatra.cor.asm.ClassUsage;

import org.objectweb.asm.Opcodes;

/**
 * Registers each method called in the visited method and records the call in the ClassUsage of
 * the called class, then hands the call on.
 */
public class MethodTracer extends DelegatingCodeVisitor {

   private int access;

   private String name;

   private String descriptor;

   private ClassBytesWriter cw;

   public MethodTracer(CodeVisitor cv, int access, String name, String descriptor, ClassBytesWriter cw) {
      super(cv);
      this.access = access;
      this.name = name;
      this.descriptor = descriptor;
      this.cw = cw;
   }

   public void visitMethodOp(int opcode, String owner, String name, String desc) {
      MethodInfo method = new MethodInfo();
      method.owner = owner;
      method.name = name;
      method.descriptor = desc;
      method.isStatic = opcode == Opcodes.INVOKESTATIC;
      // The count rises only the first time a key is seen, so methodCount counts distinct methods,
      // not calls.
      if (!MethodRegistry.contains(MethodRegistry.keyOf(method))) {
         MethodRegistry.register(method);
         MidletMethodCalls.methodCount++;
      }

      ClassUsage usage = new ClassUsage(owner);
      // indexOf finds a stored usage equal to the new one. The new usage is kept only when none is
      // found; otherwise the stored one receives the record.
      int index = MidletMethodCalls.classUsages.indexOf(usage);
      if (index < 0) {
         MidletMethodCalls.classUsages.add(usage);
      } else {
         usage = (ClassUsage) MidletMethodCalls.classUsages.get(index);
      }
      usage.recordMethod(name, desc, opcode, cw);

      // The debug line names the calling class, the visited method with its access flags, and the
      // callee.
      if (MidletMethodCalls.debug) {
         System.out.println(cw.className + " " + this.name + this.descriptor + " (access " + access + ") calls " + owner + " " + name + desc);
      }
      // Passing the call on keeps it in the code that is written.
      super.visitMethodOp(opcode, owner, name, desc);
   }
}
