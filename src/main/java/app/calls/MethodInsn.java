/*
 * Holds one method call instruction: its opcode plus the called method's owner, name and
 * descriptor.
 */
package app.calls;

public final class MethodInsn extends Instruction {

   public String owner;

   public String name;

   public String descriptor;

   public MethodInsn(int opcode, String owner, String name, String descriptor) {
      super(opcode);
      this.owner = owner;
      this.name = name;
      this.descriptor = descriptor;
   }
}
