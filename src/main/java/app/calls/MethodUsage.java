package app.calls;

/**
 * One use of a method, from the class where the call stands. Usages compare by their text.
 */
public final class MethodUsage implements Comparable {

   private String className;

   private String methodName;

   private String methodDesc;

   private int opcode;

   public MethodUsage(String className, String methodName, String methodDesc, int opcode) {
      this.className = className;
      this.methodName = methodName;
      this.methodDesc = methodDesc;
      this.opcode = opcode;
   }

   public int compareTo(Object o) {
      return toString().compareTo(o.toString());
   }

   public String toString() {
      return methodName + methodDesc + " from " + className + " (opcode " + opcode + ")";
   }
}
