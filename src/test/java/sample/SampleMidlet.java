/*
 * A minimal MIDlet for the tests to observe after rewriting: its constructor counts, calls
 * System.gc and prints, its lifecycle methods print, and it calls printf and
 * Class.getResourceAsStream.
 */
package sample;

import java.io.InputStream;
import java.io.PrintStream;

import javax.microedition.midlet.MIDlet;

/**
 * The tests' MIDlet. SampleJar writes it into a jar as a version 48 class.
 */
public final class SampleMidlet extends MIDlet {

   /**
    * An instance field, so a freshly constructed object reads 1 unless its constructor body was
    * moved.
    */
   public int created;

   public SampleMidlet() {
      created++;
      System.gc();
      System.out.println("created " + created);
   }

   public void startApp() {
      System.out.println("started");
   }

   public void pauseApp() {
   }

   public void destroyApp(boolean unconditional) {
      System.out.println("destroyed");
   }

   public PrintStream format(PrintStream out) {
      return out.printf("created");
   }

   public InputStream load(String name) {
      return getClass().getResourceAsStream(name);
   }
}
