package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation
import org.jetbrains.annotations.ApiStatus

/**
 * Wrapper which allows a user to provide their own function which results in a given value.
 *
 * @param result The left-hand-side variable to store the result of the operation.
 * @param operands The operands that should be feed to the provided function.
 * @param function A function that accepts the operands as an argument. It should always return something (and
 * never evaluate to null).
 */
@ApiStatus.Internal
class IrCustomEvaluationStmt(
    val result: IrVarID,
    val operands: List<IrVarID>,
    val function: (List<IrConstant>) -> IrConstant,
    loc: IrLocation,
) : IrStatement(loc) {
    override fun accept(visitor: IrStatementsVisitor) {
        visitor.visitCustomEvaluationStmt(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        // The visit order is the base statement children, then the result variable, then each
        // operand in list order.
        super.acceptChildren(visitor)
        result.accept(visitor)
        operands.forEach { it.accept(visitor) }
    }

    override fun clone(cloner: IrCloner): IrStatement {
        return cloner.cloneCustomEvaluationStmt(this)
    }

    override fun toString(): String {
        // The lambda cannot be printed, so a placeholder stands in for it between the result and
        // the operands.
        return "$result = <custom evaluation>(${operands.joinToString()})"
    }
}
