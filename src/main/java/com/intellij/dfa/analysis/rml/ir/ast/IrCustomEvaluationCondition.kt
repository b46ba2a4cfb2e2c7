package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation
import org.jetbrains.annotations.ApiStatus

/**
 * Wrapper which allows a user to provide their own function which evaluates to the given boolean.
 *
 * @param operands The operands that should be feed to the provided function.
 * @param function A function that accepts the operands as an argument. It should evaluate to a boolean
 * value.
 */
@ApiStatus.Internal
class IrCustomEvaluationCondition(
    val operands: List<IrVarID>,
    val function: (List<IrConstant>) -> Boolean,
    override val location: IrLocation
) : IrCondition {
    override fun accept(visitor: IrConditionsVisitor) {
        visitor.visitCustomEvaluationCondition(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        // Runs the IrCondition default traversal first; the operands are then visited in list
        // order.
        super<IrCondition>.acceptChildren(visitor)
        operands.forEach { it.accept(visitor) }
    }

    override fun clone(cloner: IrCloner): IrCondition = cloner.cloneCustomEvaluationCondition(this)

    override fun toString(): String {
        // The function is a lambda with no readable form, so only a placeholder and the operand
        // names are printed.
        return "if (<custom condition>(${operands.joinToString()}))"
    }
}
