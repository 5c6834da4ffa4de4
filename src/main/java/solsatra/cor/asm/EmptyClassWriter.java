package solsatra.cor.asm;

import app.calls.ClassWriter;

/**
 * Computes the frames; toByteArray returns the superclass result unchanged.
 */
public final class EmptyClassWriter extends ClassWriter
{
  private String emptyWriterClass = "gloftbc/WriterEmpty";

  public EmptyClassWriter()
  {
    super(org.objectweb.asm.ClassWriter.COMPUTE_FRAMES);
  }

  public final byte[] toByteArray() {
    return super.toByteArray();
  }
}
