package app.calls;

/**
 * A Java type, with the sorts of ASM's Type: 0 void, 1 to 5 boolean, char, byte, short, int, 6
 * float, 7 long, 8 double, 9 array, 10 object.
 */
public final class Type {

   private org.objectweb.asm.Type type;

   private Type(org.objectweb.asm.Type type) {
      this.type = type;
   }

   public static Type getType(String desc) {
      return new Type(org.objectweb.asm.Type.getType(desc));
   }

   public static Type[] getArgumentTypes(String methodDesc) {
      org.objectweb.asm.Type[] args = org.objectweb.asm.Type.getArgumentTypes(methodDesc);
      Type[] types = new Type[args.length];
      for (int i = 0; i < args.length; i++) {
         types[i] = new Type(args[i]);
      }
      return types;
   }

   public static Type getReturnType(String methodDesc) {
      return new Type(org.objectweb.asm.Type.getReturnType(methodDesc));
   }

   public int getSort() {
      return type.getSort();
   }
}
