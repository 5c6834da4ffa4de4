/*
 * Command-line tool that rewrites the jar named by option j through a class visitor, then prints
 * the methods recorded in MethodRegistry in sorted key order, and optionally each class usage.
 * Option flags are copied into static fields before the jar pass. Results come back through the
 * static registry, classUsages and methodCount, and the first two are reset before each run.
 */
package app.calls;

import solsatra.cor.asm.FixingClassVisitor;
import solsatra.cor.asm.JarFixer;

import java.util.ArrayList;
import java.util.Iterator;

/**
* Tool that lists all methods used by a MIDlet and prints them on screen.
*/
public final class MidletMethodCalls extends Tool {
   
   public static boolean verbose = false, debug = false, trace = false;

   static int methodCount = 0;
   // One ClassUsage for each called class, filled by MethodTracer.
   static ArrayList classUsages = new ArrayList();
   static String targetName;
   public static boolean analyzeAll;
   private static boolean quiet = false;

   public static void main(String[] args) {
      MidletMethodCalls tool = new MidletMethodCalls();
      tool.start(args);
   }

   /**
    * Prints all methods invoked by a MIDlet.
    */
   @Override
   public final void printMethodCalls() {

      // Options map as follows: t is the target name, c verbose, m trace, a debug, u quiet and ac
      // analyzeAll, all set before the jar pass starts.
      targetName = getArgument("t");
      verbose = hasFlag("c");
      trace = hasFlag("m");
      debug = hasFlag("a");
      quiet = hasFlag("u");
      analyzeAll = hasFlag("ac");

      try {
         // Clearing first keeps results from an earlier run in the same process out of this
         // report.
         MethodRegistry.flush();
         classUsages.clear();
         JarFixer.rewriteJar(getArgument("j"), null, new FixingClassVisitor(), null, true);

      } catch (Exception ex) {
         // A failure is only printed, and the report below still runs with whatever was collected.
         ex.printStackTrace();
      }

      if (!quiet) {
         System.out.println("------------------------------------------");
         System.out.println("Methods found = " + methodCount);
         System.out.println("------------------------------------------");

         // Print methods `picked' from the MethodRegistry
         String[] methodList = MethodRegistry.getNames();
         // Because keys are sorted strings, the output is ordered by owner, then by the static
         // marker and the name.
         for (int i = 0; i < methodList.length; i++) {
            String methodKey = methodList[i];
            MethodInfo method = MethodRegistry.get(methodKey);
            System.out.println("METHOD CALL: " + method);
         }

         if (verbose) {
            for (Iterator i = classUsages.iterator(); i.hasNext();) {
               System.out.println(i.next());
            }
         }

         System.out.println("------------------------------------------");
         System.out.println("Author: tool.author@mail.example");
         System.out.println("------------------------------------------");
      }

   }

   @Override
   public final boolean isEnabled() {
      // Quiet mode both suppresses the report and marks the tool as disabled.
      return !quiet;
   }

   @Override
   public final String getName() {
      return "MIDlet Method Calls";
   }

   @Override
   public final String getDescription() {
      return "Display all methods used by a MIDlet (MIDP, Nokia, Samsung and more)";
   }

   @Override
   public final String getSummary() {
      return "Display all methods used by a MIDlet (MIDP, Nokia, Samsung and more)";
   }

   @Override
   public final String getVersion() {
      return "0.0.2";
   }

   @Override
   protected final void onFinish() {
      if (!quiet) {
         super.onFinish();
      }
   }
}
