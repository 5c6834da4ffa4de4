package app.calls;

public final class NameFormat {

   /**
    * Writes class names with dots, as the keys of MethodRegistry do.
    */
   public static String normalize(String name) {
      return name.replace('/', '.');
   }
}
