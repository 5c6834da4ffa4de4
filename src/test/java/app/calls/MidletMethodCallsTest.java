/*
 * Runs MidletMethodCalls on a generated sample jar and checks what it prints, then tests
 * JarRewriter and MethodTable directly. The listing tests capture standard output through
 * SampleJar.output and match fixed lines and counts. The rewrite test builds a two-entry jar,
 * renames and changes one entry, and checks both the rewritten jar and its .bak copy. The table
 * test looks names up by full key and by slashed class name.
 */
package app.calls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import sample.SampleJar;

public class MidletMethodCallsTest {

   /**
    * Runs main with the given arguments and returns everything it printed.
    */
   private static String list(final String... args) {
      return SampleJar.output(() -> MidletMethodCalls.main(args));
   }

   @Test
   public void listsEachCalledMethodOnceSorted() throws Exception {
      String jar = SampleJar.write("target/sample-midlet.jar").getPath();
      String out = list("-j", jar);
      // (?s) lets .* cross line breaks, so the count line may appear anywhere in the output.
      assertTrue(out, out.matches("(?s).*Methods found = \\d+.*"));
      String expected = "METHOD CALL: java.io.PrintStream println (java.lang.String)\n"
            + "METHOD CALL: java.lang.Class getResourceAsStream (java.lang.String)\n"
            + "METHOD CALL: java.lang.Object getClass ()\n"
            + "METHOD CALL: java.lang.StringBuilder <init> ()\n"
            + "METHOD CALL: java.lang.StringBuilder append (int)\n"
            + "METHOD CALL: java.lang.StringBuilder append (java.lang.String)\n"
            + "METHOD CALL: java.lang.StringBuilder toString ()\n"
            + "METHOD CALL: java.lang.System static gc ()\n"
            + "METHOD CALL: javax.microedition.midlet.MIDlet <init> ()\n";
      // Carriage returns are removed so the block also matches CRLF output. Matching it as one
      // block also fixes the sorted order and that each call is listed once.
      assertTrue(out, out.replace("\r", "").contains(expected));
      assertTrue(out, out.contains("MIDlet Method Calls 0.0.2"));
   }

   @Test
   public void classUsagesAndQuietMode() throws Exception {
      String jar = SampleJar.write("target/calls-test/in.jar").getPath();
      String out = list("-j", jar, "-c", "-m");
      assertTrue(out, out.contains("   * Class java/lang/StringBuilder (4 times)"));
      // Opcode 182 is INVOKEVIRTUAL. Usage lines keep slashed names and raw descriptors, unlike
      // the sorted method list.
      assertTrue(out, out.contains("         - Method append(I)Ljava/lang/StringBuilder; from sample/SampleMidlet (opcode 182)"));
      // With -u the run must print nothing at all.
      assertEquals("", list("-j", jar, "-u"));
      // With no arguments, the output must contain the tool's description.
      assertTrue(list().contains("Display all methods used by a MIDlet"));
   }

   @Test
   public void rewriteJarTransformsEntriesAndKeepsBackup() throws Exception {
      // A jar on another filesystem than the temp folder where the machine has one, as /dev/shm
      File jar = new File(new File("/dev/shm").isDirectory() ? "/dev/shm" : "target", "rewrite-test/a.jar");
      // Parent folders are created first, so the jar can be written into a fresh directory.
      jar.getParentFile().mkdirs();
      ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(jar));
      zos.putNextEntry(new ZipEntry("a.txt"));
      zos.write("abc".getBytes("UTF-8"));
      zos.putNextEntry(new ZipEntry("keep.txt"));
      zos.write("same".getBytes("UTF-8"));
      zos.close();

      // Only content "abc" is changed and only a.txt is renamed. Returning null for keep.txt keeps
      // its name and bytes as they were.
      JarRewriter.rewriteJar(jar, new EntryTransformer() {
         public byte[] transform(byte[] bytes) {
            return new String(bytes).equals("abc") ? "ABC".getBytes() : null;
         }

         public String transformName(String name) {
            return name.equals("a.txt") ? "b.txt" : null;
         }
      }, true);

      ZipFile result = new ZipFile(jar);
      // The old name must be gone, and b.txt must hold the changed bytes.
      assertNull(result.getEntry("a.txt"));
      assertEquals("ABC", new String(StreamUtil.readAll(result.getInputStream(result.getEntry("b.txt")))));
      assertEquals("same", new String(StreamUtil.readAll(result.getInputStream(result.getEntry("keep.txt")))));
      result.close();
      // With true passed, a .bak copy beside the jar must still hold the original a.txt content.
      ZipFile backup = new ZipFile(jar.getPath() + ".bak");
      assertEquals("abc", new String(StreamUtil.readAll(backup.getInputStream(backup.getEntry("a.txt")))));
      backup.close();
   }

   @Test
   public void methodTableFindsEntryByKeyAndSlashedName() {
      MethodTable table = new MethodTable();
      String[] names = { "gc" };
      table.addEntry(new MethodEntry("java.lang.System static gc ()", "java.lang.System.gc", names));
      assertArrayEquals(names, table.lookupNames("java.lang.System static gc ()"));
      // A slashed class name with a dotted method name must find the same entry as the full key.
      assertArrayEquals(names, table.lookupNames("java/lang/System.gc"));
      // An unknown name must give null names, and contains must return false.
      assertNull(table.lookupNames("java/lang/System.exit"));
      assertFalse(table.contains("java/lang/System.exit"));
   }
}
