/*
 * Represents a call to a named function whose outcome may go to a variable, and routes visitors
 * and cloning through it.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrStaticCallStmt(result: IrVarID?,
                       val callee: IrFunctionID,
                       override val arguments: List<IrExpr>,
                       val returnType: IrType?,
                       loc: IrLocation): IrStatement(loc), IrCallStmt, IrAssignmentLikeStmt {

    override val result: IrVarID? = result
    override fun accept(visitor: IrStatementsVisitor){
        visitor.visitStaticCallStmt(this)
    }

    /**
     * Visits the base statement's children, then the result, the callee, each argument in order
     * and the return type; an absent result or return type is skipped.
     */
    override fun acceptChildren(visitor: IrVisitor) {
        super<IrStatement>.acceptChildren(visitor)
        result?.accept(visitor)
        callee.accept(visitor)
        arguments.forEach { it.accept(visitor) }
        returnType?.accept(visitor)
    }

    override fun clone(cloner: IrCloner): IrStatement = cloner.cloneStaticCallStmt(this)
    /**
     * A missing result prints as "null = ...".
     */
    override fun toString(): String = "Static call: $result = $callee(${arguments.joinToString()})"
}
