/*
 * Holds a bytecode opcode that subclasses extend with operands and that callers may change.
 */
package app.calls;

public class Instruction {

   protected int opcode;

   public Instruction(int opcode) {
      this.opcode = opcode;
   }

   public int getOpcode() {
      return opcode;
   }

   public void setOpcode(int opcode) {
      this.opcode = opcode;
   }
}
