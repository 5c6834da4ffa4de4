/*
 * Bridges ASM's class reading to this package's ClassVisitor. accept wraps the target in an
 * anonymous ASM visitor that forwards the header, each field, each method and the end. Field
 * visits return null, so ASM reads no field contents past the header. Each method's code goes
 * through a new CodeReader, which turns ASM labels into this package's Labels, unless the target
 * returns null for that method.
 */
package app.calls;

import java.io.IOException;
import java.io.InputStream;

import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Reads a class file with ASM and hands it to a ClassVisitor. It can be accepted more than once.
 */
public final class ClassReader {

   private org.objectweb.asm.ClassReader reader;

   public ClassReader(InputStream in) throws IOException {
      reader = new org.objectweb.asm.ClassReader(in);
   }

   /**
    * The flags are those of ASM's ClassReader.
    */
   public void accept(final ClassVisitor visitor, int flags) {
      reader.accept(new org.objectweb.asm.ClassVisitor(Opcodes.ASM9) {

         public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            visitor.visit(version, access, name, signature, superName, interfaces);
         }

         public FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
            visitor.visitField(access, name, desc, signature, value);
            return null;
         }

         public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
            CodeVisitor cv = visitor.visitMethod(access, name, desc, signature, exceptions);
            // A null CodeVisitor becomes a null MethodVisitor, which makes ASM skip that method's
            // code entirely.
            return cv == null ? null : new CodeReader(cv);
         }

         public void visitEnd() {
            visitor.visitEnd();
         }
      }, flags);
   }
}
