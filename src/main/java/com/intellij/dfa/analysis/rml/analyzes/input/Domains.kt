package com.intellij.dfa.analysis.rml.analyzes.input

import com.intellij.dfa.analysis.rml.ir.ast.IrFieldID
import com.intellij.dfa.analysis.rml.ir.ast.IrFunctionID
import com.intellij.dfa.analysis.rml.ir.ast.IrObjectID
import com.intellij.dfa.analysis.rml.ir.ast.IrRecordID
import com.intellij.dfa.analysis.rml.ir.ast.IrVarID
import com.intellij.dfa.analysis.rml.ir.ast.RmlIrCompatibleDomainType
import com.intellij.dfa.analysis.rml.rml.dsl.lang.RmlDomainType

/*
 * The domain types of the relations, one letter each, named as in DomainTypes. A value of one of
 * them stands for a variable or a constant of a rule through its argument.
 */

/** an IR object: a condition, call, dereference or cast site */
class O : RmlIrCompatibleDomainType<Object, IrObjectID>(DomainTypes.Object.name)

/** a constant value: objects, placeholders, numbers */
class C : RmlDomainType<Constant>(DomainTypes.Constant.name)

/** a string, such as a taint rule name */
class STR : RmlDomainType<Str>(DomainTypes.String.name)

class V : RmlIrCompatibleDomainType<Variable, IrVarID>(DomainTypes.Variable.name)

class F : RmlIrCompatibleDomainType<Field, IrFieldID>(DomainTypes.Field.name)

class S : RmlDomainType<Statement>(DomainTypes.Statement.name)

class M : RmlIrCompatibleDomainType<Method, IrFunctionID>(DomainTypes.Method.name)

class R : RmlIrCompatibleDomainType<Record, IrRecordID>(DomainTypes.Record.name)

class T : RmlDomainType<Type>(DomainTypes.Type.name)

class I : RmlDomainType<Integer>(DomainTypes.Integer.name)

/** a small number: a parameter or placeholder index, a depth */
class N : RmlDomainType<Node>(DomainTypes.Node.name)

class L : RmlDomainType<BigInteger>(DomainTypes.BigInteger.name)

/** a calling or condition context */
class K : RmlDomainType<Context>(DomainTypes.Context.name)

class B : RmlDomainType<Bool>(DomainTypes.Boolean.name)

/** a comparison operator, e.g. "==" */
class P : RmlDomainType<Property>(DomainTypes.Property.name)
