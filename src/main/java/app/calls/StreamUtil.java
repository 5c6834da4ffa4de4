package app.calls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {

   /**
    * Reads the stream to its end; the caller closes it.
    */
   public static byte[] readAll(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int read; (read = in.read(buf)) != -1;) {
         out.write(buf, 0, read);
      }
      return out.toByteArray();
   }
}
