/*
 * Extends region building with explicit block handling. Blocks are created or added, start and
 * exit blocks are set, and jumps link blocks into a graph before build is called.
 */
package com.intellij.dfa.analysis.rml.ir.cfg

import com.intellij.dfa.analysis.rml.ir.ast.IrCondition

interface IrCfgBuilder : IrCfgRegionBuilder {
    fun addSubgraph(cfg: IrCfg)

    fun addBlock(): IrCFGBlock
    fun createBlock(): IrCFGBlock
    fun getLastAddedBlock(): IrCFGBlock

    /**
     * Start and exit blocks stay nullable until they are set.
     */
    fun getStartBlock(): IrCFGBlock?
    fun getExitBlock(): IrCFGBlock?
    fun setStartBlock(block: IrCFGBlock?)
    fun setExitBlock(block: IrCFGBlock?)

    fun setJump(from: IrCFGBlock, jump: IrJump)
    fun setUnconditionalJump(from: IrCFGBlock, to: IrCFGBlock)
    fun setConditionalJump(
        from: IrCFGBlock,
        trueBranch: IrCFGBlock,
        falseBranch: IrCFGBlock,
        condition: IrCondition,
    )

    /**
     * Each call asks IrCfgFactory for a builder.
     */
    companion object {
        operator fun invoke(): IrCfgBuilder = IrCfgFactory.getInstance().createIrCfgBuilder()
    }
}
