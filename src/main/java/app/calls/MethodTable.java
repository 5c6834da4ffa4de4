package app.calls;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/*
 * MethodTable
 *
 * Holds the method entries. The method <code>lookupNames(String)</code> returns the names of the entry matching a
 * method name, or null if no entry matches.
 *
 */
public final class MethodTable {

   /**
    * Names are only appended here; lookups consult entries alone.
    */
   private List names = new LinkedList();

   private Set entries = new HashSet();

   MethodTable() {
   }

   /**
    * @param name
    *           a String containing the method name.
    * @return true if an entry matches the name.
    */
   public final boolean contains(String name) {
      // A miss makes findEntry return null, and null counts as present only if a null entry was
      // added.
      return entries.contains(findEntry(name));
   }

   /**
    * Try to find the entry of a method using the received name.
    * 
    * @param name
    *           a String containing the method name.
    * @return the names stored in the matching entry, or null if no entry matches.
    */
   public final String[] lookupNames(String name) {
      MethodEntry entry = findEntry(name);
      if (entries.contains(entry)) {
         return entry.getNames();
      }

      return null;
   }

   /**
    * Linear scan over the normalized name, matching either the key or the name. If several entries
    * match, the first in hash-set order wins.
    */
   private MethodEntry findEntry(String name) {
      name = NameFormat.normalize(name);
      Iterator i = entries.iterator();
      while (i.hasNext()) {
         MethodEntry entry = (MethodEntry) i.next();
         if (name.equals(entry.getKey())) {
            return entry;
         }
         if (name.equals(entry.getName())) {
            return entry;
         }
      }

      return null;
   }

   final void addName(String s) {
      names.add(s);
   }

   final void addEntry(MethodEntry entry) {
      entries.add(entry);
   }

   public final MethodEntry[] getEntries() {
      // Returns a new array each call, in unspecified HashSet order.
      return (MethodEntry[]) entries.toArray(new MethodEntry[entries.size()]);
   }
}
