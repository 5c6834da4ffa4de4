/*
 * Records a class as it is visited: visit stores the header, and visitMethod adds one MethodInfo
 * per method whose code is captured into an ASM MethodNode through a CodeWriter. Fields are
 * ignored. visit must come before any visitMethod, since each method takes its owner from the name
 * that visit stores; the collected methods can later replay their code through MethodInfo.accept.
 */
package app.calls;

import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.MethodNode;

/**
 * Keeps the header of a visited class and its methods, each with its code.
 */
public class ClassInfo implements ClassVisitor {

   public int access;

   public String name;

   public String superName;

   public List methods = new ArrayList();

   public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
      this.access = access;
      this.name = name;
      this.superName = superName;
   }

   public void visitField(int access, String name, String desc, String signature, Object value) {
   }

   public CodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
      MethodInfo method = new MethodInfo();
      method.access = access;
      method.name = name;
      method.descriptor = desc;
      // Reads the name stored by visit, so it stays null if visit was not called first.
      method.owner = this.name;
      method.isStatic = (access & Opcodes.ACC_STATIC) != 0;
      method.code = new MethodNode(access, name, desc, signature, exceptions);
      methods.add(method);
      // The returned writer fills method.code as the reader walks the method's code.
      return new CodeWriter(method.code);
   }

   public void visitEnd() {
   }
}
