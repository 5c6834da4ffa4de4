package solsatra.cor.asm;

import app.calls.ClassReader;
import app.calls.ClassVisitor;
import app.calls.ClassWriter;
import app.calls.CodeVisitor;

import java.io.IOException;
import java.io.InputStream;

import org.objectweb.asm.Type;

/**
 * Hands each call on to its delegate, which writes the class bytes. One instance serves every
 * class of a jar: createReader starts a fresh delegate for the next class.
 */
public class ClassBytesWriter implements ClassVisitor
{
  protected ClassWriter delegate;
  public String className;

  /**
   * The delegate computes the maximums, so new code may end with visitMaxs(0, 0).
   */
  public ClassReader createReader(InputStream in) throws IOException
  {
    this.delegate = new ClassWriter(org.objectweb.asm.ClassWriter.COMPUTE_MAXS);
    return new ClassReader(in);
  }

  public void visit(int version, int access, String name, String signature, String superName, String[] interfaces)
  {
    this.className = name;
    this.delegate.visit(version, access, name, signature, superName, interfaces);
  }

  public void visitField(int access, String name, String desc, String signature, Object value)
  {
    this.delegate.visitField(access, name, desc, signature, value);
  }

  public CodeVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions)
  {
    return this.delegate.visitMethod(access, name, desc, signature, exceptions);
  }

  public void visitEnd()
  {
    this.delegate.visitEnd();
  }

  public byte[] toByteArray()
  {
    return this.delegate.toByteArray();
  }

  /**
   * "(ILjava/lang/String;[B)V" gives "int, java.lang.String, byte[]".
   */
  public static String formatArgumentTypes(String descriptor)
  {
    Type[] types = Type.getArgumentTypes(descriptor);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < types.length; i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append(types[i].getClassName());
    }
    return sb.toString();
  }
}
