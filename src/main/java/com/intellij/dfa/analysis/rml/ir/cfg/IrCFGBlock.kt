/*
 * Defines a control-flow block as an ordered list of IR statements, with visitor entry points.
 * Blocks are created through the factory, so callers never name an implementation class.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

import com.intellij.dfa.analysis.rml.ir.ast.IrCloner
import com.intellij.dfa.analysis.rml.ir.ast.IrStatement
import com.intellij.dfa.analysis.rml.ir.ast.IrStatementsVisitor
import com.intellij.dfa.analysis.rml.ir.ast.IrVisitor

abstract class IrCFGBlock : CloneableNode<IrCFGBlock> {
    abstract val instructions: List<IrStatement>

    /**
     * Copies through an IrCloner, unlike the parameterless clone inherited from CloneableNode.
     */
    abstract fun clone(cloner: IrCloner): IrCFGBlock

    fun accept(visitor: IrVisitor) = visitor.visitBlock(this)

    fun acceptChildren(visitor: IrVisitor) {
        // Requires the visitor to also be an IrStatementsVisitor, because each statement is
        // visited through that type.
        instructions.forEach { stmt -> stmt.accept(visitor as IrStatementsVisitor) }
    }

    /**
     * Prints one statement per line, so an empty block yields an empty string.
     */
    override fun toString(): String {
        return instructions.joinToString("\n") { it.toString() }
    }

    companion object {
        fun create(): IrCFGBlock = IrCfgFactory.getInstance().createIrCfgBlock()
        fun create(instructions: List<IrStatement>): IrCFGBlock = IrCfgFactory.getInstance().createIrCfgBlock(instructions)
    }
}
