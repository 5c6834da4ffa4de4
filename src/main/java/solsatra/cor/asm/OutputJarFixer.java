package solsatra.cor.asm;

import app.calls.EntryTransformer;

/**
 * Maps the name of each class entry back through the fixer's originalNames; the bytes stay.
 */
final class OutputJarFixer implements EntryTransformer
{
  private FixerBase fixer;

  OutputJarFixer(FixerBase fixer)
  {
    this.fixer = fixer;
  }

  public final byte[] transform(byte[] bytes)
  {
    return null;
  }

  public final String transformName(String name)
  {
    if (!name.endsWith(".class")) {
      return null;
    }
    String original = (String)this.fixer.originalNames.get(name.substring(0, name.lastIndexOf('.')));
    return original == null ? null : original + ".class";
  }
}
