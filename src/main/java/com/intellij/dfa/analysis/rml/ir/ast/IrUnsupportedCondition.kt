/*
 * Condition that keeps only a source location and prints as unknown condition; it defines no child
 * traversal.
 */
package com.intellij.dfa.analysis.rml.ir.ast

import com.intellij.dfa.analysis.rml.ir.IrLocation

class IrUnsupportedCondition(override val location: IrLocation): IrCondition {
    override fun accept(visitor: IrConditionsVisitor) = visitor.visitUnsupportedCondition(this)
    override fun clone(cloner: IrCloner): IrCondition = cloner.cloneUnsupportedCondition(this)
    override fun toString(): String = "unknown condition"
}
