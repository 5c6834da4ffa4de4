/*
 * Callback that receives each zip entry together with its bytes.
 */
package app.calls;

import java.util.zip.ZipEntry;

public interface EntryVisitor {

   public void visit(ZipEntry entry, byte[] bytes);
}
