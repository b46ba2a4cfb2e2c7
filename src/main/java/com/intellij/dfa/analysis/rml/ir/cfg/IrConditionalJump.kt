/*
 * Branches from one CFG block to two successors; targets lists the true branch first, then the
 * false branch, and accept hands the caller's source block to the visitor.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

import com.intellij.dfa.analysis.rml.ir.ast.IrCondition
import com.intellij.dfa.analysis.rml.ir.ast.IrConditionsVisitor
import com.intellij.dfa.analysis.rml.ir.ast.IrVisitor

class IrConditionalJump(
    val condition: IrCondition,
    val trueBranch: IrCFGBlock,
    val falseBranch: IrCFGBlock
) : IrJump {
    override val targets: List<IrCFGBlock> = listOf(trueBranch, falseBranch)

    fun acceptChildren(visitor: IrVisitor) {
        // The cast throws ClassCastException unless the visitor also implements
        // IrConditionsVisitor.
        condition.accept(visitor as IrConditionsVisitor)
    }

    fun accept(visitor: IrVisitor, sourceBlock: IrCFGBlock) {
        visitor.visitConditionalJump(sourceBlock, this)
    }
}
