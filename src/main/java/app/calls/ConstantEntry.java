/*
 * Mutable holder for a member's access flags, name, descriptor, owner and value; the constructor
 * sets every public field, and any of them can be reassigned later.
 */
package app.calls;

public final class ConstantEntry extends BaseItem implements Item {

   public int access;

   public String name;

   public String descriptor;

   public String owner;

   public Object value;

   public ConstantEntry(int access, String name, String descriptor, String owner, Object value) {
      this.access = access;
      this.name = name;
      this.descriptor = descriptor;
      this.owner = owner;
      this.value = value;
   }
}
