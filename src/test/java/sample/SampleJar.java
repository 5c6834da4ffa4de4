/*
 * Builds the test input jar and captures console output. write passes the compiled SampleMidlet
 * class through an ASM visitor that lowers its class version to 48 and skips stack map frames,
 * then stores the bytes as the jar's only entry. output swaps System.out for an in-memory stream
 * while a task runs, and restores it even if the task throws.
 */
package sample;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

public final class SampleJar {

   /**
    * Writes SampleMidlet into a jar as MIDlet jars hold it: class version 48, no frames.
    */
   public static File write(String path) throws IOException {
      // Flag 0 computes neither frames nor maxima; that works because frames are skipped and only
      // the version in visit changes, so the max values pass through as read.
      ClassWriter cw = new ClassWriter(0);
      new ClassReader(SampleJar.class.getResourceAsStream("SampleMidlet.class")).accept(new ClassVisitor(Opcodes.ASM9, cw) {
         public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            super.visit(Opcodes.V1_4, access, name, signature, superName, interfaces);
         }
      }, ClassReader.SKIP_FRAMES);
      File jar = new File(path);
      // FileOutputStream does not create missing directories, so they are made first; the path
      // must include a parent directory, or getParentFile returns null.
      jar.getParentFile().mkdirs();
      ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(jar));
      zos.putNextEntry(new ZipEntry("sample/SampleMidlet.class"));
      zos.write(cw.toByteArray());
      zos.close();
      return jar;
   }

   /**
    * Runs the task and returns what it printed.
    */
   public static String output(Runnable task) {
      PrintStream out = System.out;
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      // Autoflush keeps each println in the buffer, not in a pending writer.
      System.setOut(new PrintStream(buf, true));
      try {
         task.run();
      } finally {
         System.setOut(out);
      }
      return buf.toString();
   }
}
