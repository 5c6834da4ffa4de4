/*
 * Base for fix rule sets: the abstract hooks are the decisions the rewriting visitors ask for.
 * originalNames collects, from FixingMethodVisitor, each name written into the output mapped to
 * the name it replaced. isInputClass scans RemappingClassVisitor.classNames linearly and returns
 * false for every name while that collection is empty.
 */
package solsatra.cor.asm;

import app.calls.ClassInfo;
import app.calls.CodeVisitor;
import app.calls.ConstantEntry;
import app.calls.FieldInsn;
import app.calls.MethodInfo;
import app.calls.MethodInsn;

import java.util.HashMap;
import java.util.Iterator;

public abstract class FixerBase
{
  public HashMap originalNames = new HashMap();

  // true when the class name is listed in RemappingClassVisitor.classNames
  public static boolean isInputClass(String className)
  {
    Iterator iter = RemappingClassVisitor.classNames.iterator();
    while (iter.hasNext()) {
      String name = (String)iter.next();
      if (name.equals(className)) {
        return true;
      }
    }
    return false;
  }

  public abstract MethodInfo[] addMethods(ClassInfo clazz);

  public abstract ConstantEntry[] addFields(ClassInfo clazz);

  public abstract boolean fixMethod(ClassInfo clazz, MethodInfo method, CodeVisitor cv);

  public abstract boolean removeDebugField(FieldInsn field);

  public abstract boolean unfinalClass(ClassInfo clazz);

  public abstract boolean removeCall(MethodInsn call);

  public abstract boolean fixResourceCall(MethodInsn call, ClassInfo clazz);

  /**
   * Does nothing by default; AndroidFixRules calls it first.
   */
  public void printSummary()
  {
  }
}
