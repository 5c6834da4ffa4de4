/*
 * Checked exception that carries only a message.
 */
package app.calls;

public class ToolException extends Exception {

   public ToolException(String message) {
      super(message);
   }
}
