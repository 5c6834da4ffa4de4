/*
 * Holds one field instruction: its opcode plus the field's owner, name and descriptor.
 */
package app.calls;

public final class FieldInsn extends Instruction {

   public String owner;

   public String name;

   public String descriptor;

   public FieldInsn(int opcode, String owner, String name, String descriptor) {
      super(opcode);
      this.owner = owner;
      this.name = name;
      this.descriptor = descriptor;
   }
}
