/*
 * Condition with a fixed outcome given by branch, printed with its location. It has no children
 * and is cloned through the cloner.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrConstantCondition(
    val branch: Boolean,
    override val location: IrLocation
) : IrCondition {
    override fun accept(visitor: IrConditionsVisitor) {
        (visitor).visitConstantCondition(this)
    }

    override fun clone(cloner: IrCloner) = cloner.cloneConstantCondition(this)
    override fun toString() = "const $branch [$location]"
}
