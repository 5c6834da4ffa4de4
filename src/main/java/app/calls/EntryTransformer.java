package app.calls;

public interface EntryTransformer {

   /**
    * Returns null to keep the original bytes.
    */
   public byte[] transform(byte[] bytes);

   /**
    * Returns null to keep the original name.
    */
   public String transformName(String name);
}
