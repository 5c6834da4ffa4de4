package app.calls;

/**
 * Visitor for a class: its header, each field and method, then the end.
 */
public interface ClassVisitor {

   public void visit(int version, int access, String name, String signature, String superName, String[] interfaces);

   public void visitField(int access, String name, String desc, String signature, Object value);

   /**
    * Returns the visitor of the method's code, or null to skip the code.
    */
   public CodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions);

   public void visitEnd();
}
