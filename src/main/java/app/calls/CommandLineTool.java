package app.calls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Base of a tool with declared options ("-name value") and flags ("-name"). parse runs the tool
 * only when every argument is known and every required option is given; else it prints the usage.
 */
public abstract class CommandLineTool {

   private ArrayList names = new ArrayList();

   private HashMap descriptions = new HashMap();

   private HashSet required = new HashSet();

   private HashSet withValue = new HashSet();

   private HashMap values = new HashMap();

   public void addOption(String name, String description, boolean isRequired, boolean hasValue) {
      names.add(name);
      descriptions.put(name, description);
      if (isRequired) {
         required.add(name);
      }
      if (hasValue) {
         withValue.add(name);
      }
   }

   /**
    * A flag is on when it is given, or when value is true.
    */
   public void addFlag(String name, boolean value, String description, boolean isRequired) {
      addOption(name, description, isRequired, false);
      if (value) {
         values.put(name, null);
      }
   }

   public void parse(String[] args) {
      for (int i = 0; i < args.length; i++) {
         String name = args[i].startsWith("-") ? args[i].substring(1) : null;
         if (!names.contains(name) || (withValue.contains(name) && i + 1 == args.length)) {
            printUsage();
            return;
         }
         values.put(name, withValue.contains(name) ? args[++i] : null);
      }
      if (!values.keySet().containsAll(required)) {
         printUsage();
         return;
      }
      run();
   }

   private void printUsage() {
      System.out.println(getName() + " " + getVersion());
      System.out.println(getSummary());
      System.out.println("Usage:");
      for (Iterator i = names.iterator(); i.hasNext();) {
         String name = (String) i.next();
         System.out.println("   -" + name + (withValue.contains(name) ? " <value>" : "") + (required.contains(name) ? " (required)" : "") + ": " + descriptions.get(name));
      }
   }

   public boolean getFlag(String name) {
      return values.containsKey(name);
   }

   /**
    * Returns null when the option is not given.
    */
   public String getValue(String name) {
      return (String) values.get(name);
   }

   public abstract void run();

   public abstract String getName();

   public abstract String getSummary();

   public abstract String getVersion();
}
