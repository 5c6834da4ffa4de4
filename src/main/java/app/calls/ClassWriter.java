/*
 * Adapts this package's ClassVisitor to ASM's ClassWriter, so that visited classes become
 * class-file bytes. Each field is ended at once, and each method's code is routed through a
 * CodeWriter that turns this package's Labels into ASM labels.
 */
package app.calls;

/**
 * Writes a class file with ASM's ClassWriter.
 */
public class ClassWriter implements ClassVisitor {

   private org.objectweb.asm.ClassWriter writer;

   /**
    * The flags are those of ASM's ClassWriter.
    */
   public ClassWriter(int flags) {
      writer = new org.objectweb.asm.ClassWriter(flags);
   }

   public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
      writer.visit(version, access, name, signature, superName, interfaces);
   }

   public void visitField(int access, String name, String desc, String signature, Object value) {
      // Ends the field at once, so no attributes or annotations are written for it.
      writer.visitField(access, name, desc, signature, value).visitEnd();
   }

   public CodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
      return new CodeWriter(writer.visitMethod(access, name, desc, signature, exceptions));
   }

   public void visitEnd() {
      writer.visitEnd();
   }

   public byte[] toByteArray() {
      return writer.toByteArray();
   }
}
