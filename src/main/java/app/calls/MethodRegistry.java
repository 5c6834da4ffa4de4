/*
 * Static, process-wide map from a text key built by keyOf to a MethodInfo. register overwrites any
 * entry with the same key, so a method is kept once per owner, static flag, name and argument
 * list.
 */
package app.calls;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/*
 * MethodRegistry
 *
 * Keeps the methods found, keyed by owner, name and argument types.
 *
 */
public final class MethodRegistry {

   private static HashMap methodMap = new HashMap();

   private static String[] names;

   private static Set pending = new HashSet();

   public static MethodInfo get(String key) {
      return (MethodInfo) methodMap.get(key);
   }

   public static void flush() {
      methodMap.clear();
      for (Iterator iterator = pending.iterator(); iterator.hasNext();) {
         register((MethodInfo) iterator.next());
      }

      pending.clear();
   }

   public static void register(MethodInfo m) {
      methodMap.put(keyOf(m), m);
   }

   /**
    * Keys come back in TreeSet (natural string) order, and the array is also kept in the names
    * field.
    */
   public static String[] getNames() {
      TreeSet sort = new TreeSet(methodMap.keySet());
      names = (String[]) sort.toArray(new String[sort.size()]);
      return names;
   }

   public static boolean contains(String key) {
      return methodMap.containsKey(key);
   }
   
   /**
    * Example: owner java/lang/Math, static, name abs gives "java.lang.Math static abs (...)",
    * where the parentheses hold the argument types as formatted from the descriptor.
    */
   public static String keyOf(MethodInfo m) {
      return m.owner.replaceAll("/", ".") + " " + (m.isStatic ? "static " : "") + m.name + " " + "(" + solsatra.cor.asm.ClassBytesWriter.formatArgumentTypes(m.descriptor) + ")";
   }
}
