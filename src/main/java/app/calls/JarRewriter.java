package app.calls;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/*
 * JarRewriter
 *
 * JarRewriter can load an existing JAR file, write a transformed copy of it into a temporary file and optionally replace
 * the original (keeping a ".bak" backup). The transformer is applied to the name and the bytes of each entry.
 *
 */
public final class JarRewriter {

   private static boolean rewritten = false;

   /**
    * This method can take any given file (supposedly it is a jar or zip file but we do not verify that in any way) and apply the
    * given transformation. If "replace" is true and the copy was written, this method will try to create a backup of the
    * original with extension ".bak" and then overwrite the original file.
    * 
    * @param file
    *           java.io.File a file object pointing out the jar file
    * @param transformer
    *           the transformer applied to the name and bytes of each entry
    * @param replace
    *           boolean if true, the backup will be created and the original file will be "replaced"
    */
   public static void rewriteJar(File file, EntryTransformer transformer, boolean replace) {

      ZipFile originalZipFile = null;
      File targetFile = null;
      ZipOutputStream targetStream = null;
      FileOutputStream targetFileStream = null;
      InputStream in = null;
      // Becomes true only after every entry is written; the replace step below depends on it.
      boolean good = false;
      try {
         originalZipFile = new ZipFile(file);
         // The temp file is left on disk when replace is false, an earlier step fails, or a rename
         // fails.
         targetFile = File.createTempFile("_123_", "_123_");
         targetFileStream = new FileOutputStream(targetFile);
         targetStream = new ZipOutputStream(targetFileStream);
         Enumeration entries = originalZipFile.entries();
         while (entries.hasMoreElements()) {
            ZipEntry originalEntry = (ZipEntry) entries.nextElement();
            in = originalZipFile.getInputStream(originalEntry);
            byte[] originalBytes = StreamUtil.readAll(in);
            in.close();

            // Transform the data provided "originalBytes"
            String originalEntryName = originalEntry.getName();
            // A null result from transform keeps the original bytes. A null from transformName
            // keeps the original name.
            byte[] modifiedBytes = transformer.transform(originalBytes);
            String transformedEntryName = transformer.transformName(originalEntryName);
            if (transformedEntryName != null) {
               if (!transformedEntryName.equals(originalEntryName)) {
                  originalEntryName = transformedEntryName;
               }
            }

            // Write the transformed jar entry into the new file
            ZipEntry resultEntry = new ZipEntry(originalEntryName);
            // Only the name carries over; time, comment and extra data of the original entry are
            // not copied. Two entries mapped to one name make putNextEntry throw, so no
            // replacement happens.
            targetStream.putNextEntry(resultEntry);
            if (modifiedBytes != null) {
               targetStream.write(modifiedBytes);
            } else {
               targetStream.write(originalBytes);
            }
            targetStream.closeEntry();
         }
         good = true;
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         if (originalZipFile != null) {
            try {
               originalZipFile.close();
            } catch (IOException e1) {
               e1.printStackTrace();
            }
         }

         // Closing the zip stream writes the central directory. It must finish before the temp
         // file is renamed over the original.
         if (targetStream != null) {
            try {
               targetStream.close();
            } catch (IOException e1) {
               e1.printStackTrace();
            }
         }

         if (targetFileStream != null) {
            try {
               targetFileStream.close();
            } catch (IOException e1) {
               e1.printStackTrace();
            }
         }
      }

      // Try to create a backup using the given name and overwrite the original file with the new one
      if (replace && good) {
         File backup = new File(file.getAbsolutePath() + ".bak");

         // Removes an older backup first, because File.renameTo can fail when the target already
         // exists.
         if (backup.exists()) {
            backup.delete();
         }

         // The original is moved aside before the temp file takes its place. If the second rename
         // fails, the original path is empty and the data sits in the backup and the temp file.
         if (file.renameTo(backup)) {
            // Files.move also copies across filesystems, where File.renameTo fails.
            try {
               Files.move(targetFile.toPath(), file.toPath());
            } catch (IOException e) {
               System.out.println("Can't rename temp file " + targetFile + " to " + file);
            }
         } else {
            System.out.println("Can't create backup " + file);
         }
      }
   }

   /**
    * Reads each entry fully into memory before the visitor sees it. IO and visitor exceptions
    * propagate to the caller.
    */
   public static void forEachEntry(File file, EntryVisitor action) throws IOException {
      InputStream in = null;
      ZipFile originalZipFile = new ZipFile(file);
      try {
         Enumeration entries = originalZipFile.entries();
         while (entries.hasMoreElements()) {
            ZipEntry originalEntry = (ZipEntry) entries.nextElement();
            in = originalZipFile.getInputStream(originalEntry);
            byte[] originalBytes = StreamUtil.readAll(in);
            in.close();
            action.visit(originalEntry, originalBytes);
         }
      } finally {
         originalZipFile.close();
      }

   }
}
