/*
 * Forwards each code element read by ASM to a CodeVisitor, one call per element, renaming the
 * methods along the way. Its one job beyond forwarding is label conversion: every ASM label,
 * wherever it appears (jump, label, switch, try-catch, local variable, line number or frame
 * entry), goes through one per-reader map. A single CodeReader serves one method, so Labels are
 * never shared between methods. The interface flag of a method call is dropped here.
 */
package app.calls;

import java.util.HashMap;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Hands the code that ASM reads on to a CodeVisitor. Each ASM label gets one Label of its own.
 */
final class CodeReader extends MethodVisitor {

   private CodeVisitor cv;

   /**
    * Maps each ASM label to its Label by identity. A forward jump seen before its target creates
    * the Label, and the later visitLabel for that target gets the same one back.
    */
   private HashMap labels = new HashMap();

   CodeReader(CodeVisitor cv) {
      super(Opcodes.ASM9);
      this.cv = cv;
   }

   /**
    * Creates the Label on first sight of an ASM label and returns the stored one on every later
    * sight.
    */
   private Label label(org.objectweb.asm.Label l) {
      Label label = (Label) labels.get(l);
      if (label == null) {
         label = new Label();
         labels.put(l, label);
      }
      return label;
   }

   private Label[] labels(org.objectweb.asm.Label[] l) {
      Label[] result = new Label[l.length];
      for (int i = 0; i < l.length; i++) {
         result[i] = label(l[i]);
      }
      return result;
   }

   /**
    * Copies only the first n entries, so a longer ASM array is trimmed. Label entries, which stand
    * for uninitialized values in frames, are swapped for their Labels; type names and Integer
    * constants pass through unchanged.
    */
   private Object[] frameTypes(int n, Object[] types) {
      Object[] result = new Object[n];
      for (int i = 0; i < n; i++) {
         result[i] = types[i] instanceof org.objectweb.asm.Label ? label((org.objectweb.asm.Label) types[i]) : types[i];
      }
      return result;
   }

   public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
      cv.visitFrame(type, nLocal, frameTypes(nLocal, local), nStack, frameTypes(nStack, stack));
   }

   public void visitInsn(int opcode) {
      cv.visitOp(opcode);
   }

   public void visitIntInsn(int opcode, int operand) {
      cv.visitIntOp(opcode, operand);
   }

   public void visitVarInsn(int opcode, int var) {
      cv.visitVarOp(opcode, var);
   }

   public void visitTypeInsn(int opcode, String type) {
      cv.visitTypeOp(opcode, type);
   }

   public void visitFieldInsn(int opcode, String owner, String name, String desc) {
      cv.visitFieldOp(opcode, owner, name, desc);
   }

   public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean isInterface) {
      // isInterface is not passed on; CodeWriter derives it from the opcode when writing.
      cv.visitMethodOp(opcode, owner, name, desc);
   }

   public void visitJumpInsn(int opcode, org.objectweb.asm.Label l) {
      cv.visitJumpOp(opcode, label(l));
   }

   public void visitLabel(org.objectweb.asm.Label l) {
      cv.visitLabel(label(l));
   }

   public void visitLdcInsn(Object value) {
      cv.visitLdcOp(value);
   }

   public void visitIincInsn(int var, int increment) {
      cv.visitIincOp(var, increment);
   }

   /**
    * The default label and every case label go through the same map, so shared targets stay one
    * Label.
    */
   public void visitTableSwitchInsn(int min, int max, org.objectweb.asm.Label dflt, org.objectweb.asm.Label... l) {
      cv.visitTableSwitchOp(min, max, label(dflt), labels(l));
   }

   public void visitLookupSwitchInsn(org.objectweb.asm.Label dflt, int[] keys, org.objectweb.asm.Label[] l) {
      cv.visitLookupSwitchOp(label(dflt), keys, labels(l));
   }

   public void visitMultiANewArrayInsn(String desc, int dims) {
      cv.visitMultiANewArrayOp(desc, dims);
   }

   public void visitTryCatchBlock(org.objectweb.asm.Label start, org.objectweb.asm.Label end, org.objectweb.asm.Label handler, String type) {
      cv.visitTryCatch(label(start), label(end), label(handler), type);
   }

   public void visitLocalVariable(String name, String desc, String signature, org.objectweb.asm.Label start, org.objectweb.asm.Label end, int index) {
      cv.visitLocal(name, desc, signature, label(start), label(end), index);
   }

   public void visitLineNumber(int line, org.objectweb.asm.Label start) {
      cv.visitLineNumber(line, label(start));
   }

   public void visitMaxs(int maxStack, int maxLocals) {
      cv.visitMaxs(maxStack, maxLocals);
   }

   public void visitEnd() {
      cv.visitEnd();
   }
}
