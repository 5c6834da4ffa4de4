/*
 * Identifies a method by its owner class, name and descriptor.
 */
package app.calls;

public interface MethodRef {

   public String getOwner();

   public String getName();

   public String getDescriptor();
}
