/*
 * Immutable holder of a lookup key, a name and an array of names. getNames returns the stored
 * array itself, so changes to it show through.
 */
package app.calls;

public final class MethodEntry {

   private String key;

   private String name;

   private String[] names;

   public MethodEntry(String key, String name, String[] names) {
      this.key = key;
      this.name = name;
      this.names = names;
   }

   public String getKey() {
      return key;
   }

   public String getName() {
      return name;
   }

   public String[] getNames() {
      return names;
   }
}
