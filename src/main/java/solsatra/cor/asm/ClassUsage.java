/*
 * Tallies references to one class. recordMethod bumps a counter and adds to a sorted set a
 * MethodUsage naming the calling class from cw, the method name, the descriptor and the opcode.
 * Equality compares only the class name. toString gives one summary line and, when
 * MidletMethodCalls.trace is on, one indented line per distinct method reference.
 */
package solsatra.cor.asm;

import app.calls.MethodUsage;
import app.calls.MidletMethodCalls;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public final class ClassUsage
{
  private int timesSeen;
  private String className;
  private Set methodRefs = new TreeSet();

  public ClassUsage(String newClassName)
  {
    this.className = newClassName;
  }

  public final void recordMethod(String methodName, String methodDesc, int opcode, ClassBytesWriter cw)
  {
    // Counted on every call, while equal MethodUsage entries collapse in the set, so timesSeen can
    // exceed the number of listed methods.
    this.timesSeen += 1;
    this.methodRefs.add(new MethodUsage(cw.className, methodName, methodDesc, opcode));
  }

  public final boolean equals(Object o)
  {
    if (!(o instanceof ClassUsage)) {
      return false;
    }
    if (o == null) {
      return false;
    }
    ClassUsage other = (ClassUsage)o;
    return this.className.equals(other.className);
  }

  public final String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("   * Class " + this.className + " (" + this.timesSeen + " times)");
    if (MidletMethodCalls.trace) {
      sb.append("\n");

      for (Iterator iter = this.methodRefs.iterator(); iter.hasNext(); ) {
        MethodUsage midletMethod = (MethodUsage)iter.next();
        sb.append("         - Method " + midletMethod);
        sb.append("\n");
      }
    }
    return sb.toString();
  }
}
