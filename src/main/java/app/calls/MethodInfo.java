package app.calls;

import org.objectweb.asm.tree.MethodNode;

public class MethodInfo implements MethodRef {

   public int access;

   public String name;

   public String descriptor;

   public String owner;

   public boolean isStatic;

   /**
    * The code as it was read; null for a method that was not read.
    */
   MethodNode code;

   public String getOwner() {
      return owner;
   }

   public String getName() {
      return name;
   }

   public String getDescriptor() {
      return descriptor;
   }

   /**
    * Replays the code as it was read, with new Labels on each replay.
    */
   public void accept(CodeVisitor cv) {
      code.accept(new CodeReader(cv));
   }

   public String toString() {
      return MethodRegistry.keyOf(this);
   }
}
