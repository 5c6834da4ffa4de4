package solsatra.cor.asm;

import app.calls.ClassInfo;
import app.calls.CodeVisitor;
import app.calls.ConstantEntry;
import app.calls.FieldInsn;
import app.calls.FixRules;
import app.calls.Label;
import app.calls.MethodInfo;
import app.calls.MethodInsn;

import java.util.ArrayList;

import org.objectweb.asm.Opcodes;

public final class AndroidFixRules extends FixerBase implements FixRules {
	private boolean removeGc = true;
	private int removedGcCalls = 0;
	private boolean removeDebug = true;
	private int removedDebugCalls = 0;
	private int unusedCount = 0;
	private boolean unusedFlag = false;
	private boolean fixResources;
	private int fixedResourceCalls = 0;
	private boolean moveConstructor = true;
	private boolean removeFinal = false;

	/**
	 * The keep flags are inverted into remove and move switches, so the defaults above are always
	 * overwritten.
	 */
	public AndroidFixRules(boolean fixResources, boolean keepGc, boolean keepConstructor, boolean removeDebug, boolean removeFinal) {
		this.fixResources = fixResources;
		this.removeGc = (!keepGc);
		this.moveConstructor = (!keepConstructor);
		this.removeDebug = removeDebug;
		this.removeFinal = removeFinal;
	}

	public final MethodInfo[] addMethods(ClassInfo clazz) {
		if (!isInputClass(clazz.name)) {
			return null;
		}

		ArrayList<MethodInfo> methodList = new ArrayList<MethodInfo>();

		// Interfaces get no added methods.
		if ((clazz.access & Opcodes.ACC_INTERFACE) != 0)
			return null;

		if ((this.fixResources) && (this.fixedResourceCalls > 0)) {
			MethodInfo methodInfo = new MethodInfo();
			// Static, to match the call that fixResourceCall emits.
			methodInfo.access = Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC | Opcodes.ACC_FINAL;
			methodInfo.name = "GetResourceAsStream";
			methodInfo.descriptor = "(Ljava/lang/Class;Ljava/lang/String;)Ljava/io/InputStream;";
			methodList.add(methodInfo);
		}

		if ((this.moveConstructor) && (clazz.superName.equals("javax/microedition/midlet/MIDlet"))) {
			MethodInfo mi = new MethodInfo();
			// startApp reaches this private method through INVOKESPECIAL.
			mi.access = Opcodes.ACC_PRIVATE;
			mi.name = "newmethod_createThisObject";
			mi.descriptor = "()V";
			methodList.add(mi);
		}

		MethodInfo[] methods = new MethodInfo[methodList.size()];
		methodList.toArray(methods);
		return methods;
	}

	/**
	 * Checks only moveConstructor and the direct superclass, and returns an empty array rather
	 * than null when nothing is added; the boolean field starts false, so the first startApp runs
	 * the moved code.
	 */
	public final ConstantEntry[] addFields(ClassInfo clazz) {
		ArrayList<ConstantEntry> fieldList = new ArrayList<ConstantEntry>();

		if ((this.moveConstructor) && (clazz.superName.equals("javax/microedition/midlet/MIDlet"))) {
			fieldList.add(new ConstantEntry(Opcodes.ACC_PRIVATE, "newvar_created", "Z", null, null));
		}

		ConstantEntry[] fields = new ConstantEntry[fieldList.size()];
		fieldList.toArray(fields);
		return fields;
	}

	/**
	 * Returns true when it has written the whole method body into cv itself; false means nothing
	 * was emitted here. Checks run in order: resource helper, then, only with moveConstructor on a
	 * direct MIDlet subclass, constructor, moved body, startApp and destroyApp.
	 */
	public final boolean fixMethod(ClassInfo clazz, MethodInfo method, CodeVisitor cv) {
		if (!isInputClass(clazz.name)) {
			return false;
		}

		if ((clazz.access & Opcodes.ACC_INTERFACE) != 0) {
			return false;
		}

		if ((this.fixResources) && (this.fixedResourceCalls > 0)) {
			// The new helper body ignores slot 0 (the Class), passes slot 1 (the name) to the
			// wrapper Utils.getResourceAsStream and returns its result.
			if (((method.access & Opcodes.ACC_PUBLIC) != 0) && ((method.access & Opcodes.ACC_STATIC) != 0) && (method.name.equals("GetResourceAsStream")) && (method.descriptor.equals("(Ljava/lang/Class;Ljava/lang/String;)Ljava/io/InputStream;"))) {
				Label start = new Label();
				cv.visitLabel(start);

				cv.visitVarOp(Opcodes.ALOAD, 1);
				cv.visitMethodOp(Opcodes.INVOKESTATIC, "com/solsatra/android/wrapper/Utils", "getResourceAsStream", "(Ljava/lang/String;)Ljava/io/InputStream;");
				cv.visitOp(Opcodes.ARETURN);

				Label end = new Label();
				cv.visitLabel(end);

				cv.visitLocal("clazz", "Ljava/lang/Class;", null, start, end, 0);
				cv.visitLocal("res", "Ljava/lang/String;", null, start, end, 1);

				// One stack slot holds the name and then the result; two locals hold the Class and
				// the String.
				cv.visitMaxs(1, 2);
				cv.visitEnd();
				return true;
			}

		}

		if (!this.moveConstructor)
			return false;

		if (!clazz.superName.equals("javax/microedition/midlet/MIDlet")) {
			return false;
		}

		// the constructor keeps only the call to the super constructor
		if (((method.access & Opcodes.ACC_PUBLIC) != 0) && (method.name.equals("<init>")) && (method.descriptor.equals("()V"))) {
			Label start = new Label();
			cv.visitLabel(start);

			// Only a public ()V constructor matches.
			cv.visitVarOp(Opcodes.ALOAD, 0);
			cv.visitMethodOp(Opcodes.INVOKESPECIAL, clazz.superName, method.name, method.descriptor);

			Label end = new Label();
			cv.visitLabel(end);

			cv.visitOp(Opcodes.RETURN);
			cv.visitMaxs(0, 0);
			cv.visitEnd();
			return true;
		}

		// the old constructor body goes into the new method
		if (((method.access & Opcodes.ACC_PRIVATE) != 0) && (method.name.equals("newmethod_createThisObject")) && (method.descriptor.equals("()V"))) {
			// This is the class as first read from the input jar, so the copied constructor is the
			// original body; with no ()V constructor nothing is emitted but true is still
			// returned.
			ClassInfo original = (ClassInfo) RemappingClassVisitor.inputClasses.get(clazz.name);
			MethodInfo oldMethod = JarFixer.findMethod(original, "<init>", "()V");
			if (oldMethod != null) {
				MidletConstructorPatcher patcher = new MidletConstructorPatcher(cv);
				oldMethod.accept(patcher);
			}
			return true;
		}

		// startApp calls the moved constructor code once, guarded by newvar_created
		if ((method.name.equals("startApp")) && (method.descriptor.equals("()V"))) {
			ClassInfo original = (ClassInfo) RemappingClassVisitor.inputClasses.get(clazz.name);
			MethodInfo oldMethod = JarFixer.findMethod(original, "startApp", "()V");
			// If the original class has no startApp, nothing is emitted and the checks fall
			// through to destroyApp and then to false.
			if (oldMethod != null) {
				PassThroughMethodAdapter ptm = new PassThroughMethodAdapter(cv);

				// The flag is set before the call, so the moved code runs once until destroyApp
				// clears it.
				cv.visitVarOp(Opcodes.ALOAD, 0);
				cv.visitFieldOp(Opcodes.GETFIELD, clazz.name, "newvar_created", "Z");

				Label end = new Label();
				// Trace: on the first startApp the field is false, so it is set to true and
				// newmethod_createThisObject runs; on later calls IFNE jumps straight to end.
				cv.visitJumpOp(Opcodes.IFNE, end);

				cv.visitVarOp(Opcodes.ALOAD, 0);
				cv.visitOp(Opcodes.ICONST_1);
				cv.visitFieldOp(Opcodes.PUTFIELD, clazz.name, "newvar_created", "Z");

				cv.visitVarOp(Opcodes.ALOAD, 0);
				cv.visitMethodOp(Opcodes.INVOKESPECIAL, clazz.name, "newmethod_createThisObject", "()V");

				cv.visitLabel(end);

				// The original startApp instructions follow the guard, so the moved constructor
				// code has already run before them.
				oldMethod.accept(ptm);
				return true;
			}
		}

		// destroyApp resets newvar_created
		if ((method.name.equals("destroyApp")) && (method.descriptor.equals("(Z)V"))) {
			ClassInfo original = (ClassInfo) RemappingClassVisitor.inputClasses.get(clazz.name);
			MethodInfo oldMethod = JarFixer.findMethod(original, "destroyApp", "(Z)V");
			if (oldMethod != null) {
				PassThroughMethodAdapter ptm = new PassThroughMethodAdapter(cv);

				cv.visitVarOp(Opcodes.ALOAD, 0);
				// Clearing the flag lets a later startApp run the moved constructor code again.
				cv.visitOp(Opcodes.ICONST_0);
				cv.visitFieldOp(Opcodes.PUTFIELD, clazz.name, "newvar_created", "Z");

				oldMethod.accept(ptm);
				return true;
			}
		}

		return false;
	}

	/**
	 * access -1 marks the placeholder ClassInfo that FixingMethodVisitor builds for referenced
	 * names, so only real class headers are changed. Example: a direct MIDlet subclass with access
	 * 0x31 (public, final, super) leaves with 0x21.
	 */
	public final boolean unfinalClass(ClassInfo clazz) {
		if (this.removeFinal) {
			if (!isInputClass(clazz.name)) {
				return false;
			}

			if (clazz.access != -1) {
				if (clazz.superName.equals("javax/microedition/midlet/MIDlet")) {
					System.out.println("Removed 'final' from class " + clazz.name);
					clazz.access &= ~Opcodes.ACC_FINAL;
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Edits call in place and returns true; FixingMethodVisitor then emits the edited fields.
	 * Example: in class game/Main, INVOKEVIRTUAL java/lang/Class.getResourceAsStream(String)
	 * becomes INVOKESTATIC game/Main.GetResourceAsStream(Class, String). Only this exact virtual
	 * call on java/lang/Class matches.
	 */
	public final boolean fixResourceCall(MethodInsn call, ClassInfo clazz) {
		if (!isInputClass(clazz.name)) {
			return false;
		}

		// The stack layout already fits: the Class receiver and String argument of the virtual
		// call become the two arguments of the static helper in this class.
		if ((this.fixResources) && (call.name.equals("getResourceAsStream")) && (call.getOpcode() == Opcodes.INVOKEVIRTUAL) && (call.descriptor.equals("(Ljava/lang/String;)Ljava/io/InputStream;")) && (call.owner.equals("java/lang/Class"))) {
			call.setOpcode(Opcodes.INVOKESTATIC);
			call.owner = clazz.name;
			call.descriptor = "(Ljava/lang/Class;Ljava/lang/String;)Ljava/io/InputStream;";
			call.name = "GetResourceAsStream";

			this.fixedResourceCalls += 1;
			return true;
		}

		return false;
	}

	/**
	 * Checks run in order and the first match wins: System.gc()V, then any PrintStream or
	 * Throwable method whose name starts with print, then the listed android.util.Log methods.
	 * Owners are compared exactly, so a call whose owner is a subclass does not match. A true
	 * result makes FixingMethodVisitor drop the call and balance the stack.
	 */
	public final boolean removeCall(MethodInsn call) {
		if ((this.removeGc) && (call.owner.equals("java/lang/System")) && (call.name.equals("gc")) && (call.descriptor.equals("()V"))) {
			this.removedGcCalls += 1;
			return true;
		}

		if (this.removeDebug) {
			if ((call.owner.equals("java/io/PrintStream")) && (call.name.startsWith("print"))) {
				this.removedDebugCalls += 1;
				return true;
			}

			if ((call.owner.equals("java/lang/Throwable")) && (call.name.startsWith("print"))) {
				this.removedDebugCalls += 1;
				return true;
			}

			if ((call.owner.equals("android/util/Log")) && ((call.name.equals("w")) || (call.name.equals("d")) || (call.name.equals("e")) || (call.name.equals("i")) || (call.name.equals("v")) || (call.name.equals("w")) || (call.name.equals("println")))) {
				this.removedDebugCalls += 1;
				return true;
			}
		}

		return false;
	}

	public final boolean removeDebugField(FieldInsn fg) {
		// Each removed read of System.out or System.err is counted in the same total as removed
		// calls.
		if ((this.removeDebug) && (fg.getOpcode() == Opcodes.GETSTATIC) && (fg.owner.equals("java/lang/System")) && ((fg.name.equals("out")) || (fg.name.equals("err"))) && (fg.descriptor.equals("Ljava/io/PrintStream;"))) {
			this.removedDebugCalls += 1;
			return true;
		}

		return false;
	}

	/**
	 * Prints the base summary first, then one line for each enabled rule, with its count where it
	 * has one.
	 */
	public final void printSummary() {
		super.printSummary();

		if (this.removeGc) {
			System.out.println("Removed " + this.removedGcCalls + " calls to System.gc");
		}

		if (this.removeDebug) {
			System.out.println("Removed " + this.removedDebugCalls + " calls to debug methods (println, etc)");
		}

		if (this.fixResources) {
			System.out.println("Fixed " + this.fixedResourceCalls + " calls to getResourceAsStream to work in Android");
		}

		if (this.moveConstructor)
			System.out.println("Fixed constructor issue to work in Android builds. The constructor was moved to the startApp method.");
	}
}
