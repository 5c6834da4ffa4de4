/*
 * ToolException subtype that only passes its message to the superclass.
 */
package app.calls;

public final class MalformedNameException extends ToolException {

   public MalformedNameException(String message) {
      super(message);
   }
}
