/*
 * Command-line entry point for rewriting a jar of MIDlet classes for an Android wrapper. main
 * registers the options and flags on a new tool and hands the arguments to parse. run reads the
 * same names back and builds AndroidFixRules from the flags. It then passes the input jar path j,
 * the output path o and the rules to JarFixer.fixJar, and prints the rules' counts.
 */
package solsatra.cor.asm;

import app.calls.CommandLineTool;

public class ASMFixGLLibAndroidWrapper extends CommandLineTool
{
  public static void main(String[] args)
  {
    ASMFixGLLibAndroidWrapper tool = new ASMFixGLLibAndroidWrapper();
    tool.addOption("j", "Jar file to modify", true, true);
    tool.addOption("o", "Output jar file", false, true);
    tool.addFlag("fixres", false, "Fixes all getResourceAsStream calls", false);
    tool.addFlag("keepgc", false, "Don't remove all System.gc() calls. I don't recommend to use this option, it's better to let android manage mem", false);
    tool.addFlag("keepcons", false, "Don't move constructor code to startApp. By default the code in the constructor is moved because the android wrapper has errors when the canvas is initialized in the midlet constructor.", false);
    tool.addFlag("removedebug", false, "Remove debug code (println, etc.)", false);
    tool.addFlag("removefinal", false, "Remove final from Midlet class", false);
    tool.addFlag("dontBackup", false, "Don't create a backup of the old output jar", false);
    tool.parse(args);
  }

  public final String getName()
  {
    return "GLLib Fixer for Android";
  }

  public final String getSummary()
  {
    return "GLLib Fixer for Android";
  }

  public final String getVersion()
  {
    return "0.0.1";
  }

  public final void run()
  {
    AndroidFixRules fixRules = new AndroidFixRules(getFlag("fixres"), getFlag("keepgc"), getFlag("keepcons"), getFlag("removedebug"), getFlag("removefinal"));
    // The backup flag is inverted here, so a backup is requested unless dontBackup is set.
    JarFixer.fixJar(getValue("j"), getValue("o"), fixRules, !getFlag("dontBackup"));
    fixRules.printSummary();
  }
}
