/*
 * Runs the rewriting tool on the sample jar and checks the result two ways: by loading the
 * rewritten class in an isolated class loader and invoking it reflectively, and by listing its
 * method calls with MidletMethodCalls. The first test enables resource, debug and final rewriting.
 * It expects construction deferred to startApp, the gc and println calls gone, and a backup file.
 * The second keeps gc and the constructor and skips the backup, then checks the usage text when -j
 * is missing.
 */
package solsatra.cor.asm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

import app.calls.MidletMethodCalls;
import sample.SampleJar;

public class ASMFixGLLibAndroidWrapperTest {

   /**
    * A null parent keeps the loader off the test classpath, so the rewritten SampleMidlet is
    * loaded rather than the compiled one. The MIDP location is added so MIDlet still resolves.
    */
   private static Class loadFixed(File jar) throws Exception {
      URL midp = MIDlet.class.getProtectionDomain().getCodeSource().getLocation();
      return new URLClassLoader(new URL[] { jar.toURI().toURL(), midp }, null).loadClass("sample.SampleMidlet");
   }

   private static String fix(final String... args) {
      return SampleJar.output(() -> ASMFixGLLibAndroidWrapper.main(args));
   }

   private static String list(final String jar) {
      return SampleJar.output(() -> MidletMethodCalls.main(new String[] { "-j", jar }));
   }

   @Test
   public void movesConstructorAndRemovesDebugFinalAndGc() throws Exception {
      File in = SampleJar.write("target/fix-test/in.jar");
      File out = new File("target/fix-test/out.jar");
      String summary = fix("-j", in.getPath(), "-o", out.getPath(), "-fixres", "-removedebug", "-removefinal");
      assertTrue(summary, summary.contains("Removed 1 calls to System.gc"));
      assertTrue(new File(out.getPath() + ".bak").exists());

      final Class c = loadFixed(out);
      assertFalse(Modifier.isFinal(c.getModifiers()));
      // A one-element array lets the lambda store the instance, since lambdas capture only
      // effectively final locals.
      final Object[] midlet = new Object[1];
      String printed = SampleJar.output(() -> {
         try {
            midlet[0] = c.newInstance();
            // A count of 0 after newInstance shows the constructor body no longer runs at
            // construction. Two startApp calls give 1, so it runs once. After destroyApp the next
            // startApp runs it again, giving 2.
            assertEquals(0, c.getField("created").getInt(midlet[0]));
            c.getMethod("startApp").invoke(midlet[0]);
            c.getMethod("startApp").invoke(midlet[0]);
            assertEquals(1, c.getField("created").getInt(midlet[0]));
            c.getMethod("destroyApp", boolean.class).invoke(midlet[0], true);
            c.getMethod("startApp").invoke(midlet[0]);
            assertEquals(2, c.getField("created").getInt(midlet[0]));
            // The source returned printf's stream, so a null result shows that call was rewritten.
            assertEquals(null, c.getMethod("format", PrintStream.class).invoke(midlet[0], System.out));
         } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
         }
      });
      // Empty output shows the println calls in the constructor, startApp and destroyApp were all
      // removed.
      assertEquals("", printed);

      String calls = list(out.getPath());
      // Class.getResourceAsStream in load is expected to be routed through a static helper on
      // SampleMidlet and a static Utils method.
      assertTrue(calls, calls.contains("METHOD CALL: sample.SampleMidlet static GetResourceAsStream (java.lang.Class, java.lang.String)"));
      assertTrue(calls, calls.contains("METHOD CALL: com.solsatra.android.wrapper.Utils static getResourceAsStream (java.lang.String)"));
      assertFalse(calls, calls.contains("java.lang.Class getResourceAsStream"));
      assertFalse(calls, calls.contains("java.lang.System static gc"));
      assertFalse(calls, calls.contains("java.io.PrintStream println"));
   }

   @Test
   public void keepFlagsAndMissingJar() throws Exception {
      File in = SampleJar.write("target/keep-test/in.jar");
      File out = new File("target/keep-test/out.jar");
      fix("-j", in.getPath(), "-o", out.getPath(), "-keepgc", "-keepcons", "-dontBackup");
      assertFalse(new File(out.getPath() + ".bak").exists());
      Class c = loadFixed(out);
      // Without -removefinal the class keeps its final modifier.
      assertTrue(Modifier.isFinal(c.getModifiers()));
      String printed = SampleJar.output(() -> {
         try {
            assertEquals(1, c.getField("created").getInt(c.newInstance()));
         } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
         }
      });
      // With -keepcons the constructor runs at construction and prints exactly once.
      assertEquals("created 1", printed.trim());
      assertTrue(list(out.getPath()).contains("METHOD CALL: java.lang.System static gc ()"));

      File none = new File("target/keep-test/none.jar");
      // With no -j the tool is expected to print usage and create no output jar.
      String usage = fix("-o", none.getPath(), "-keepgc");
      assertTrue(usage, usage.contains("-j <value> (required): Jar file to modify"));
      assertFalse(none.exists());
   }
}
