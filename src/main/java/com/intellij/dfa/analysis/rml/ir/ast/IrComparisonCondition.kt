/*
 * Condition that compares two expressions with an equality kind, printed as "left kind right". It
 * takes its location directly and is cloned through the cloner.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrComparisonCondition(
    val left: IrExpr,
    val right: IrExpr,
    val kind: IrEqualityKind,
    override val location: IrLocation
) : IrCondition {
    override fun accept(visitor: IrConditionsVisitor) {
        (visitor).visitComparisonCondition(this)
    }

    override fun acceptChildren(visitor: IrVisitor) {
        // This explicitly calls the interface default, which visits nothing, so only the two
        // operands are walked, left before right.
        super<IrCondition>.acceptChildren(visitor)
        left.accept(visitor)
        right.accept(visitor)
    }

    override fun clone(cloner: IrCloner) = cloner.cloneComparisonCondition(this)
    override fun toString(): String {
        return "$left $kind $right"
    }
}
