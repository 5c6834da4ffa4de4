package solsatra.cor.asm;

import app.calls.EntryVisitor;

import java.util.zip.ZipEntry;

/**
 * Adds the name of each .class entry, without ".class", to RemappingClassVisitor.classNames.
 */
final class ClassNameCollector implements EntryVisitor
{
  public final void visit(ZipEntry entry, byte[] data)
  {
    String entryName = entry.getName();
    if (entryName.endsWith(".class")) {
      RemappingClassVisitor.classNames.add(entryName.substring(0, entryName.lastIndexOf('.')));
    }
  }
}
