package app.calls;

/**
 * A non-standard attribute, handed on to ASM as it is.
 */
public class Attribute extends org.objectweb.asm.Attribute {

   protected Attribute(String type) {
      super(type);
   }
}
