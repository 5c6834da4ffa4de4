package solsatra.cor.asm;

import app.calls.ClassInfo;
import app.calls.CodeVisitor;
import app.calls.ConstantEntry;
import app.calls.MethodInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Writes each class through the rules of a FixerBase: every method's code goes through a
 * FixingMethodVisitor, and the fields and methods that the rules add are written at the end.
 */
public final class RemappingClassVisitor extends ClassBytesWriter
{
  // class name to the ClassInfo read from the input jar
  public static HashMap inputClasses = new HashMap();
  // the names of the input jar's own classes
  public static HashSet classNames = new HashSet();

  private FixerBase fixer;
  private ClassInfo currentClass;

  public RemappingClassVisitor(FixerBase fixer)
  {
    this.fixer = fixer;
  }

  public final void visit(int version, int access, String name, String signature, String superName, String[] interfaces)
  {
    this.currentClass = new ClassInfo();
    this.currentClass.access = access;
    this.currentClass.name = name;
    this.currentClass.superName = superName;
    this.fixer.unfinalClass(this.currentClass);
    super.visit(version, this.currentClass.access, name, signature, superName, interfaces);
  }

  public final void visitField(int access, String name, String desc, String signature, Object value)
  {
    super.visitField(access, name, mapObjectDescriptor(desc, this.fixer), signature, value);
  }

  /**
   * When fixMethod returns true the rule has written the whole body, and the original code is
   * dropped.
   */
  public final CodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions)
  {
    CodeVisitor cv = super.visitMethod(access, name, mapDescriptor(desc, this.fixer), signature, exceptions);
    FixingMethodVisitor fmv = new FixingMethodVisitor(cv, access, name, desc, this, this.fixer, this.currentClass);
    MethodInfo method = new MethodInfo();
    method.access = access;
    method.name = name;
    method.descriptor = desc;
    if (this.fixer.fixMethod(this.currentClass, method, fmv)) {
      return new NullMethodVisitor();
    }
    return fmv;
  }

  /**
   * The added methods are written by fixMethod.
   */
  public final void visitEnd()
  {
    ConstantEntry[] fields = this.fixer.addFields(this.currentClass);
    for (int i = 0; (fields != null) && (i < fields.length); i++) {
      visitField(fields[i].access, fields[i].name, fields[i].descriptor, null, fields[i].value);
    }
    MethodInfo[] methods = this.fixer.addMethods(this.currentClass);
    for (int i = 0; (methods != null) && (i < methods.length); i++) {
      visitMethod(methods[i].access, methods[i].name, methods[i].descriptor, null, null);
    }
    super.visitEnd();
  }

  /**
   * Each class name in the descriptor goes through the same name probe as in FixingMethodVisitor;
   * the rest stays.
   */
  public static String mapObjectDescriptor(String desc, FixerBase fixer)
  {
    StringBuffer sb = new StringBuffer();
    int i = 0;
    while (i < desc.length()) {
      char c = desc.charAt(i++);
      sb.append(c);
      if (c == 'L') {
        int end = desc.indexOf(';', i);
        ClassInfo nci = new ClassInfo();
        nci.access = -1;
        nci.name = desc.substring(i, end);
        fixer.unfinalClass(nci);
        fixer.originalNames.put(nci.name, desc.substring(i, end));
        sb.append(nci.name);
        i = end;
      }
    }
    return sb.toString();
  }

  public static String mapDescriptor(String methodDesc, FixerBase fixer)
  {
    return mapObjectDescriptor(methodDesc, fixer);
  }
}
