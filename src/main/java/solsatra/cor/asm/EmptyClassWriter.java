package solsatra.cor.asm;

import app.calls.ClassWriter;

/**
 * Built with flag 2; toByteArray returns the superclass result unchanged.
 */
public final class EmptyClassWriter extends ClassWriter
{
  private String emptyWriterClass = "gloftbc/WriterEmpty";

  public EmptyClassWriter()
  {
    super(2);
  }

  public final byte[] toByteArray() {
    return super.toByteArray();
  }
}
