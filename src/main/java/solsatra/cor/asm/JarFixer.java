/*
 * Drives the passes over a jar. fixJar first collects class names and parses every class into
 * RemappingClassVisitor.inputClasses. It then rewrites the input into the output through a
 * RemappingClassVisitor built on the rules, and finally passes the output jar to
 * JarRewriter.rewriteJar with an OutputJarFixer and the backup choice. rewriteJar copies non-class
 * entries byte for byte and replaces each class with the writer's bytes, and findMethod looks up a
 * method by name and descriptor.
 */
package solsatra.cor.asm;

import app.calls.ClassInfo;
import app.calls.ClassReader;
import app.calls.JarRewriter;
import app.calls.MethodInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class JarFixer
{
  /**
   * Keyed by entry path minus .class, which for a class stored at its usual path equals its
   * internal name.
   */
  private static HashMap loadedClasses = new HashMap();

  public static void fixJar(String jarName, String outName, FixerBase fb, boolean backupOldJar)
  {
    try
    {
      File f = new File(jarName);
      // Read errors here are printed and the run continues; a failed write below ends it.
      JarRewriter.forEachEntry(f, new ClassNameCollector());
    } catch (ZipException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    RemappingClassVisitor.inputClasses = loadClassNodes(new File(jarName));
    try
    {
      rewriteJar(jarName, outName, new RemappingClassVisitor(fb), null, true);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return;
    } catch (IOException e) {
      e.printStackTrace();
      return;
    }

    File f = new File(outName);
    JarRewriter.rewriteJar(f, new OutputJarFixer(fb), backupOldJar);
  }

  /**
   * With a null outName nothing is written and classes are only visited. The same cbw handles
   * every class, so its toByteArray is read once per entry.
   */
  public static void rewriteJar(String jarName, String outName, ClassBytesWriter cbw, EmptyClassWriter cw, boolean doRemap)
    throws IOException
  {
    FileOutputStream fos = null;

    ZipFile jarFile = new ZipFile(jarName);
    ZipOutputStream zos = null;
    boolean createJar = outName != null;
    if (createJar) {
      fos = new FileOutputStream(outName);
      zos = new ZipOutputStream(fos);
    }
    byte[] buf = new byte[512];

    Enumeration entries = jarFile.entries();
    while (entries.hasMoreElements()) {
      ZipEntry e = (ZipEntry)entries.nextElement();
      if (e.isDirectory()) {
        continue;
      }
      String entryName = e.getName();

      InputStream is = jarFile.getInputStream(e);
      if (entryName.endsWith(".class")) {
        ClassReader cr = cbw.createReader(is);

        ClassInfo ci = new ClassInfo();
        // Each class is read twice: once into a ClassInfo kept in loadedClasses, once through cbw
        // to produce the new bytes.
        cr.accept(ci, 0);
        String cname = entryName.substring(0, entryName.lastIndexOf('.'));
        loadedClasses.put(cname, ci);
        cr.accept(cbw, 0);
        if (createJar) {
          zos.putNextEntry(new ZipEntry(entryName.replace(File.separatorChar, '/')));
        }
        byte[] b = cbw.toByteArray();
        // The entry is already open, so a null result leaves it empty in the output.
        if ((createJar) && (b != null)) {
          zos.write(b);
        }
      }
      else
      {
        if (createJar) {
          zos.putNextEntry(new ZipEntry(entryName.replace(File.separatorChar, '/')));
        }

        if (createJar) {
          for (int read = 0; (read = is.read(buf)) != -1; ) {
            // A short read copies just the bytes read, so a 700-byte file goes out as 512 bytes,
            // then 188.
            if (read != buf.length) {
              byte[] tempBuf = new byte[read];
              System.arraycopy(buf, 0, tempBuf, 0, read);
              zos.write(tempBuf);
            } else {
              zos.write(buf);
            }
          }
        }
      }

      if (createJar) {
        zos.closeEntry();
      }
      is.close();
    }
    if (createJar) {
      zos.close();
      fos.close();
    }
    jarFile.close();
  }

  private static HashMap loadClassNodes(File input)
  {
    HashMap classes = new HashMap();
    try
    {
      JarRewriter.forEachEntry(input, new ClassCollector(classes));
    } catch (ZipException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return classes;
  }

  /**
   * Returns the first method with the exact name and descriptor, or null when none matches.
   */
  public static MethodInfo findMethod(ClassInfo ci, String methodName, String methodDesc)
  {
    Iterator iter = ci.methods.iterator();
    while (iter.hasNext()) {
      MethodInfo mi = (MethodInfo)iter.next();
      if ((mi.name.equals(methodName)) && (mi.descriptor.equals(methodDesc))) {
        return mi;
      }
    }
    return null;
  }
}
