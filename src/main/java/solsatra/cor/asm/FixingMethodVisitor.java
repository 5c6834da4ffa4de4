package solsatra.cor.asm;

import app.calls.Attribute;
import app.calls.ClassInfo;
import app.calls.CodeVisitor;
import app.calls.ConstantEntry;
import app.calls.FieldInsn;
import app.calls.InstructionWriter;
import app.calls.Label;
import app.calls.MethodInfo;
import app.calls.MethodInsn;
import app.calls.MethodTracer;
import app.calls.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Applies FixerBase rules to each instruction: it removes calls and debug field reads, redirects
 * resource calls, and maps descriptors through RemappingClassVisitor.
 */
public final class FixingMethodVisitor extends MethodTracer {
	private FixerBase fixer;
	private ClassInfo currentClass;
	private List pendingList = new ArrayList();
	private final Label endLabel = new Label();

	public FixingMethodVisitor(CodeVisitor visitor, int access, String name, String descriptor, ClassBytesWriter writer, FixerBase fixer, ClassInfo currentClass) {
		super(visitor, access, name, descriptor, writer);
		this.fixer = fixer;
		this.currentClass = currentClass;
	}

	public final void visitAttribute(Attribute attr) {
		super.visitAttribute(attr);
	}

	/**
	 * A ClassInfo with access -1 is only a name probe; AndroidFixRules returns it unchanged, so
	 * newName equals name. originalNames maps the result back to the name passed in.
	 */
	public final InstructionWriter newFieldRef(String name, boolean is64) {
		ClassInfo nci = new ClassInfo();
		nci.access = -1;
		nci.name = name;
		this.fixer.unfinalClass(nci);

		String newName = nci.name;

		this.fixer.originalNames.put(newName, name);
		return super.newFieldRef(newName, is64);
	}

	public final InstructionWriter newMethodRef(int asmOpcode, String name, boolean is64) {
		ClassInfo nci = new ClassInfo();
		nci.access = -1;
		nci.name = name;
		this.fixer.unfinalClass(nci);

		String newName = nci.name;

		this.fixer.originalNames.put(newName, name);
		return super.newMethodRef(asmOpcode, newName, is64);
	}

	public final void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
		super.visitFrame(type, nLocal, local, nStack, stack);
	}

	public final void visitTypeOp(int opcode, String type) {
		// Names without ';' are internal names; they are wrapped into a descriptor for
		// mapObjectDescriptor and unwrapped after. If unmapped, "a/Foo" goes to "La/Foo;" and back
		// to "a/Foo", and "[I" goes to "[LI;" and back to "[I".
		boolean hasComma = type.endsWith(";");
		String suffix = type;
		if (!hasComma) {
			if (suffix.charAt(0) != '[')
				suffix = "L" + suffix + ";";
			else {
				suffix = suffix.substring(0, suffix.lastIndexOf("[") + 1) + "L" + suffix.substring(suffix.lastIndexOf("[") + 1) + ";";
			}
		}
		suffix = RemappingClassVisitor.mapObjectDescriptor(suffix, this.fixer);
		if (!hasComma) {
			suffix = suffix.replaceAll(";", "");
			suffix = suffix.replaceAll("\\[L", "[");
			if (suffix.charAt(0) == 'L') {
				suffix = suffix.substring(1, suffix.length());
			}
		}

		super.visitTypeOp(opcode, suffix);
	}

	public final void visitLocal(String localName, String descriptor, String signature, Label start, Label end, int index) {
		String name = localName;
		super.visitLocal(name, RemappingClassVisitor.mapObjectDescriptor(descriptor, this.fixer), signature, start, end, index);
	}

	public final void visitFieldOp(int opcode, String owner, String name, String descriptor) {
		int access = 0;
		if ((opcode == 178) || (opcode == 179)) {
			access = 8;
		}
		ConstantEntry field = new ConstantEntry(access, name, descriptor, null, null);

		FieldInsn fg = new FieldInsn(opcode, owner, name, descriptor);
		if (this.fixer.removeDebugField(fg)) {
			// push a default value in place of the removed field read
			Type type = Type.getType(descriptor);
			// Sorts 1 to 5 get ICONST_0, 6 gets FCONST_0, 7 LCONST_0, 8 DCONST_0, and 9 and 10
			// ACONST_NULL. For System.out or System.err this leaves null, and removeCall also
			// drops the print calls made on it.
			switch (type.getSort()) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
						super.visitOp(3);
					break;
				case 6:
						super.visitOp(11);
					break;
				case 7:
						super.visitOp(9);
					break;
				case 8:
						super.visitOp(14);
					break;
				case 9:
				case 10:
						super.visitOp(1);
					break;
				default:
					return;
			}
			return;
		}

		String fieldName = field.name;

		ClassInfo nci = new ClassInfo();
		nci.access = -1;
		nci.name = owner;
		this.fixer.unfinalClass(nci);
		String newOwner = nci.name;

		this.fixer.originalNames.put(newOwner, owner);

		String desc = RemappingClassVisitor.mapObjectDescriptor(descriptor, this.fixer);

		super.visitFieldOp(opcode, newOwner, fieldName, desc);
	}

	public final void visitMethodOp(int opcode, String owner, String name, String descriptor) {
		MethodInsn call = new MethodInsn(opcode, owner, name, descriptor);
		if (this.fixer.removeCall(call)) {
			// pop the arguments (and the receiver) and push a default return value
			Type[] types = Type.getArgumentTypes(descriptor);
			for (int i = 0; i < types.length; i++) {
				// The sorts that get LCONST_0 or DCONST_0 take POP2 (88), since long and double
				// fill two stack slots. Every other sort takes POP (87).
				switch (types[i].getSort()) {
					case 7:
					case 8:
							super.visitOp(88);
						break;
					default:
						super.visitOp(87);
				}
			}
			if (opcode != 184) {
				super.visitOp(87);
			}
			Type type = Type.getReturnType(descriptor);
			switch (type.getSort()) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
						super.visitOp(3);
					break;
				case 6:
						super.visitOp(11);
					break;
				case 7:
						super.visitOp(9);
					break;
				case 8:
						super.visitOp(14);
					break;
				case 9:
				case 10:
						super.visitOp(1);
			}
			return;
		}

		// The redirected call is emitted with the opcode, owner, name and descriptor that
		// fixResourceCall wrote into call, skipping the remapping below.
		if (this.fixer.fixResourceCall(call, this.currentClass)) {
			super.visitMethodOp(call.getOpcode(), call.owner, call.name, call.descriptor);
			return;
		}

		int methodAccess = 0;
		if (opcode == 184)
			methodAccess = 8;
		MethodInfo method = new MethodInfo();
		method.access = methodAccess;
		method.name = name;
		method.descriptor = descriptor;

		this.fixer.originalNames.get(owner);

		String methodName = method.name;

		ClassInfo nci = new ClassInfo();
		nci.access = -1;
		nci.name = owner;
		this.fixer.unfinalClass(nci);
		String newOwner = nci.name;

		this.fixer.originalNames.put(newOwner, owner);

		// Method descriptors go through mapDescriptor, while field and local descriptors use
		// mapObjectDescriptor.
		String desc = RemappingClassVisitor.mapDescriptor(descriptor, this.fixer);

		super.visitMethodOp(opcode, newOwner, methodName, desc);
	}

	public final void visitMultiANewArrayOp(String descriptor, int dims) {
		super.visitMultiANewArrayOp(RemappingClassVisitor.mapObjectDescriptor(descriptor, this.fixer), dims);
	}

	public final void visitMaxs(int maxStack, int maxLocals) {
		super.visitLabel(this.endLabel);
		super.visitMaxs(maxStack, maxLocals);
	}

	public final void visitTryCatch(Label start, Label end, Label handler, String typeName) {
		ClassInfo nti = new ClassInfo();
		nti.access = -1;
		nti.name = typeName;
		this.fixer.unfinalClass(nti);

		// A null typeName stays null and is not recorded in originalNames.
		String newType = typeName == null ? null : nti.name;
		if (newType != null) {
			this.fixer.originalNames.put(newType, typeName);
		}
		super.visitTryCatch(start, end, handler, newType);
	}

	public final void visitVarOp(int opcode, int var) {
		super.visitVarOp(opcode, var);
	}

	public final void visitLdcOp(Object value) {
		super.visitLdcOp(value);
	}

	public final void visitEnd() {
		Iterator iter = this.pendingList.iterator();
		while (iter.hasNext()) {
			iter.next();
		}

		super.visitEnd();
	}
}
