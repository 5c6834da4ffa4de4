package app.calls;

import java.util.HashMap;

/**
 * Base of a tool that reads "-name value" arguments and "-flag" flags.
 */
public abstract class Tool {

   private HashMap arguments = new HashMap();

   /**
    * With no arguments at all, prints what the tool is instead of running it.
    */
   public final void start(String[] args) {
      if (args.length == 0) {
         System.out.println(getName() + " " + getVersion());
         System.out.println(getDescription());
         return;
      }
      // An argument that follows a name and does not start with '-' is its value.
      for (int i = 0; i < args.length; i++) {
         String name = args[i].substring(1);
         String value = null;
         if (i + 1 < args.length && !args[i + 1].startsWith("-")) {
            value = args[++i];
         }
         arguments.put(name, value);
      }
      printMethodCalls();
      onFinish();
   }

   public final String getArgument(String name) {
      return (String) arguments.get(name);
   }

   public final boolean hasFlag(String name) {
      return arguments.containsKey(name);
   }

   public abstract void printMethodCalls();

   public abstract boolean isEnabled();

   public abstract String getName();

   public abstract String getDescription();

   public abstract String getSummary();

   public abstract String getVersion();

   protected void onFinish() {
      System.out.println(getName() + " " + getVersion() + " done.");
   }
}
