package solsatra.cor.asm;

import app.calls.ClassInfo;
import app.calls.ClassReader;
import app.calls.EntryVisitor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;

/**
 * Fills the shared map with a ClassInfo for each .class entry.
 */
final class ClassCollector implements EntryVisitor
{
  private final HashMap classes;

  ClassCollector(HashMap classes)
  {
    this.classes = classes;
  }

  public final void visit(ZipEntry entry, byte[] data)
  {
    String entryName = entry.getName();
    if (entryName.endsWith(".class")) {
      String name = entryName.substring(0, entryName.lastIndexOf('.'));
      ClassInfo ci = new ClassInfo();
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      try {
        ClassReader cr = new ClassReader(bais);
        cr.accept(ci, 0);
        bais.close();
      } catch (IOException e) {
        e.printStackTrace();
        return;
      }
      // The key is the name read from the class bytes, not the entry path. After an IOException
      // the stack trace is printed and nothing is stored.
      this.classes.put(ci.name, ci);
    }
  }
}
