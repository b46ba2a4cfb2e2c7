/*
 * Describes a condition as a control-flow subgraph with one entry block and true and false exit
 * blocks. Inverting swaps the exits and reuses the same blocks and jumps.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

class IrBoolExprGraph(
    val blocks: Set<IrCFGBlock>,
    val jumps: Map<IrCFGBlock, IrJump>,
    val conditionEnterNode: IrCFGBlock,
    val trueBranch: IrCFGBlock,
    val falseBranch: IrCFGBlock
) {
    fun invert() : IrBoolExprGraph {
        return IrBoolExprGraph(blocks, jumps, conditionEnterNode, falseBranch, trueBranch)
    }
}
