package solsatra.cor.asm;

import app.calls.CodeVisitor;
import app.calls.DelegatingCodeVisitor;

/**
 * Replays a method's original code unchanged after the code written before it.
 */
final class PassThroughMethodAdapter extends DelegatingCodeVisitor
{
  PassThroughMethodAdapter(CodeVisitor cv)
  {
    super(cv);
  }
}
