/*
 * Writes this package's code calls into an ASM MethodVisitor, the reverse of CodeReader. Each
 * Label is turned into one ASM label through a per-writer map, so jumps, switches, try-catch
 * ranges, local variables, line numbers and frames that name the same Label all name the same ASM
 * label. It is used both to write class bytes and to fill a MethodNode for later replay. Apart
 * from the label conversion and the interface flag of method calls, every call passes straight
 * through.
 */
package app.calls;

import java.util.HashMap;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Hands each element of a method's code on to an ASM MethodVisitor. Each Label gets one ASM label
 * of its own. MIDlet class files carry no annotations, so the new* methods return null.
 */
final class CodeWriter implements CodeVisitor {

   private MethodVisitor mv;

   /**
    * Maps each Label to its ASM label by identity. This works because Label is compared by
    * identity. A Label used by a jump before visitLabel marks it creates the entry early, and the
    * later visitLabel reuses it.
    */
   private HashMap labels = new HashMap();

   CodeWriter(MethodVisitor mv) {
      this.mv = mv;
   }

   /**
    * Creates the ASM label on first sight of a Label and returns the stored one on every later
    * sight.
    */
   private org.objectweb.asm.Label label(Label l) {
      org.objectweb.asm.Label label = (org.objectweb.asm.Label) labels.get(l);
      if (label == null) {
         label = new org.objectweb.asm.Label();
         labels.put(l, label);
      }
      return label;
   }

   private org.objectweb.asm.Label[] labels(Label[] l) {
      org.objectweb.asm.Label[] result = new org.objectweb.asm.Label[l.length];
      for (int i = 0; i < l.length; i++) {
         result[i] = label(l[i]);
      }
      return result;
   }

   /**
    * Copies only the first n entries. It swaps Label entries for ASM labels, as ASM expects for
    * uninitialized values, and passes other types through.
    */
   private Object[] frameTypes(int n, Object[] types) {
      Object[] result = new Object[n];
      for (int i = 0; i < n; i++) {
         result[i] = types[i] instanceof Label ? label((Label) types[i]) : types[i];
      }
      return result;
   }

   public InstructionWriter newBlock() {
      return null;
   }

   public InstructionWriter newFieldRef(String owner, boolean isStatic) {
      return null;
   }

   public InstructionWriter newMethodRef(int opcode, String value, boolean isInterface) {
      return null;
   }

   /**
    * Attribute extends ASM's Attribute, so it is handed to ASM unchanged.
    */
   public void visitAttribute(Attribute l) {
      mv.visitAttribute(l);
   }

   public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
      mv.visitFrame(type, nLocal, frameTypes(nLocal, local), nStack, frameTypes(nStack, stack));
   }

   public void visitOp(int opcode) {
      mv.visitInsn(opcode);
   }

   public void visitIntOp(int opcode, int operand) {
      mv.visitIntInsn(opcode, operand);
   }

   public void visitVarOp(int opcode, int var) {
      mv.visitVarInsn(opcode, var);
   }

   public void visitTypeOp(int opcode, String type) {
      mv.visitTypeInsn(opcode, type);
   }

   public void visitFieldOp(int opcode, String owner, String name, String desc) {
      mv.visitFieldInsn(opcode, owner, name, desc);
   }

   public void visitMethodOp(int opcode, String owner, String name, String desc) {
      // Only INVOKEINTERFACE sets the interface flag. A static or special call to a method of an
      // interface is therefore written with false.
      mv.visitMethodInsn(opcode, owner, name, desc, opcode == Opcodes.INVOKEINTERFACE);
   }

   public void visitJumpOp(int opcode, Label l) {
      mv.visitJumpInsn(opcode, label(l));
   }

   public void visitLabel(Label l) {
      mv.visitLabel(label(l));
   }

   public void visitLdcOp(Object value) {
      mv.visitLdcInsn(value);
   }

   public void visitIincOp(int var, int increment) {
      mv.visitIincInsn(var, increment);
   }

   /**
    * Case labels are converted in order, so the i-th case still jumps to the i-th target.
    */
   public void visitTableSwitchOp(int min, int max, Label dflt, Label[] l) {
      mv.visitTableSwitchInsn(min, max, label(dflt), labels(l));
   }

   public void visitLookupSwitchOp(Label dflt, int[] keys, Label[] l) {
      mv.visitLookupSwitchInsn(label(dflt), keys, labels(l));
   }

   public void visitMultiANewArrayOp(String desc, int dims) {
      mv.visitMultiANewArrayInsn(desc, dims);
   }

   public void visitTryCatch(Label start, Label end, Label handler, String type) {
      mv.visitTryCatchBlock(label(start), label(end), label(handler), type);
   }

   public void visitLocal(String name, String desc, String signature, Label start, Label end, int index) {
      mv.visitLocalVariable(name, desc, signature, label(start), label(end), index);
   }

   public void visitLineNumber(int line, Label start) {
      mv.visitLineNumber(line, label(start));
   }

   public void visitMaxs(int maxStack, int maxLocals) {
      mv.visitMaxs(maxStack, maxLocals);
   }

   public void visitEnd() {
      mv.visitEnd();
   }
}
