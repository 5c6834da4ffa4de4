/*
 * openSection and openGroup each return another InstructionWriter, so output can nest.
 */
package app.calls;

public interface InstructionWriter {

   public void writeAttribute(String owner, Object attribute);

   public void writeRef(String owner, String c, String className);

   public InstructionWriter openSection(String op, String type);

   public InstructionWriter openGroup(String name);

   public void close();
}
