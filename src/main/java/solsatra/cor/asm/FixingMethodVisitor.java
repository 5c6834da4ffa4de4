/*
 * Method visitor that asks a FixerBase about every instruction before passing it to the
 * MethodTracer chain. Removed field reads and removed calls are replaced by pops and default
 * constants, so the operand stack keeps the height later code expects. Resource calls are emitted
 * as the fixer edited them, with currentClass as the helper owner. Every other owner, type and
 * descriptor goes through unfinalClass on a placeholder ClassInfo and through
 * RemappingClassVisitor's mapping, and each resulting name is recorded in fixer.originalNames
 * against the one it replaced.
 */
package solsatra.cor.asm;

import app.calls.Attribute;
import app.calls.ClassInfo;
import app.calls.CodeVisitor;
import app.calls.FieldInsn;
import app.calls.InstructionWriter;
import app.calls.Label;
import app.calls.MethodInsn;
import app.calls.MethodTracer;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class FixingMethodVisitor extends MethodTracer {
	private FixerBase fixer;
	private ClassInfo currentClass;
	private final Label endLabel = new Label();

	public FixingMethodVisitor(CodeVisitor visitor, int access, String name, String descriptor, ClassBytesWriter writer, FixerBase fixer, ClassInfo currentClass) {
		super(visitor, access, name, descriptor, writer);
		this.fixer = fixer;
		this.currentClass = currentClass;
	}

	public final void visitAttribute(Attribute attr) {
		super.visitAttribute(attr);
	}

	public final InstructionWriter newFieldRef(String name, boolean isStatic) {
		// access -1 marks a placeholder, not a real class; with AndroidFixRules, unfinalClass
		// leaves it untouched, so newName equals name.
		ClassInfo nci = new ClassInfo();
		nci.access = -1;
		nci.name = name;
		this.fixer.unfinalClass(nci);

		String newName = nci.name;

		this.fixer.originalNames.put(newName, name);
		return super.newFieldRef(newName, isStatic);
	}

	/**
	 * Same placeholder rename and bookkeeping as newFieldRef.
	 */
	public final InstructionWriter newMethodRef(int opcode, String name, boolean isInterface) {
		ClassInfo nci = new ClassInfo();
		nci.access = -1;
		nci.name = name;
		this.fixer.unfinalClass(nci);

		String newName = nci.name;

		this.fixer.originalNames.put(newName, name);
		return super.newMethodRef(opcode, newName, isInterface);
	}

	public final void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
		super.visitFrame(type, nLocal, local, nStack, stack);
	}

	/**
	 * Accepts internal names and array descriptors: a bare name is wrapped as a descriptor for the
	 * mapping and unwrapped after it. Example, with the mapping leaving it unchanged:
	 * java/lang/String becomes Ljava/lang/String; and comes back as java/lang/String.
	 */
	public final void visitTypeOp(int opcode, String type) {
		boolean hasSemicolon = type.endsWith(";");
		String desc = type;
		if (!hasSemicolon) {
			if (desc.charAt(0) != '[')
				desc = "L" + desc + ";";
			else {
				desc = desc.substring(0, desc.lastIndexOf("[") + 1) + "L" + desc.substring(desc.lastIndexOf("[") + 1) + ";";
			}
		}
		desc = RemappingClassVisitor.mapObjectDescriptor(desc, this.fixer);
		if (!hasSemicolon) {
			desc = desc.replaceAll(";", "");
			desc = desc.replaceAll("\\[L", "[");
			if (desc.charAt(0) == 'L') {
				desc = desc.substring(1, desc.length());
			}
		}

		super.visitTypeOp(opcode, desc);
	}

	public final void visitLocal(String name, String descriptor, String signature, Label start, Label end, int index) {
		super.visitLocal(name, RemappingClassVisitor.mapObjectDescriptor(descriptor, this.fixer), signature, start, end, index);
	}

	public final void visitFieldOp(int opcode, String owner, String name, String descriptor) {
		FieldInsn fg = new FieldInsn(opcode, owner, name, descriptor);
		if (this.fixer.removeDebugField(fg)) {
			// push a default value in place of the removed field read
			Type type = Type.getType(descriptor);
			// For System.out or System.err this leaves null, and removeCall also drops the print
			// calls made on it.
			switch (type.getSort()) {
				case Type.BOOLEAN:
				case Type.CHAR:
				case Type.BYTE:
				case Type.SHORT:
				case Type.INT:
						super.visitOp(Opcodes.ICONST_0);
					break;
				case Type.FLOAT:
						super.visitOp(Opcodes.FCONST_0);
					break;
				case Type.LONG:
						super.visitOp(Opcodes.LCONST_0);
					break;
				case Type.DOUBLE:
						super.visitOp(Opcodes.DCONST_0);
					break;
				case Type.ARRAY:
				case Type.OBJECT:
						super.visitOp(Opcodes.ACONST_NULL);
					break;
				default:
					return;
			}
			return;
		}

		ClassInfo nci = new ClassInfo();
		nci.access = -1;
		nci.name = owner;
		this.fixer.unfinalClass(nci);
		String newOwner = nci.name;

		// The record is made even when the name is unchanged, so originalNames may hold entries
		// that map a name to itself.
		this.fixer.originalNames.put(newOwner, owner);

		String desc = RemappingClassVisitor.mapObjectDescriptor(descriptor, this.fixer);

		super.visitFieldOp(opcode, newOwner, name, desc);
	}

	/**
	 * Example: a removed virtual PrintStream.println(String) pops the string, then the receiver,
	 * and pushes nothing for the void return, leaving the stack as it was before its operands were
	 * loaded.
	 */
	public final void visitMethodOp(int opcode, String owner, String name, String descriptor) {
		MethodInsn call = new MethodInsn(opcode, owner, name, descriptor);
		if (this.fixer.removeCall(call)) {
			// pop the arguments (and the receiver) and push a default return value
			Type[] types = Type.getArgumentTypes(descriptor);
			for (int i = 0; i < types.length; i++) {
				// long and double fill two stack slots, so they take POP2.
				switch (types[i].getSort()) {
					case Type.LONG:
					case Type.DOUBLE:
							super.visitOp(Opcodes.POP2);
						break;
					default:
						super.visitOp(Opcodes.POP);
				}
			}
			// Every non-static call also has its receiver on the stack.
			if (opcode != Opcodes.INVOKESTATIC) {
				super.visitOp(Opcodes.POP);
			}
			Type type = Type.getReturnType(descriptor);
			switch (type.getSort()) {
				case Type.BOOLEAN:
				case Type.CHAR:
				case Type.BYTE:
				case Type.SHORT:
				case Type.INT:
						super.visitOp(Opcodes.ICONST_0);
					break;
				case Type.FLOAT:
						super.visitOp(Opcodes.FCONST_0);
					break;
				case Type.LONG:
						super.visitOp(Opcodes.LCONST_0);
					break;
				case Type.DOUBLE:
						super.visitOp(Opcodes.DCONST_0);
					break;
				case Type.ARRAY:
				case Type.OBJECT:
						super.visitOp(Opcodes.ACONST_NULL);
			}
			return;
		}

		// The edited call keeps its new owner and descriptor as they are, without the remapping
		// below.
		if (this.fixer.fixResourceCall(call, this.currentClass)) {
			super.visitMethodOp(call.getOpcode(), call.owner, call.name, call.descriptor);
			return;
		}

		ClassInfo nci = new ClassInfo();
		nci.access = -1;
		nci.name = owner;
		this.fixer.unfinalClass(nci);
		String newOwner = nci.name;

		this.fixer.originalNames.put(newOwner, owner);

		// Method descriptors use mapDescriptor, while field and local descriptors use
		// mapObjectDescriptor.
		String desc = RemappingClassVisitor.mapDescriptor(descriptor, this.fixer);

		super.visitMethodOp(opcode, newOwner, name, desc);
	}

	public final void visitMultiANewArrayOp(String descriptor, int dims) {
		super.visitMultiANewArrayOp(RemappingClassVisitor.mapObjectDescriptor(descriptor, this.fixer), dims);
	}

	public final void visitMaxs(int maxStack, int maxLocals) {
		// endLabel is placed after all emitted code, just before the maxs.
		super.visitLabel(this.endLabel);
		super.visitMaxs(maxStack, maxLocals);
	}

	public final void visitTryCatch(Label start, Label end, Label handler, String typeName) {
		ClassInfo nti = new ClassInfo();
		nti.access = -1;
		nti.name = typeName;
		this.fixer.unfinalClass(nti);

		// A null type, the catch-all handler of a finally block, is passed on as null and not
		// recorded.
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
		super.visitEnd();
	}
}
