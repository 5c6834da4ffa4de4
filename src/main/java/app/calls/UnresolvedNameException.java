/*
 * ToolException subtype whose constructor only hands its message to the superclass.
 */
package app.calls;

public final class UnresolvedNameException extends ToolException {

   public UnresolvedNameException(String message) {
      super(message);
   }
}
